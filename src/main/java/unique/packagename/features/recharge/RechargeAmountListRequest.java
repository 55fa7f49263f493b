/*
 * SOAP task that fetches the recharge amounts: AutoChargeAmountsAction serves as both the request
 * action and the response parser, and a successful reply becomes a new RechargeRowAdapter on the
 * activity's recharge list.
 */
package unique.packagename.features.recharge;

import android.content.Context;

import java.util.Arrays;

import com.jalvatra.util.Log;

import unique.packagename.c.AutoChargeAmountsAction;
import unique.packagename.c.SoapAction;
import unique.packagename.c.SoapResult;
import unique.packagename.c.SoapTask;

final class RechargeAmountListRequest extends SoapTask {
	public RechargeAmountListRequest(final RechargeActivity activity, final Context context){
		super(context);
		this.activity = activity;
	}
	
	final RechargeActivity activity;
	
	/**
	 * The same instance is returned by getAction and used to parse the reply.
	 */
	private SoapAction soapSerializer = new AutoChargeAmountsAction();
	
	@Override
	public final void onResult(final SoapResult rpcResult){
		if (rpcResult.code == SoapResult.SUCCESS) {
			// The parser's result is expected to be a RechargeAmount array.
			RechargeAmount[] result = (RechargeAmount[]) soapSerializer.parseResponse(rpcResult.result);
			String.format("GetRechargeAmountListSoapRequest: Response status: OK : %s", Arrays.toString(result));
			Log.debug();
			
			activity.rechargeList.setAdapter(new RechargeRowAdapter(activity, activity, result));
		} else {
			String.format("GetRechargeAmountListSoapRequest: Response status: FAILED");
			Log.debug();
		}
	}

	@Override
	public final SoapAction getAction() {
		return soapSerializer;
	}

}
