/*
 * Click handler that closes the screen by finishing the Activity it was given as its Context.
 */
package unique.packagename.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final Context context;
    final TitleBar titleBar;

    BackClickListener(TitleBar titleBar, Context context) {
        this.titleBar = titleBar;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        ((Activity) context).finish();
    }
}
