/*
 * Button linked to a TextView that it edits. appendText adds text at the end and backspace removes
 * the last character. The link is set through setTextView and dropped on detach, so it must be set
 * again before editing after the button is reattached.
 */
package unique.packagename.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unique.packagename.widget.Button;

public class TextAppendButton extends Button
{
	/**
	 * Package-private so subclasses in this package, such as BackspaceButton, can clear it
	 * directly.
	 */
	TextView textView;

	public TextAppendButton(Context paramContext)
	{
		super(paramContext);
	}

	public TextAppendButton(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public TextAppendButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public void setTextView(TextView paramTextView)
	{
		textView = paramTextView;
	}

	public TextView getTextView()
	{
		return textView;
	}

	public final void appendText(String paramString)
	{
		// Throws if no TextView is linked.
		textView.append(paramString);
	}

	public final void backspace()
	{
		// Works on a String copy of the current text and writes the shortened result back.
		String str2, str = textView.getText().toString();
		// Empty text is left unchanged.
		if (str.length() != 0)
		{
			str2 = str.substring(0, str.length() - 1);
			// E.g. "12" becomes "1", while "1" leaves an empty string, so the text is set to null
			// and becomes empty.
			if (str2.length() <= 0)
			{
				textView.setText(null);
			}
			else 
			{
				textView.setText(str2);
			}
		}
	}

	/**
	 * Drops the reference to the linked text view
	 * 
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The link is dropped after the superclass detach.
		textView = null;
	}
}
