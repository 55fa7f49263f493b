/*
 * Marks the fragment's list as not ready when a touch scroll starts and as ready again once
 * scrolling stops; the per-frame onScroll callback does nothing.
 */
package unique.packagename.messages;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final BaseMessagesFragment owner;

    private ScrollStateListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    ScrollStateListener(BaseMessagesFragment paramBaseMessagesFragment, byte paramByte) {
        this(paramBaseMessagesFragment);
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE. State 2, a fling, matches
        // neither case, so the list stays not ready until it comes to rest.
        switch (paramInt) {
            case 1:
                this.owner.setListReady(false);
                break;
            case 0:
                this.owner.setListReady(true);
                break;
        }
    }
}
