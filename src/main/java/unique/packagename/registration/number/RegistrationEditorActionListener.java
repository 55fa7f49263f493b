/*
 * Turns one keyboard action on a registration text field into a click on the fragment's register
 * button.
 */
package unique.packagename.registration.number;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegistrationEditorActionListener implements TextView.OnEditorActionListener
{
  final RegistrationFragment fragment;

  RegistrationEditorActionListener(RegistrationFragment controller)
  {
    this.fragment = controller;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean value;
    // 5 is EditorInfo.IME_ACTION_NEXT. Returning true consumes it; false leaves every other action
    // to the default handling.
    if (actionId == 5)
    {
      this.fragment.registerButton.performClick();
      value = true;
    }
    else {
      value = false;
    }
    return value;
  }
}
