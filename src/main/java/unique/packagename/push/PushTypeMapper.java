/*
 * Maps a push type string to a category code by checking it against token lists joined with ~~.
 * The lists are checked in order and the first match wins; a type that is in no list falls back to
 * 1.
 */
package unique.packagename.push;

public abstract class PushTypeMapper
{
	private static final String TOKEN_SEPARATOR = "~~";

	public static int toTypeCode(final String type)
	{
		// For example, "vn" gives 2, "gc_ng" gives 6, and "xyz" or null gives 1.
		int typeCode = 1;

		if (containsToken("mc" + TOKEN_SEPARATOR + "ic", type))
		{
			typeCode = 0;
		}
		else if (containsToken("tm" + TOKEN_SEPARATOR + "vm" + TOKEN_SEPARATOR + "gm" + TOKEN_SEPARATOR + "am", type))
		{
			typeCode = 1;
		}
		else if (containsToken("vn", type))
		{
			typeCode = 2;
		}
		else if (containsToken("cj", type))
		{
			typeCode = 3;
		}		
		else if (containsToken("gc_ng" + TOKEN_SEPARATOR + "gc_tm" + TOKEN_SEPARATOR + "gc_vm" + TOKEN_SEPARATOR + "gc_gm" + TOKEN_SEPARATOR + "gc_am" + TOKEN_SEPARATOR + "gc_lm", type))
		{
			typeCode = 6;			
		}
		
		return typeCode;
	}

	private static boolean containsToken(final String tokens, final String type)
	{
		boolean result = false;
		// split takes a regex, but ~ has no special meaning there, so each list is split on the
		// literal ~~.
		for (final String token : tokens.split(TOKEN_SEPARATOR))
		{
			if (token.equals(type))
			{
				result = true;
				break;
			}
		}

		return result;
	}

}
