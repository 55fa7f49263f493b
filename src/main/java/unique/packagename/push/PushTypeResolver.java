/*
 * Maps a plain push type to a subtype code: gm, vm, am and lm give 0 to 3, while tm, null and any
 * other value give -1.
 */
package unique.packagename.push;

public final class PushTypeResolver extends PushTypeMapper
{
	public static int subtypeCode(final String type)
	{
		int code = -1;

		if ("tm".equals(type))
		{
			code = -1;
		}
		else if ("gm".equals(type))
		{
			code = 0;
		}
		else if ("vm".equals(type))
		{
			code = 1;
		}
		else if ("am".equals(type))
		{
			code = 2;
		}
		else if ("lm".equals(type))
		{
			code = 3;
		}

		return code;
	}

}
