/*
 * Two callbacks: one receives a SIP message string, one reports closing.
 */
package unique.packagename.sip;

public interface SipEventListener
{
    void onSipMessage(String message);
    void onClosed();
}
