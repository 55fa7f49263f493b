package unique.packagename.features.search;

/**
 * Container for a {@link SearchCallback} instance.
 */
public final class SearchResultHolder
{
	/**
	 * The held callback.
	 */
	SearchCallback value;

	/**
	 * Default constructor.
	 * 
	 * @param callback instance
	 */
	public SearchResultHolder(SearchCallback callback)
	{
		// Stores the callback as given; there is no null check.
		value = callback;
	}
}
