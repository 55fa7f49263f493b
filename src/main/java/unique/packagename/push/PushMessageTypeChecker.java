/*
 * Returns true only for "ic"; "mc", null and every other value give false.
 */
package unique.packagename.push;

public final class PushMessageTypeChecker extends PushTypeMapper
{
	public static boolean isInstantMessage(final String type)
	{
		boolean result = false;

		if ("ic".equals(type))
		{
			result = true;
		}
		else if ("mc".equals(type))
		{
			result = false;
		}

		return result;
	}

}
