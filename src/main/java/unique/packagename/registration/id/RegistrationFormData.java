/*
 * Snapshot of the registration fields read by the fragment. The four strings are fixed once built;
 * valid and checked start false and are the only fields that can change, and
 * RegisterButtonClickListener sends the request only when valid is true.
 */
package unique.packagename.registration.id;

final class RegistrationFormData {
    final RegistrationFragment fragment;
    public final String username;
    public final String password;
    public final String confirmPassword;
    public final String email;
    public boolean valid;
    public boolean checked;

    public RegistrationFormData(final RegistrationFragment fragment, final String username,
            final String password, final String confirmPassword,
            final String email) {
        this.fragment = fragment;
        this.valid = false;
        this.checked = false;
        this.username = username;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.email = email;
    }
}
