/*
 * Host contract LoginFragment requires; it calls showTab after country selection.
 */
package unique.packagename.registration.fragment;

public interface OnLoginBtnListener {
	void showTab(int index);
}
