/*
 * Describes one SOAP call for SoapTask: the request object, the SOAPAction value, the endpoint URL
 * and the parsing of the reply.
 */
package unique.packagename.c;

public abstract class SoapAction {

    public abstract org.b.a.h buildRequest();

    public abstract String getSoapAction();

    public abstract String getUrl();

    public abstract Object parseResponse(org.b.a.h resultObj);
}
