/*
 * Builds the dialog in which the user picks a username. The title, the alert text and the input
 * hint are all formatted with the app name string. A VippieIdWatcher checks the input as it
 * changes. toggleProgress swaps the positive button and the progress bar, so two calls in a row
 * bring back the starting layout.
 */
package unique.packagename.features.profile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.ui.BaseDialog;

public final class VippieIdDialog extends BaseDialog {
    /**
     * View showing the user name for the dialog to edit
     */
    public EditText idInput;
    public Activity activity;
    public TextView idHintView;
    private TextView usernameAlertView;
    private TextView idInputView;
    private ProgressBar progressBar;

    public VippieIdDialog(Activity act) {
        super(act);
        activity = act;

        // The app name is passed as the format argument of the title string resource.
        this.setTitleText(activity.getString(R.string.set_vippie_id_dialog_title, activity.getText(R.string.app_name)));
        final View view = inflateContent(R.layout.set_vippie_id_dialog);       

        idInput = (EditText) view.findViewById(R.id.set_vippie_id_et);
        // This looks up the same view id as idInput, so both fields refer to one widget.
        idInputView = (TextView) view.findViewById(R.id.set_vippie_id_et);
        progressBar = (ProgressBar) view.findViewById(R.id.set_vippie_id_proggress_bar);
        idHintView = (TextView) view.findViewById(R.id.set_vippie_id_hint);
        usernameAlertView = (TextView) view.findViewById(R.id.set_vippie_id_tv);
        // The alert template is filled with the app name through String.format.
        usernameAlertView.setText(String.format(activity.getString(R.string.profile_username_alert), activity.getString(R.string.app_name)));
        idInput.setHint(activity.getString(R.string.set_vippie_id_dialog_hint, activity.getText(R.string.app_name)));
        // Since the hint may change everytime, a custom watcher is needed to validate it
        idInput.addTextChangedListener(new VippieIdWatcher(this, activity));

        initialize();

    }

    /**
     * Each call flips the state. If the button is visible, it becomes GONE and the progress bar is
     * shown; otherwise the button comes back and the bar is hidden.
     */
    public final void toggleProgress() {
        // the progress bar takes the place of the button while it is shown
        boolean progressVisible = d_isVisible();
        // Visibility is read once, before either change, so both setVisibility calls work from the
        // same state.
        positiveButton.setVisibility(progressVisible ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The button's visibility is the only record of whether progress is showing.
     */
    private boolean d_isVisible() {
        return positiveButton.getVisibility() == View.VISIBLE;
    }
}
