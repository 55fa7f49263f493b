/*
 * Enum of API commands, each knowing its path and always posting. The parameters are set per
 * request, getBody builds a UTF-8 form from them, and parseResponse wraps the raw reply page. Each
 * enum constant is a single shared instance, so parameters set on one constant stay there until
 * the next setParams and are seen by every user of that constant.
 */
package unique.packagename.c;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;

/**
 * The API commands run through HttpRequestTask. Each posts its parameters (p0, p1, ...) as a
 * form to its path under the API base URL and hands the answer on as the one result.
 */
public enum ServiceCommands implements HttpAction {
    GooglePaymentId("/paymentid.ashx"),
    GooglePaymentFinalize("/paymentfinalize.ashx"),
    ResellerCheckRate("/checkrate.ashx");

    private final String path;
    private String[] params;

    ServiceCommands(String path) {
        this.path = path;
    }

    @Override
    public void setParams(String[] params) {
        this.params = params;
    }

    @Override
    public int getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public StringEntity getBody() {
        if (params == null || params.length == 0)
            return null;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i++) {
                if (i > 0)
                    form.append('&');
                // Each value is form-encoded under its index, so {"a b", null} gives "p0=a+b&p1=".
                form.append('p').append(i).append('=').append(URLEncoder.encode(params[i] == null ? "" : params[i], "UTF-8"));
            }
            StringEntity entity = new StringEntity(form.toString(), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            return entity;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public HttpActionResult parseResponse(String page) {
        // Only a null or empty page fails, and any other text, even an error page, counts as OK
        // with the whole page as the single result.
        if (page == null || page.length() == 0)
            return new HttpActionResult(ResultStatus.FAIL, "Empty response", null);
        return new HttpActionResult(ResultStatus.OK, new String[] { page });
    }
}
