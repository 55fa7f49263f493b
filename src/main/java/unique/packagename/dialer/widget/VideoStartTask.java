/*
 * Hides the waiting indicator of the handler's video content.
 */
package unique.packagename.dialer.widget;

final class VideoStartTask implements Runnable
{
	final VideoContentHandler handler;

	VideoStartTask(VideoContentHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		handler.content.hideWaiting();
	}
}
