/*
 * Runnable that, when run, tells the activity's numbers adapter that its data changed so the list
 * redraws.
 */
package unique.packagename.contacts;

final class AdapterRefreshTask implements Runnable {

    final ContactInfoActivity activity;
    
    AdapterRefreshTask(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.numbersAdapter.notifyDataSetChanged();
    }

}
