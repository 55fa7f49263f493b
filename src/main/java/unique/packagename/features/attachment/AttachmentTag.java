/*
 * Holds one attachment reference parsed from message text, namely its rid, type, extension and or
 * value. Tags are built from every ~[ATT ...] match that ATTACHMENT_PATTERN finds.
 */
package unique.packagename.features.attachment;

import java.util.ArrayList;
import java.util.regex.Matcher;

import com.jalvatra.util.Log;

import unique.packagename.util.StringUtils;

public final class AttachmentTag {

		long rid;
		int type;
		public String ext;
		int orId;

		private AttachmentTag(long rid, int type, String ext, int orId) {
			this.rid = rid;
			this.type = type;
			this.ext = ext;
			this.orId = orId;
		}

		/**
		 * Returns tags in order of appearance, or an empty array when none match. A match whose
		 * number overflows long or int, such as a 20-digit rid, is logged and skipped.
		 */
		public static AttachmentTag[] parseAll(String title) {
			Matcher matcher = AttachmentManager.ATTACHMENT_PATTERN.matcher(title);

			ArrayList<AttachmentTag> result = new ArrayList<AttachmentTag>(5);

			while (matcher.find()) {
					try {
						long rid = Long.parseLong(matcher.group(1));
						int type = Integer.parseInt(matcher.group(2));
						String ext = matcher.group(3);
						String orS = matcher.group(4);
						int orId = StringUtils.isEmpty(orS) ? 0 : Integer.parseInt(orS);
						result.add(new AttachmentTag(rid, type, ext, orId));
					} catch (NumberFormatException nfe) {
						Log.warn("AttachmentManager error parsing attachments: " + title, nfe);
					}
			}
			AttachmentTag[] rs = new AttachmentTag[result.size()];
			result.toArray(rs);
			return rs;
		}

		/**
		 * Returns null when the text holds no parsable tag.
		 */
		public static AttachmentTag parseFirst(String msg) {

			AttachmentTag[] rs = parseAll(msg);

			return rs.length > 0 ? rs[0] : null;
		}

	}
