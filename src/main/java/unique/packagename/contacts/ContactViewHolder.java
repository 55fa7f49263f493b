/*
 * Plain holder for the views of one contact-number row (label, photo, free and international call
 * and SMS controls with their rates and progress bars, invite and share layouts), plus the
 * ContactInfoNumbersAdapter it was built with; the byte constructor argument is ignored.
 */
package unique.packagename.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ContactViewHolder {
	TextView label;
	ImageView photo;
	ImageView freeCall;
	ImageView freeVideo;
	ImageView freeSms;
	LinearLayout inviteLayout;
	LinearLayout freeRow;
	LinearLayout intRow;
	LinearLayout intCall;
	LinearLayout intSms;
	LinearLayout shareLayout;
	TextView name;
	TextView callRate;
	TextView smsRate;
	ProgressBar callProgress;
	ProgressBar smsProgress;
	final ContactInfoNumbersAdapter fragment;

	private ContactViewHolder(ContactInfoNumbersAdapter fragment) {

		this.fragment = fragment;
	}

	ContactViewHolder(ContactInfoNumbersAdapter fragment, byte unused) {
		this(fragment);
	}
}
