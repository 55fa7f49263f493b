/*
 * Callbacks an invite popup uses to report an accepted group id, that it is finished, and changes
 * in its loading state.
 */
package unique.packagename.push.widget;

public interface GroupInviteListener {

    public void onInviteAccepted(long groupId);

    public void onFinished();

    public void setLoading(boolean loading);

}
