/*
 * Turns message 0 into a VideoStartTask and message 1 into a VideoStopTask, each posted through
 * content.postToUi; any other message is ignored.
 */
package unique.packagename.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class VideoContentHandler extends Handler
{
	final VideoContent content;

	VideoContentHandler(VideoContent content)
	{
		this.content = content;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				content.postToUi(new VideoStartTask(this));

				break;
			case 1:
				content.postToUi(new VideoStopTask(this));

				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
