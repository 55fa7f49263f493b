/*
 * Hosts the contacts screen, using MultipleContactsPickFragment when the intent's pick mode is
 * PICK_MULTIPLE_VIPPIE_NUMBER and ContactsFragment for every other mode.
 */
package unique.packagename.contacts;

import android.support.v4.app.Fragment;

import unique.packagename.FragmentContainerActivity;

public class ContactsFragmentActivity extends FragmentContainerActivity
{
    @Override
    public final Fragment createContentFragment()
    {
        PickMode pickmode = PickMode.fromIntent(getIntent());
        return pickmode == PickMode.PICK_MULTIPLE_VIPPIE_NUMBER ? new MultipleContactsPickFragment() : new ContactsFragment();
    }
}
