/*
 * Forwards each focus change of the observed view to the fragment's onEditFocusChanged, passing
 * true when focus is gained and false when it is lost.
 */
package unique.packagename.messages;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final BaseMessagesFragment owner;

    FocusChangeListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        owner.onEditFocusChanged(paramBoolean);
    }
}
