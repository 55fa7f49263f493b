/*
 * Shows the waiting indicator of the handler's video content.
 */
package unique.packagename.dialer.widget;

final class VideoStopTask implements Runnable
{
	final VideoContentHandler handler;

	VideoStopTask(VideoContentHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		handler.content.showWaiting();
	}
}
