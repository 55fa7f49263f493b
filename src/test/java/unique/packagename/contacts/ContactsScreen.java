package unique.packagename.contacts;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** What the contacts tests read off and click on the contacts list (not a test). */
final class ContactsScreen {

    private ContactsScreen() {
    }

    /** The names in the list rows on screen, once there are as many as expected (or after a bounded wait). */
    static List<String> shownNames(Activity activity, int expected) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            names.clear();
            for (View row : rows(activity)) {
                names.add(((TextView) row.findViewById(R.id.contacts_row_name)).getText().toString());
            }
            if (names.size() == expected) {
                break;
            }
            Thread.sleep(50);
        }
        return names;
    }

    /** Taps the list row that shows this name, as the list view hands a tap on a row to its listener. */
    static void tap(Activity activity, String name) throws InterruptedException {
        View row = row(activity, name);
        ListView list = listOf(activity);
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
    }

    /** The list row on screen that shows this name (after a bounded wait). */
    static View row(Activity activity, String name) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (View row : rows(activity)) {
                TextView text = (TextView) row.findViewById(R.id.contacts_row_name);
                if (name.equals(text.getText().toString())) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + name);
    }

    private static ListView listOf(Activity activity) {
        return ((ContactsList) activity.findViewById(R.id.contacts_list)).getList();
    }

    private static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        ListView list = listOf(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.contacts_row_name);
            if (name != null && name.getVisibility() == View.VISIBLE && row.getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The texts shown on the activity's screen. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        stubs.Start.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
