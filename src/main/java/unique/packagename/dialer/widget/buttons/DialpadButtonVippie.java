/*
 * Dialpad key that applies a shared font after the MultiCharacterButton constructors run, in each
 * of its three constructors.
 */
package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dialpad button (a MultiCharacterButton) using the dialpad font.
 */
public class DialpadButtonVippie extends MultiCharacterButton
{

	public DialpadButtonVippie(Context paramContext)
	{
		super(paramContext);
		setCustomFont(paramContext);
	}

	public DialpadButtonVippie(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		setCustomFont(paramContext);
	}

	public DialpadButtonVippie(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		setCustomFont(paramContext);
	}

	/**
	 * Applies the dialpad font outside of edit mode
	 */
	private void setCustomFont(Context context)
	{
		// Skips font loading in edit mode, where the asset lookup through VippieApplication is not
		// attempted.
		if (!isInEditMode())
		{
			// The typeface is cached in a static field, so the asset is loaded only once for all
			// buttons.
			MultiCharacterButton.setVippieLikeFont(this);
		}
	}
}
