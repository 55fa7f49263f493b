package unique.packagename.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Plain holder of row views. Only the owning adapter is set here; every view field stays null
 * until assigned from outside.
 */
final class ContactViewHolder {
	TextView label;
	ImageView photo;
	ImageView photoBadge;
	ImageView statusIcon;
	ImageView favoriteIcon;
	LinearLayout container;
	LinearLayout footerRow;
	LinearLayout presenceRow;
	LinearLayout secondaryRow;
	LinearLayout actionRow;
	LinearLayout hintRow;
	TextView name;
	TextView statusText;
	TextView detailText;
	ProgressBar progressBar;
	ProgressBar secondaryProgress;
	final ContactInfoNumbersAdapter fragment;

	private ContactViewHolder(ContactInfoNumbersAdapter fragment) {

		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; it only makes this constructor reachable in the package while
	 * the one-argument form stays private.
	 */
	ContactViewHolder(ContactInfoNumbersAdapter fragment, byte unused) {
		this(fragment);
	}
}
