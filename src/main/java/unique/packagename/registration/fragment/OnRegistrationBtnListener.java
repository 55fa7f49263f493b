/*
 * Host contract the id RegistrationFragment requires; it calls showTab(2) on reset.
 */
package unique.packagename.registration.fragment;

public interface OnRegistrationBtnListener {
	void showTab(int index);
}
