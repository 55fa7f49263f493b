/*
 * While the registration view state is still 10, any focus change sets input resizing, moves the
 * state machine to 1 and shows tab 1 through the fragment's listener.
 */
package unique.packagename.registration.number;

import android.view.View;

final class RegistrationFocusListener implements View.OnFocusChangeListener
{
  final RegistrationFragment fragment;

  RegistrationFocusListener(RegistrationFragment controller)
  {
    this.fragment = controller;
  }

  public final void onFocusChange(View v, boolean hasFocus)
  {
    // hasFocus is not checked, so gaining or losing focus both trigger the switch. After the state
    // leaves 10, focus changes do nothing.
    if (this.fragment.stateMachine.state == 10)
    {
      this.fragment.setResizeInput();
      this.fragment.stateMachine.setState(1);
      this.fragment.listener.showTab(1);
    }
  }
}
