/*
 * Handler bound to a background looper that handles three message kinds from SearchRequestThread.
 * The two avatar kinds pass msg.obj, a user id string, to the feature manager's download calls.
 * Every handled kind then asks the controller's listener to refresh, so the list redraws after
 * each download request.
 */
package unique.packagename.features.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarDownloadType;
import com.jalvatra.util.Log;

/**
 * Handles avatar fetch and refresh messages for search results.
 */
final class SearchMessageHandler extends Handler
{
	/**
	 * SearchRequestThread removes queued messages by these codes, so the three values must stay
	 * distinct.
	 */
	static final int FETCH_AVATAR_MSG = 1;
	static final int INVITE_MSG = 2;
	static final int SINGLE_AVATAR_MSG = 3;

	/**
	 * Search controller.
	 */
	final UserSearchController controller;

	/**
	 * Default constructor.
	 * 
	 * @param controller search controller
	 * @param looper to perform messages on
	 */
	SearchMessageHandler(final UserSearchController controller, Looper looper)
	{
		super(looper);
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg)
	{

		// Messages with any other code are ignored.
		switch (msg.what)
		{

			case FETCH_AVATAR_MSG:
			{
				Log.debug();

				// msg.obj must be a String; the cast throws otherwise. The download call runs on
				// this handler's background looper, and onRefresh follows once it returns.
				VippieApplication.getSipService().getFeatureManager()
						.downloadTempThumbnail((String) msg.obj);

				Log.debug();

				controller.listener.onRefresh();

				break;
			}

			case SINGLE_AVATAR_MSG:
			{
				Log.debug();

				// Used when a search returns exactly one user, in place of the temporary thumbnail
				// download.
				VippieApplication.getSipService().getFeatureManager()
						.requestAvatar((String) msg.obj, 0, 0, AvatarDownloadType.DEFAULT);

				Log.debug();

				controller.listener.onRefresh();

				break;
			}

			// Only triggers a refresh; no download is made.
			case INVITE_MSG:
			{
				Log.debug();

				controller.listener.onRefresh();

				break;
			}
		}
	}
}
