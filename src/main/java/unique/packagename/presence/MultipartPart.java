/*
 * Holds one body part of a multipart NOTIFY: its parsed header map and raw payload text.
 */
package unique.packagename.presence;

import java.util.Map;

import unique.packagename.util.HeaderValue;

public final class MultipartPart {

    private Map headers;
    String body;

    public MultipartPart(Map map, String body){

        this.headers = map;
        this.body = body;
    }

    public final String getContentType(){

        // Throws NullPointerException when the part lacks Content-Type.
        HeaderValue o = (HeaderValue) this.headers.get("Content-Type");

        return o.value;
    }
}
