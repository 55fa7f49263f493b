/*
 * Thread that posts one search request to the search endpoint and parses the JSON reply into
 * FoundUser objects. It hands the list to the listener method that matches the search type, then
 * queues avatar downloads on the controller's handler. An empty or failed reply ends in onError
 * instead.
 */
package unique.packagename.features.search;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.util.StringUtils;
import com.jalvatra.util.Log;

final class SearchRequestThread extends Thread
{
	final UserSearchController controller;
	final String type;
	final String searchTerm;

	SearchRequestThread(UserSearchController controller, final String type,
			final String searchTerm)
	{
		super();
		this.controller = controller;
		this.type = type;
		this.searchTerm = searchTerm;
	}

	@Override
	public final void run()
	{
		// One form pair whose name is the type and whose value is the term, for example ("pn",
		// "48123").
		final List params = new ArrayList(2);
		params.add(new BasicNameValuePair(type, searchTerm));

		String resp = null;

		final FastPostHttp fph = new FastPostHttp();

		try
		{
			// Any exception from the post leaves resp null, which is reported through onError
			// below.
			resp = fph.post(
					params,
					VippieApplication.getCache().resolveUrl("/search.ashx"));
		}
		catch (Exception e)
		{
			Log.warn("Error deactivating account ", e);
		}

		// Both null and empty replies count as failure; no result list is delivered then.
		if (StringUtils.isEmpty(resp))
		{
			controller.listener.onError();
		}
		else
		{
			// A reply that is not valid JSON gives an empty list here, which is delivered as a
			// result and not as an error. A type other than the four handled below delivers
			// nothing, but avatars are still queued.
			ArrayList users = controller.parseFoundUsers(resp);

			// different lists for different types
			if ("q".equals(type))
			{
				controller.listener.onFilterResults(users);
			}
			else if ("em".equals(type))
			{
				controller.listener.onSipResult(users);
			}
			else if ("pn".equals(type))
			{
				controller.listener.onPhoneResult(users);
			}
			else if ("un".equals(type))
			{
				controller.listener.onNameResult(users);
			}

			// fetch avatars
			if (users.size() > 0)
			{
				// Drops thumbnail requests still queued from an earlier search, so only this
				// result set's avatars are fetched.
				controller.handler.removeMessages(SearchMessageHandler.FETCH_AVATAR_MSG);
				for (FoundUser user : (ArrayList<FoundUser>) users)
				{
					// Users with no avatar file or no id get no request.
					if (!user.fileExist || user.login == -1)
					{
						continue;
					}
					String userIdStr = String.valueOf(user.login);

					Message avatarMessage = controller.handler.obtainMessage(
							SearchMessageHandler.FETCH_AVATAR_MSG, userIdStr);
					controller.handler.sendMessage(avatarMessage);
				}
			}

			// For a single hit, the queued thumbnail message is replaced by one SINGLE_AVATAR_MSG.
			// For example, a user with login 7 and fileExist true first gets FETCH "7" queued,
			// which is then removed and replaced by SINGLE "7". A FETCH message the background
			// looper has already started is not affected.
			if (users.size() == 1)
			{
				FoundUser user = (FoundUser) users.get(0);
				controller.handler
						.removeMessages(SearchMessageHandler.SINGLE_AVATAR_MSG);
				controller.handler.removeMessages(SearchMessageHandler.FETCH_AVATAR_MSG);

				if (user.fileExist && user.login != -1)
				{
					String userIdStr = String.valueOf(user.login);

					Message singleAvatarMessage = controller.handler
							.obtainMessage(SearchMessageHandler.SINGLE_AVATAR_MSG, userIdStr);
					controller.handler.sendMessage(singleAvatarMessage);
				}
			}
		}

		Log.debug();
	}
}
