package unique.packagename.registration.number;

/**
 * Outcomes of the number registration and number login requests (RegistrationHandler and its
 * threads), called on the request thread.
 */
public interface RegistrationListener {
    /** 500 */
    void onServerError();
    /** 421, or device status 9, 11, 15: try later */
    void onUnavailable();
    /** step two: wrong verification code */
    void onStatus405();
    /** any other status */
    void onUnknownError();
    /** 403: the number has no account */
    void onStatus403(RegistrationNumber number);
    /** step two: too many verification attempts */
    void onStatus412();
    /** device status check: SMS delivered (true) or not (false) */
    void onTestResult(Boolean delivered, RegistrationNumber number);
    /** 201: SMS with the code sent */
    void onStatus201();
    /** no-code e-mail sent (/nc.ashx) */
    void onEmailResult(boolean sent);
    /** no answer (status 1) */
    void onStatus1();
    /** the callback was already accepted for this number */
    void onPreviousStatus202(RegistrationNumber number);
    /** 202: callback started */
    void onStatus202();
    /** 422 */
    void onRejected(RegistrationNumber number);
    /** answer without login or password */
    void onMissingCredentials();
    /** 414 */
    void onBlocked();
    /** existing account: login, password */
    void onLoginReceived(String login, String password, RegistrationNumber number);
    /** step two done: login, password */
    void onRegistered(String login, String password, RegistrationNumber number);
    /** before every step two failure */
    void onStepTwoFailed();
    /** 436 */
    void onStatus436();
    /** 441 */
    void onStatus441();
    /** 427 */
    void onStatus427(RegistrationNumber number);
}
