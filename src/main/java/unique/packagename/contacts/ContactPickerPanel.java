package unique.packagename.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;

/**
 * Panel that allows selecting a contact for the provided activity.
 */
public abstract class ContactPickerPanel implements View.OnClickListener {

	/**
	 * Request code for the contact pick. handleActivityResult reacts only to this value, so other
	 * requests of the same activity must use different codes.
	 */
	public final static int REQUEST_PICK_CONTACT = 10001;

	/** Activity that this panel was initialized for. */
	protected Activity activity;

	/** Panel view. */
	protected View panel;

	/** Field that holds recipient phone number. */
	protected EditText recipientField;

	/** Button that triggers contact pick. */
	protected ImageButton pickButton;

	/** Pick state, set to 1 by {@link #markPicked()}. */
	protected int pickState = Integer.MAX_VALUE;

	/**
	 * Creates listeners and saves views.
	 * @param activity activity to build the view for
	 */
	private ContactPickerPanel(Activity activity, byte unused) {
		// The activity layout must contain the panel, the recipient field and the pick button.
		// Only a missing panel is reported, as IllegalArgumentException.
		this.activity = activity;
		this.panel = activity.findViewById(R.id.contact_input_panel);
		if (panel == null) {
			throw new IllegalArgumentException("Panel view with specified id not defined!");
		}
		this.recipientField = (EditText) activity.findViewById(R.id.edt_recipient_number);
		// Numbers typed into the recipient field are formatted as phone numbers while typing.
		this.recipientField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		this.pickButton = (ImageButton) activity.findViewById(R.id.btn_pick_contact);
		this.pickButton.setOnClickListener(this);
	}

	public ContactPickerPanel(Activity activity) {
		this(activity, (byte) 0);
	}

	/**
	 * This method should be called from the
	 * {@link Activity#onActivityResult(int, int, android.content.Intent)
	 * Activity.onActivityResult}, pass result data here if the
	 * <code>requestCode</code> equals
	 * {@link ContactPickerPanel#REQUEST_PICK_CONTACT}.
	 * @param requestCode request code passed by
	 * {@link Activity#onActivityResult(int, int, android.content.Intent)
	 * Activity.onActivityResult}
	 * @param resultCode result code passed by
	 * {@link Activity#onActivityResult(int, int, android.content.Intent)
	 * Activity.onActivityResult}
	 * @param data intent that carries picked contact data
	 * @return <code>true</code> if request code was
	 * {@link ContactPickerPanel#REQUEST_PICK_CONTACT} and the
	 * result code was {@link Activity#RESULT_OK}, <code>false</code> otherwise
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled or failed pick falls out of the switch and returns false without calling
		// onPickResult.
		switch (requestCode) {
			case REQUEST_PICK_CONTACT:
				if (resultCode == Activity.RESULT_OK) {
					onPickResult(data);
					return true;
				}
		}
		return false;
	}

	/**
	 * Handles the pick button click.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the pick button starts a pick, and it passes no options.
		if (v == pickButton) {
			onPickRequest(null);
		}
	}

	/**
	 * Change recipient field hint to indicate that user should input a SIP uri.
	 */
	public final void setSipUriHint() {
		recipientField.setHint(R.string.contacts_enter_sip_uri_hint);
	}

	/**
	 * Start contact pick request.
	 * @param extras custom action parameters
	 */
	public final void startPickWith(Bundle extras) {
		// Same as startPick, but hands the extras to the subclass's onPickRequest.
		onPickRequest(extras);
	}

	/**
	 * Start contact pick request.
	 */
	public final void startPick() {
		onPickRequest(null);
	}

	/**
	 * Returns the recipient field.
	 * @return the recipient field
	 */
	public final EditText getRecipientField() {
		return recipientField;
	}

	/**
	 * Shows or hides <code>ContactPickerPanel</code>.
	 * @param visible if <code>true</code> panel will be visible
	 */
	public final void setPanelVisible(boolean visible) {
		// GONE also frees the panel's layout space, unlike INVISIBLE.
		panel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clears the recipient field.
	 */
	public final void reset() {
		recipientField.setText("");
	}

	/**
	 * Enables or disables typing and picking a recipient.
	 */
	public final void setInputEnabled(boolean enabled) {
		recipientField.setEnabled(enabled);
		pickButton.setEnabled(enabled);
	}

	/**
	 * Marks that contact was picked by the panel.
	 */
	public final void markPicked() {
		pickState = 1;
	}

	/**
	 * Action to start Contacts Activity in pick mode or otherwise pick
	 * contact number data. Action taken depends on panel implementation.
	 */
	protected abstract void onPickRequest(Bundle options);

	/**
	 * Called when user picks contact. Called from
	 * {@link Activity#onActivityResult(int, int, Intent)} method.
	 */
	protected abstract void onPickResult(Intent data);
}
