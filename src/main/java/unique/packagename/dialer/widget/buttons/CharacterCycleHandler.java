/*
 * Handles message 1 for a MultiCharacterButton. It replaces the last appended character with the
 * next one in its characters array, wrapping to index 0 at the end, then gives key feedback and
 * re-posts itself 600 ms later.
 */
package unique.packagename.dialer.widget.buttons;

import android.os.Handler;
import android.os.Message;

final class CharacterCycleHandler extends Handler
{
	final MultiCharacterButton owner;

	CharacterCycleHandler(MultiCharacterButton button)
	{
		owner = button;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 1)
		{
			// Replace the last character with the next one of the cycle
			owner.backspace();

			// E.g. characters {"2","a","b","c"} at index 3 step to 4, wrap to 0 and append "2".
			owner.characterIndex++;
			if (owner.characterIndex >= owner.characters.length)
			{
				owner.characterIndex = 0;
			}
			owner.appendText(owner.characters[owner.characterIndex]);
			owner.onCharacterCycled();
			// Each run queues the next one, so the cycle repeats every 600 ms until message 1 is
			// removed elsewhere.
			owner.cycleHandler.sendEmptyMessageDelayed(1, 600L);
		}
	}
}
