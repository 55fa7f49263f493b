/*
 * Caches the child views of one inflated contact row, stored as the view's tag by
 * ContactListItem.getView so that a recycled row skips the findViewById lookups; getView fills
 * every field when it inflates a new row.
 */
package unique.packagename.contacts;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unique.packagename.widget.CheckableRelativeLayout;

final class ContactRowHolder {
  public ImageView avatar;

  public ImageView avatarStatus;

  public TextView nameView;

  public ImageView imIcon;

  public TextView presenceView;

  // actions
  public LinearLayout actionsLayout;

  public ImageView callButton;

  public ImageView smsButton;

  public ImageView videoButton;

  // checkbox to check current state
  public CheckBox selectCheck;

  public CheckBox actionsCheck;

  /**
   * Receives the CheckClickListener and is made INVISIBLE in selection mode.
   */
  public FrameLayout actionsClickable;

  // finally, parent layout
  public CheckableRelativeLayout parentLayout;

}
