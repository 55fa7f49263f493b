package unique.packagename.c;

import org.apache.http.entity.StringEntity;

public interface HttpAction {

    void setParams(String[] params);

    /**
     * Must return RequestMethod.GET or RequestMethod.POST; any other value leaves createRequest
     * without a request.
     */
    int getMethod();

    /**
     * An entity which will be used as request body in POST http requests.
     */
    StringEntity getBody();

    /**
     * Url to ask for
     */
    String getUrl();

    /**
     * Parse http string response into object response
     */
    HttpActionResult parseResponse(String page);
}
