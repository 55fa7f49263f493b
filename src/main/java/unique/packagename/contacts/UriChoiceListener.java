/*
 * Returns the URI at the tapped index of the number chooser to the fragment, then dismisses the
 * dialog. The index must match a position in numbers.uris, in the order the dialog lists its
 * choices.
 */
package unique.packagename.contacts;

import android.content.DialogInterface;

import com.jalvatra.util.Uri;

/**
 * Calls URI selected from the dialog.
 */
final class UriChoiceListener implements DialogInterface.OnClickListener {
	final ContactsFragment fragment;

	final PhoneNumberLabels numbers;

	UriChoiceListener(ContactsFragment fragment, PhoneNumberLabels numbers) {
		this.fragment = fragment;
		this.numbers = numbers;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = numbers.uris[which];
		ContactsFragment.returnUri(fragment, uri);
		dialog.dismiss();
	}
}
