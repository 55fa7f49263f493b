/*
 * Selects the last position of the fragment's list, skipping the work when the hosting activity is
 * finishing.
 */
package unique.packagename.messages;

final class ScrollToBottomRunnable implements Runnable {
    final BaseMessagesFragment owner;

    ScrollToBottomRunnable(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void run() {
        if (!owner.getActivity().isFinishing()) {
            owner.getListView().setSelection(owner.getListView().getCount());
        }
    }
}
