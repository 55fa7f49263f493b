/*
 * Click handler for a row's actions area: it reports the inverse of the actions checkbox's current
 * state, with the position captured at bind time, to the item's selection listener.
 */
package unique.packagename.contacts;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {
  final ContactListItem owner;

  final ContactRowHolder holder;

  final int position;

  CheckClickListener(final ContactListItem owner, final ContactRowHolder holder, final int position) {
    this.owner = owner;
    this.holder = holder;
    this.position = position;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  public final void onClick(View v) {
    // The checkbox itself is not toggled here; its state is set from the item's checked field on
    // the next getView.
    final boolean newState = !holder.actionsCheck.isChecked();
    if (owner.selectionListener != null) owner.selectionListener.onItemChecked(newState, position);
  }
}
