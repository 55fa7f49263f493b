/*
 * Started on its own thread by UsernameSubmitClickListener; it fetches the server's response code
 * for the chosen name, then hands the code and name to postFieldUpdate.
 */
package unique.packagename.features.profile;

final class UsernameCheckRunnable implements Runnable {
    final MyProfileActivity activity;
    final String name;

    UsernameCheckRunnable(MyProfileActivity a, String s) {
        activity = a;
        name = s;
    }

    @Override
    public final void run() {
        final String responseCode = MyProfileActivity.fetchLoginResponse(name);
        MyProfileActivity.postFieldUpdate(activity, responseCode, name);
    }
}
