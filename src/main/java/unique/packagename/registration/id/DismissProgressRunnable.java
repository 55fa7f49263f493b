/*
 * Closes the progress dialog that ShowProgressRunnable stored when an id request started.
 */
package unique.packagename.registration.id;

final class DismissProgressRunnable implements Runnable {
    final IdRegistrationCallbacks owner;

    DismissProgressRunnable(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        // A null or already hidden dialog is skipped; the field is cleared either way so the next
        // onStart stores a fresh one.
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.cancel();
        }
        this.owner.progressDialog = null;
    }
}
