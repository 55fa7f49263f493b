package unique.packagename.registration.id;

import unique.packagename.registration.number.RegistrationNumber;

/**
 * Outcomes of the id login and id registration requests (IdLoginThread, IdRegistrationThread),
 * called on the request thread.
 */
public interface LoginListener {
    /** request starts */
    void onStart();
    /** request finished, after every outcome */
    void onEnd();
    /** no answer (status 1) */
    void onConnectionError();
    /** 400, 406 or empty login/password */
    void onWrongUserPass();
    /** login succeeded: server login, password, the typed user name, number */
    void onLoginCredentials(String login, String password, String userName, RegistrationNumber number);
    /** 445 */
    void onResume();
    /** 451 */
    void onDismissed();
    /** any other status */
    void onReset();
    /** 201: account made, waiting for the e-mail activation */
    void onWaitingForActivation(String userName, String password);
    /** 408 */
    void onUsedVippieId();
    /** 409 */
    void onUsedEmail();
    /** 410 */
    void onWrongEmail();
    void onPrepare();
    void onPause();
}
