package org.b;

import java.io.IOException;

/**
 * Replacement for the obfuscated ksoap2 SOAP client (org.b.*): SoapFault, the Fault element of a
 * reply body.
 */
public class c extends IOException {
    /** faultcode */
    public final String faultcode;
    /** faultstring */
    public final String faultstring;

    public c(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
