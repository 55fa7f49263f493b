package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import unique.packagename.VippieApplication;

/**
 * Appends the first of its characters on release;
 * a long press appends the second one.
 * Has a handler that cycles through the characters.
 */
public class MultiCharacterButton extends TextAppendButton
{
	private static Typeface font;
	
	/**
	 * Index 0 is appended on a tap and index 1 on a long press, so it must be set and non-empty
	 * before release.
	 */
	String[] characters;
	int characterIndex;
	
	Handler cycleHandler;

	private SoundPool soundPool;

	private Context context;
	public MultiCharacterButton(Context paramContext)
	{
		super(paramContext);
		characterIndex = 0;
		cycleHandler = new CharacterCycleHandler(this);
		context = paramContext;
	}

	public MultiCharacterButton (Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		characterIndex = 0;
		cycleHandler = new CharacterCycleHandler(this);
		context = paramContext;
	}

	public MultiCharacterButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		characterIndex = 0;
		cycleHandler = new CharacterCycleHandler(this);
		context = paramContext;
	}

	public void setCharacters(String[] paramArray)
	{
		characters = paramArray;
	}

	/**
	 * Press feedback is deferred to release or long press, whichever appends the character.
	 */
	@Override
	public final void onPress()
	{
		
	}

	@Override
	public final void onRelease()
	{
		// A nonzero index means a long press already appended its character, so release only
		// resets the index.
		if (characterIndex == 0)
		{
			super.onPress();
			appendText(characters[0]);
		}
		else
		{
			characterIndex = 0;
		}
		super.onRelease();
	}

	@Override
	public final void onPressStateChanged(boolean paramBoolean)
	{
		super.onPressStateChanged(paramBoolean);
	}

	@Override
	public final boolean onLongPress()
	{
		// Single-character buttons append nothing on a long press.
		if (characters.length > 1)
		{
			super.onPress();
			appendText(characters[1]);
			characterIndex = 1;
		}
		return super.onLongPress();
	}

	/**
	 * Gives the key feedback for the character that the cycle has just appended.
	 */
	final void onCharacterCycled()
	{
		super.onPress();
	}

	@Override
	public SoundPool getSoundPool()
	{
		return soundPool;
	}

	public void setSoundPool(SoundPool paramSoundPool)
	{
		soundPool = paramSoundPool;
	}

	/**
	 * Drops the reference to the sound pool
	 * 
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		soundPool = null;
	}
	
	/*
	* Applies the dialpad font, loading it only once
	* */
	public static void setVippieLikeFont(TextView aTextView) {
	// The typeface is loaded once and shared by every button.
	if (font == null) {
	font = Typeface.createFromAsset(VippieApplication.getAppAssets(),"fonts/Solomon_Sans_Normal.ttf");
	}
	aTextView.setTypeface(font);
	}

}
