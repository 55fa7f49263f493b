/*
 * Passes a dialog choice, together with the RegistrationNumber captured at construction, to
 * RegistrationFragment.handleDialogSelection and then cancels the dialog.
 */
package unique.packagename.registration.number;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class DialogResultListener implements DialogCallback
{
  final RegistrationFragment fragment;
  final RegistrationNumber number;

  DialogResultListener(RegistrationFragment controller, RegistrationNumber country)
  {
    this.fragment = controller;
    this.number = country;
  }

  @Override
  public final void onDialogResult(CustomDialog dialog, Object... data)
  {
    // The first data element must be a String; any other type throws ClassCastException before the
    // dialog is cancelled.
    String letter = (String)data[0];
    this.fragment.handleDialogSelection(letter, this.number);
    dialog.alertDialog.cancel();
  }
}
