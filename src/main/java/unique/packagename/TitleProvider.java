package unique.packagename;

import android.content.Context;

/**
 * Provides the title shown in the action bar for a fragment.
 */
public interface TitleProvider
{
    /**
     * May return null. Callers then keep the existing action-bar title.
     */
    public String getTitle (final Context context);
}
