/*
 * Shows the emoticon set as horizontally swiped pages whose grid is sized during measurement.
 * onMeasure derives columns, rows per page and page count from dimension resources and the
 * available width, and forces its own height. It then writes that geometry into the adapter and
 * notifies it, so the adapter's paging is set only once the view has been measured. The
 * picked-emoticon listener is held by the adapter and is cleared when the view detaches.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

public class HorizontalEmotIconsPicker extends ViewPager {

	private EmotIconsPagerAdapter adapter;

	public HorizontalEmotIconsPicker(Context context) {
		super(context);
		setupAdapter(context);
	}

	private void setupAdapter(final Context context) {
		adapter = new EmotIconsPagerAdapter(context);

		setAdapter(adapter);
	}

	public HorizontalEmotIconsPicker(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setupAdapter(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int iconWidth = getResources().getDimensionPixelSize(
				R.dimen.emot_icons_picker_icon_width);
		int iconHeight = getResources().getDimensionPixelSize(
				R.dimen.emot_icons_picker_icon_height);
		int iconPadding = getResources().getDimensionPixelSize(
				R.dimen.emot_icons_picker_icon_padding);
		int maxHeight = getResources().getDimensionPixelSize(
				R.dimen.emot_icons_picker_max_height);

		// This is the number of padded icon cells that fit across. For example, width 480 with
		// icon 40 and padding 4 gives 480 / 48 = 10. At least one column is used, even when
		// the width holds no whole cell.
		int columns = Math.max(1, widthSize / (iconWidth + 2 * iconPadding));
		int rows = 0;
		// The rows needed for all emoticons are halved, rounding up, so a page holds half of them.
		// For example, 100 emoticons in 10 columns need 10 rows, which gives 5 rows per page.
		rows = (int) Math.ceil(adapter.emoticons.length / (double) columns);
		rows = (int) Math.ceil(rows / 2.0);
		// The height fits those rows of padded cells plus four paddings: icon 40 and padding 4
		// with 5 rows give 48 * 5 + 16 = 256. The parent's height mode and size are not used, and
		// this height is imposed as EXACTLY.
		int h = (iconHeight + 2 * iconPadding) * rows + 4 * iconPadding;
		String trace2 = String
				.format("EMOTS maxH:%d H:%d rows : %d iconSize:%d iconPadding:%d",
						maxHeight, h, rows, iconHeight, iconPadding);
		Log.trace();
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		adapter.iconsPerPage = rows * columns;
		adapter.columns = columns;
		adapter.iconWidth = iconWidth;
		adapter.iconHeight = iconHeight;
		adapter.iconPadding = iconPadding;
		// pageCount is the ceiling of the emoticon count over icons per page: 100 emoticons at 50
		// per page give 2, and 101 give 3.
		adapter.pageCount = adapter.emoticons.length / adapter.iconsPerPage;
		if (adapter.emoticons.length % adapter.iconsPerPage > 0)
			adapter.pageCount++;
		adapter.notifyDataSetChanged();
	}

	public void setEmotIconPickedListener(final EmotIconPickedListener l) {
		adapter.listener = l;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Because the listener is dropped on detach, it must be set again if the view is
		// reattached.
		adapter.listener = null;
		super.onDetachedFromWindow();
	}

}
