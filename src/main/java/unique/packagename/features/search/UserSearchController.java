package unique.packagename.features.search;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unique.packagename.sip.MediaHandler;
import unique.packagename.util.BackgroundLooper;
import unique.packagename.util.EmailValidator;
import com.jalvatra.util.Log;

/**
 * User search logic. Sends search requests to the server, parses found
 * users and passes them to the listener.
 * 
 */
public final class UserSearchController
{
	/**
	 * The listener to which search results are passed.
	 */
	ResultsCallback listener;

	/**
	 * Handler for avatar fetch and refresh messages.
	 */
	Handler handler;

	/**
	 * Default constructor.
	 * 
	 * @param listener for search results set.
	 */
	public UserSearchController(ResultsCallback listener)
	{
		// Avatar messages are handled on the looper from a new BackgroundLooper, not on the
		// caller's thread.
		this.handler = new SearchMessageHandler(this, new BackgroundLooper()
				.getLooper());
		this.listener = listener;
	}

	/**
	 * Start searching for given search filter.
	 *
	 * @param term to filter search
	 */
	public final void search(String term)
	{
		String type;
		
		// The email check comes first. A term is "pn" when stripping all but letters, digits, ".",
		// "*" and "_" leaves only digits, e.g. "+48 123-456" gives "48123456". "12.3" keeps its
		// dot and becomes "q", and so does an empty term.
		if (EmailValidator.isValid(term))
		{
			type = "em";
		} else if (term.replaceAll("[^a-zA-Z0-9.*_]", "").matches("\\d+")) {
			type = "pn";
		} else {
			type = "q";
		}

		if ("pn".equals(type))
		{
			// Only phone terms are normalized; other terms are sent as typed.
			term = MediaHandler.toSipNumber(term);
		}

		runSearch(term, type);
	}

	/**
	 * Send search request to the server.
	 * 
	 * @param searchTerm pattern for which to search for
	 * @param type search term type
	 */
	protected final void runSearch(final String searchTerm, final String type)
	{
		// Each call starts a new thread. Earlier requests are not cancelled and may report after
		// later ones.
		new SearchRequestThread(this, type, searchTerm).start();
	}

	/**
	 * Parse server response to list of {@link FoundUser} instances.
	 * 
	 * @param response in json format
	 * @return list of {@link FoundUser} instances or empty list when error
	 */
	static ArrayList parseFoundUsers(String response)
	{
		// Never returns null. Invalid JSON gives an empty list, and a bad element is skipped while
		// the others are kept.
		ArrayList users = new ArrayList();

		try
		{
			JSONArray jArray = new JSONArray(response);

			for (int i = 0; i < jArray.length(); i++)
			{
				try
				{
					users.add(new FoundUser(jArray.getJSONObject(i)));
				}
				catch (Exception e)
				{
					Log.warn("UserSearch: error parsing found user as JsonObject",
									e);
				}
			}
		}
		catch (JSONException e)
		{
			Log.warn("UserSearch: error parsing response as JsonArray", e);
		}

		return users;
	}
}
