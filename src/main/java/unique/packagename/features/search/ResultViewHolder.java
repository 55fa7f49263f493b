/*
 * Caches one result row's avatar view and two text views; the holder is stored as the row view's
 * tag.
 */
package unique.packagename.features.search;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder
{
	ImageView avatarView;
	TextView detailView;
	TextView nameView;
}
