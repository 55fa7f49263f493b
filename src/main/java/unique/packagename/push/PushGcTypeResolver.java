/*
 * Maps a gc_ push type to a subtype code.
 */
package unique.packagename.push;

public final class PushGcTypeResolver extends PushTypeMapper
{
	/**
	 * gc_tm, null and any unrecognised type give -1, while gc_gm, gc_vm, gc_am and gc_lm give 0 to
	 * 3.
	 */
	public static int gcSubtypeCode(final String type)
	{
		int code = -1;

		if ("gc_tm".equals(type))
		{
			code = -1;
		}
		else if ("gc_gm".equals(type))
		{
			code = 0;
		}
		else if ("gc_vm".equals(type))
		{
			code = 1;
		}
		else if ("gc_am".equals(type))
		{
			code = 2;
		}
		else if ("gc_lm".equals(type))
		{
			code = 3;
		}

		return code;
	}

}
