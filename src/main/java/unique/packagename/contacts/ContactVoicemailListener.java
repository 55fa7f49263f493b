/*
 * Implements DeleteListener for a ContactInfoActivity it keeps a reference to; onDelete receives
 * the deleted number and takes no action on it.
 */
package unique.packagename.contacts;

import unique.packagename.features.voicemail.DeleteListener;

final class ContactVoicemailListener implements DeleteListener {
  final ContactInfoActivity activity;

  ContactVoicemailListener(final ContactInfoActivity activity) {
    this.activity = activity;
  }

  /*
   * (non-Javadoc)
   * @see unique.packagename.features.voicemail.DeleteListener#onDelete(java.lang.String)
   */
  public final void onDelete(final String number) {
  }

}
