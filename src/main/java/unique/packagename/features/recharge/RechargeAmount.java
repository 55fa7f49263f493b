/*
 * One recharge choice: an optional amount, its description and the product id used for billing.
 */
package unique.packagename.features.recharge;

import unique.packagename.VippieApplication;

public final class RechargeAmount {

	Double amount;
	
	String description;
	
	String productId;
	
	public RechargeAmount(final Double amount, final String description){
		if(amount!=null){
			this.amount = amount;
			this.description = description;
			// The amount is truncated toward zero, e.g. 10.75 with package name p gives
			// p.recharge.10.
			productId = String.format("%s.recharge.%d", VippieApplication.getAppPackageName(),(int) (double) amount);
		}else{
			this.description = description;
			// Without an amount, the description doubles as the product id and amount stays null.
			this.productId = description;
			
		}
	}
	
	@Override
	public final String toString(){
		return String.format("Amounts: %f|Description: %s",this.amount, this.description);
	}
}
