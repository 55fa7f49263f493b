/*
 * Decides where a launch goes. An int extra "key_extra" of 1 only finishes. Otherwise it
 * initializes the application and file paths, then opens the welcome screen if the account
 * settings are not enabled. If the "was_intro" setting is unset it opens the intro instead. In all
 * other cases it opens the tabs activity, after IntentCopier and IntentFlags have moved data from
 * the launching intent.
 */
package unique.packagename;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unique.packagename.registration.DeviceIdentity;
import unique.packagename.registration.WelcomeActivity;
import unique.packagename.registration.intro.IntroActivity;
import unique.packagename.tabs.TabsFragmentActivity;
import unique.packagename.util.FilePaths;
import unique.packagename.util.IntentCopier;
import unique.packagename.util.IntentFlags;

/**
 * Entry activity. It either finishes at once or starts the welcome flow, the intro or the tabs screen.
 */
public class Main extends Activity
{
    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        Boolean doShowMain = true;
        // A missing extra reads as 0, which matches no case, so the main flow runs.
        switch (getIntent ().getIntExtra ("key_extra", 0))
        {
            case 1:
                finish ();
                doShowMain = false;
                break;
        }

        if (doShowMain)
        {
            // Runs before the settings and features below are read.
            VippieApplication.initialize ();

            new StringBuilder ("New device Id sip instance like: ").append (DeviceIdentity.getSipInstanceId ());
            Log.debug ();
            new StringBuilder ("New device Id for reg: ").append (DeviceIdentity.getRegistrationId (this));
            Log.debug ();

            FilePaths.prepare (this);

            final AccountSettings st = VippieApplication.getSettings ();

            Boolean.parseBoolean (VippieApplication.getSettings ().getCustomSettings ().getSetting ("feedback_request_shown").value);

            // Unlike the other two branches this one does not call finish, so Main stays in the
            // back stack beneath WelcomeActivity.
            if (!st.isEnabled ())
            {
                writeProbeFile( this );
                VippieApplication.getFeatures ();

                startActivity (new Intent (this, WelcomeActivity.class));
            }
            // A registered user who has not seen the intro sees it first; completing it starts Main again.
            else if (!VippieApplication.getSettings ().getCustomSettings ().getSetting ("was_intro").isSet ())
            {
                startActivity (new Intent (this, IntroActivity.class));
                finish ();
            }
            else
            {
                st.isCompressed ();
                final Intent main = new Intent (this, TabsFragmentActivity.class);

                final Intent previous = getIntent ();

                // The copy runs before the flags are applied, and NEW_TASK below is added on top
                // of whatever apply set.
                IntentCopier.copy (previous, main);
                IntentFlags.apply (previous, main);

                if (IntentFlags.requiresNewTask (previous))
                {
                    Log.debug ();
                    main.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                startActivity (main);
                finish ();
            }
        }
    }


    /**
     * Opens the private file "vconlist", replacing any earlier contents, and writes the bytes of a
     * fixed string. The finally block closes the stream even if the write throws. Returns false
     * after printing the stack trace for any I/O or runtime failure, and true otherwise.
     */
    private static Boolean writeProbeFile(final Context context){

        try
        {
            FileOutputStream fos;
            
            fos = context.openFileOutput("vconlist", Context.MODE_PRIVATE);
            if (fos != null) { 
                try {
                    fos.write("error".getBytes());
                } finally {
                    fos.close();
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }        

        return true;
    }
}
