/*
 * Runs phone-number registration against status codes kept per number in the
 * "registration_prefs_vippie" SharedPreferences. register() looks at the code last stored for the
 * number and either acts on it or starts a RegistrationStepOneThread. The worker threads report
 * through the shared listener and record new codes with saveStatus. scheduleRetry posts message 1
 * to a RegistrationMessageHandler, which runs a DeviceStatusRequest. Its result reaches
 * RegistrationTestResponseHandler, which may call scheduleRetry again with a growing delay. The
 * two-argument constructor does not call initialize, so initialize must run before register,
 * commit or any status access, or prefs and editor are still null.
 */
package unique.packagename.registration.number;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

public final class RegistrationHandler {
    /**
     * Opened by initialize. saveStatus commits after each write; commit() flushes any other
     * pending edits.
     */
    public SharedPreferences.Editor editor;
    /**
     * The code passed to the last register() call, handed to each RegistrationTestResponseHandler
     * that scheduleRetry creates.
     */
    private String lastCode;
    private SharedPreferences prefs;
    /**
     * Sent by the worker threads and DeviceStatusRequest as the "udid" parameter; set only through
     * initialize, and null after the single-argument constructor.
     */
    String udid;
    /**
     * The number from the last register() call; setStatus does nothing while it is null.
     */
    RegistrationNumber number;
    /**
     * Receives every outcome. Calls from the worker threads and from DeviceStatusRequest arrive
     * off the thread that owns the handler.
     */
    RegistrationListener listener;
    private Context context;
    /**
     * Current back-off step in milliseconds; resetRetry puts it back to 1000 and scheduleRetry
     * raises it.
     */
    private int retryDelay = 1000;
    /**
     * Sum of the delays scheduled since the last reset; scheduleRetry stops scheduling once this
     * passes 120000.
     */
    private int elapsedWait = 0;
    /**
     * The message handler binds to the Looper of the thread that constructs this object, so
     * construction has to happen on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new RegistrationMessageHandler(this);

    public RegistrationHandler(Context appContext) {
        this.context = appContext;
        this.listener = new EmptyRegistrationListener(this);
        initialize(null);
    }

    public RegistrationHandler(Context appContext, RegistrationListener listener2) {
        this.context = appContext;
        this.listener = listener2;
    }

    /**
     * Removes any pending retry message so that a schedule left by an earlier attempt cannot fire
     * into a new one, then restarts the back-off.
     */
    private void resetRetry() {
        this.handler.removeMessages(1);
        this.elapsedWait = 0;
        this.retryDelay = 1000;
    }

    public final void initialize(String udid2) {
        // Mode 0 is Context.MODE_PRIVATE. The udid is replaced even when null is passed.
        this.prefs = this.context.getSharedPreferences("registration_prefs_vippie", 0);
        this.editor = this.prefs.edit();
        this.udid = udid2;
    }

    /**
     * Reopens the stored statuses, e.g. after they were cleared.
     */
    public final void reload() {
        initialize(this.udid);
    }

    /**
     * Stores a status for the current number; without a number there is nothing to store.
     */
    public final void setStatus(String status) {
        if (this.number != null) {
            saveStatus(this.number, status);
        }
    }

    /**
     * Flushes pending editor changes and also cancels any scheduled status check.
     */
    public final void commit() {
        this.editor.commit();
        resetRetry();
    }

    /**
     * Stored codes are keyed by the raw phone number; "-1" means nothing has been stored.
     */
    final String getStoredCode(String phoneNumber) {
        return this.prefs.getString(phoneNumber, "-1");
    }

    /**
     * With no stored code, step one starts immediately. Otherwise a lastCode of "-2" sends the
     * stored code to handleCodeResponse and any other lastCode sends it to handleErrorCode. For
     * example, stored "202" with "-2" calls onPreviousStatus202 and sends no request.
     */
    public final void register(RegistrationNumber number2, String lastCode2, boolean spnSwitch) {
        this.number = number2;
        this.lastCode = lastCode2;
        resetRetry();
        String prevResponseStatusCode = getStoredCode(this.number.phoneNumber);
        Boolean retry = false;
        if ("-1".equals(prevResponseStatusCode)) {
            retry = true;
            this.retryDelay = 1000;
        } else {
            if (lastCode2.equals("-2")) {
                retry = handleCodeResponse(prevResponseStatusCode, number2);
            } else {
                retry = handleErrorCode(prevResponseStatusCode, number2);
            }
        }

        if (retry) {
            new RegistrationStepOneThread(this, this.number, lastCode2, spnSwitch).start();
        }
    }

    /**
     * A stored code that fails to parse leaves 0 and falls to the default, which allows step one
     * to run. 202 reports the earlier status and 421 stops without a callback; both return false.
     */
    private java.lang.Boolean handleCodeResponse(java.lang.String storedCode, unique.packagename.registration.number.RegistrationNumber number2) {


                int a = 0;

                try
                {
                  a = Integer.valueOf(storedCode);
                }
                catch (Exception e)
                {
                    Log.error();
                }

                switch (a)
                {
                    case 202:
                    {
                        this.listener.onPreviousStatus202(number2);
                        return false;
                    }
                    case 421:

                        return false;

                    default:
                        Log.error();
                        return true;

                }



    }

    /**
     * Returns whether step one should run. A code that does not parse, or one outside the cases
     * below (such as "202" or "1100"), leaves retry true and step one runs again. 414, 421 and 422
     * report to the listener and stop.
     */
    private boolean handleErrorCode(String storedCode, RegistrationNumber number2) {
        int errorCode = 0;
        boolean retry = true;
        try {
            errorCode = Integer.parseInt(storedCode);
            Log.debug();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (errorCode) {
        case 201:
            this.listener.onStatus201();
            // scheduleRetry always returns false, so a stored 201 never restarts step one and
            // leaves the delayed status check in charge.
            retry = scheduleRetry();
            break;
        case 414:
            notifyBlocked();
            retry = false;
            break;
        case 421:
            notifyUnavailable();
            retry = false;
            break;
        case 422:
            notifyRejected(number2);
            retry = false;
        }
        return retry;
    }

    /**
     * Each call schedules one DeviceStatusRequest whose result goes to a new
     * RegistrationTestResponseHandler. After a reset the delays are 2000, 5000, 10000 and then
     * 10000 ms each time, giving an elapsed total of 2000, 7000, 17000, 27000 and so on. The check
     * runs before the addition, so the last schedule happens at 117000 and brings the total to
     * 127000: 14 checks in all. It returns false in every case.
     */
    final boolean scheduleRetry() {
        if (this.elapsedWait <= 120000) {
            String strCode = this.lastCode;
            RegistrationNumber regNumber = this.number;
            RegistrationTestResponseHandler temp = new RegistrationTestResponseHandler(this, regNumber, strCode);

            int delay = 0;
            switch (this.retryDelay) {
            case 1000:
                this.retryDelay = 2000;
                delay = this.retryDelay;
                break;
            case 2000:
                this.retryDelay = 5000;
                delay = this.retryDelay;
                break;
            case 5000:
                this.retryDelay = 10000;
                delay = this.retryDelay;
                break;
            default:
                delay = 10000;
                break;
            }
            // Message what 1 is the only one RegistrationMessageHandler acts on, and it casts obj
            // to RegistrationResultListener.
            Message msg = this.handler.obtainMessage(1, temp);
            this.elapsedWait += delay;
            this.handler.sendMessageDelayed(msg, delay);
        }
        return false;
    }

    final void notifyRejected(RegistrationNumber country) {
        this.listener.onRejected(country);
    }

    final void notifyBlocked() {
        this.listener.onBlocked();
    }

    final void notifyUnavailable() {
        this.listener.onUnavailable();
    }

    /**
     * Each call writes and commits synchronously, so the stored code is in place before the worker
     * thread's next step.
     */
    final void saveStatus(RegistrationNumber number2, String r) {
        this.editor.putString(number2.phoneNumber, r);
        this.editor.commit();
    }

    /**
     * The listener receives the login first and the code second, and the number is then stored as
     * "1100", the same value step one stores once credentials arrive.
     */
    final void completeRegistration(String code, String login, RegistrationNumber number2) {
        this.listener.onRegistered(login, code, number2);
        saveStatus(number2, "1100");
    }
}
