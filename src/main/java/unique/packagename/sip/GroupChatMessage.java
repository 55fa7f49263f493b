package unique.packagename.sip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jalvatra.util.Log;

import unique.packagename.util.StringUtils;

/**
 * Group chat message parsed from a message body, e.g.
 * <BR>
 * [GC M:'MG' GID:1 MID:1813 MB:29]text<BR>
 * Pattern's capturing groups: <BR>
 * <ul>
 * <li>1. message type code</li>
 * <li>2. group id</li>
 * <li>3. message id</li>
 * <li>4. members (optional)</li>
 * <li>5. message content</li>
 * 
 * </ul>
 */
public final class GroupChatMessage {
	private static final Pattern PATTERN = Pattern
			.compile(
					"\\[GC M:\\'(\\w*)\\' GID:(\\d+) MID:(\\d+)(?: MB:\\[?([^\\]]*)\\]?)?](.*)",
					Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	public GroupMessageType type;
	public long groupId;
	private String messageId;
	public String[] members;
	String content;

	public GroupChatMessage(String msgBody) {
		Matcher matcher = PATTERN.matcher(msgBody);
		if (matcher.find()) {
			type = GroupMessageType.fromCode(matcher.group(1));
			groupId = Long.parseLong(matcher.group(2).trim());
			messageId = matcher.group(3);
			String membersWithOutQuotes = matcher.group(4);
			members = StringUtils.isEmpty(membersWithOutQuotes) ? null
					: membersWithOutQuotes.replaceAll("'", "").split(",");
			content = matcher.group(5);
		} else {
			Log.debug();
		}
	}
}
