package unique.packagename.registration.number;

/**
 * Receives the e-mail address typed into the "no code received" dialog and sends it with the
 * number to the server.
 */
final class NoCodeRegistrationCallback implements ErrorMessageListener {
      final RegistrationFragment fragment;
      final RegistrationNumber number;

      NoCodeRegistrationCallback(RegistrationFragment fragment, RegistrationNumber number) {
            this.fragment = fragment;
            this.number = number;
      }

      @Override
      public final void onMessage(String email) {
            RegistrationFragment.startRegistrationThread(fragment, email, number);
      }
}
