/*
 * Dialpad button that uses TextAppendButton's backspace. A release deletes one trailing character
 * of the linked TextView. A long press clears the whole text.
 */
package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Removes the last character of its linked TextView on release
 * and clears the TextView on a long press.
 * 
 */
public class BackspaceButton extends TextAppendButton
{
	public BackspaceButton(Context paramContext)
	{
		super(paramContext);
	}

	public BackspaceButton(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public BackspaceButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	public final void onPress()
	{
		super.onPress();
	}

	@Override
	public final void onRelease()
	{
		super.onRelease();
		// The deletion runs after the base button's release handling.
		backspace();
	}

	@Override
	public final void onPressStateChanged(boolean paramBoolean)
	{
		super.onPressStateChanged(paramBoolean);
	}

	@Override
	public final boolean onLongPress()
	{
		super.onLongPress();
		// A null text leaves the TextView empty.
		textView.setText(null);
		// Reports the long press as handled whatever the superclass returned.
		return true;
	}
}
