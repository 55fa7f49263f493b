/*
 * Asks the online-shop web service for the automatic recharge amounts and turns the reply into a
 * RechargeAmount array. SoapTask sends buildRequest's object to getUrl, with getSoapAction as the
 * action. parseResponse turns a reply object into RechargeAmount entries.
 */
package unique.packagename.c;

import unique.packagename.VippieApplication;
import unique.packagename.features.recharge.RechargeAmount;

public final class AutoChargeAmountsAction extends SoapAction {

    @Override
    public final String getUrl() {
        return VippieApplication.getCache().getUrl("/osand/wsOnlineShop.asmx");
    }

    @Override
    public final String getSoapAction() {
        return "http://www.jalvatra.com/GetAutoChargeAmounts";
    }

    @Override
    public final org.b.a.h buildRequest() {
        org.b.a.h request = new org.b.a.h("http://www.jalvatra.com/", "GetAutoChargeAmounts");
        request.b("idClient", Integer.valueOf(-1));
        request.b("clientType", Integer.valueOf(32));
        return request;
    }

    @Override
    public final Object parseResponse(org.b.a.h resultObj) {
        // The array has resultObj.a() slots, which are filled in index order.
        RechargeAmount[] res = new RechargeAmount[resultObj.a()];
        for (int i = 0; i < resultObj.a(); i++) {
            org.b.a.h obj = (org.b.a.h) resultObj.a(i);
            // Double.parseDouble is used, so an Amount that is not a decimal number throws
            // NumberFormatException out of this method.
            Double value = Double.parseDouble(obj.a("Amount"));
            String description = obj.a("Description");
            res[i] = new RechargeAmount(value, description);
        }
        return res;
    }

}
