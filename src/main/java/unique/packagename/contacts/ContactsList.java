/*
 * Compound view that inflates the contacts_list layout: a message text, an invite or add-contact
 * text, and a HeaderListView backed by a ContactListAdapter. Callers change the adapter's data and
 * filter fields through setters. setContacts and setFilter reapply the filter and refresh the
 * list; the other filter setters only store values. Multiple choice is turned on with
 * setChoiceMode and read back through getPickedContacts. Listeners are dropped when the view
 * leaves the window.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieApplication;

public class ContactsList extends LinearLayout {
    
    private HeaderListView headerListView;
    private TextView messageView;
    private TextView inviteView;
    
    Context context;
    ContactListAdapter adapter;

    public ContactsList(Context context) {
        super(context);
        initView(context);
    }
    
    public ContactsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Used by both constructors, so both get the same views, adapter and listeners.
     */
    private void initView(Context context) {
        Log.trace();
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.contacts_list, this);
        this.messageView = (TextView) findViewById(R.id.contacts_message);
        this.inviteView = (TextView) findViewById(R.id.contacts_invite);
        headerListView = (HeaderListView) findViewById(R.id.contacts_list_contacts);
        
        inviteView.setOnClickListener(new AddContactClickListener(this));
        // The adapter is built on the application context, not this view's context.
        this.adapter = new ContactListAdapter(VippieApplication.getAppContext());
        // ContactListItem is added only if it is not already listed, so it never appears twice.
        if (!adapter.itemTypes.contains(ContactListItem.class)) {
            adapter.itemTypes.add(ContactListItem.class);
        }

        headerListView.getListView().setOnItemClickListener(new ContactItemClickListener(this));
        headerListView.setAdapter(adapter);
    }

    /**
     * Replaces the contacts shown in the list and applies the current filter.
     * 
     * @param contacts to be set to list
     */
    public void setContacts(ListItem[] contacts) {
        if (adapter != null) {
            // A new ContactIndex replaces the old data, and the current filterText is applied to
            // it before the list is told to redraw.
            adapter.contactIndex = new ContactIndex(contacts);
            adapter.applyFilter();
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getList().setOnScrollListener(listener);
    }

    public void setChoiceMode(final int mode) {
        // Only CHOICE_MODE_MULTIPLE has an effect; any other mode is ignored and checkMode is not
        // reset.
        if (ListView.CHOICE_MODE_MULTIPLE == mode) {
            getList().setChoiceMode(mode);
            adapter.checkMode = true;
        }
    }

    /**
     * enabled when setChoiceMode invoked with ChoiceMode = CHOICE_MODE_MULTIPLE
     * 
     * @return List of ListItems selected in ChoiceMode
     */
    public List getPickedContacts() {
        // Requires setChoiceMode(CHOICE_MODE_MULTIPLE) first. The array also keeps positions that
        // were checked and later unchecked with a false value, which the valueAt test skips.
        SparseBooleanArray checked = getList().getCheckedItemPositions();
        int count = checked.size();
        List checkedIds = new ArrayList<ListItem>(count);
        for (int i = 0; i < count; i++) {
            int position = checked.keyAt(i);
            // Item is checked
            if (checked.valueAt(i)) {
                checkedIds.add((ListItem) adapter.getItem(position));
            }
        }
        return checkedIds;
    }
    
    public void setFilter(String filterText) {
        if (adapter != null) {
            adapter.filterText = filterText;
            // Notifies only when applyFilter returns true. refreshList below then notifies again
            // in every case.
            if (adapter.applyFilter()) {
                adapter.notifyDataSetChanged();
            }

            // With no matching items, the invite text is shown in place of an empty list.
            if (adapter.getCount() == 0) {
                inviteView.setVisibility(View.VISIBLE);
            } else {
                inviteView.setVisibility(View.GONE);
            }
            setAddContactBtnText(adapter.isFilterMode());

            adapter.clearOtherSelections(null);
            refreshList();
        }
    }

    protected void setAddContactBtnText(boolean showInvite) {
        // True shows the invite text formatted with the app name; false shows the plain
        // add-contact label.
        if (showInvite) {
            inviteView.setText(String.format(
                    context.getString(R.string.contact_invite_to_vippie),
                    context.getString(R.string.app_name)));
        } else {
            inviteView.setText(R.string.menu_add_contact);
        }
        
    }

    public void setMessage(String message) {
        // Null hides the view, and the text is still set to null.
        if (null == message) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }
    
    public void setMessage(int strId) {
        // 0 is never a valid Android resource id, so it is used to mean no message.
        if (0 == strId) {
            messageView.setVisibility(View.GONE);
            messageView.setText(null);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(strId);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }
    
    public ListView getList() {
        return headerListView.getListView();
    }
    
    public final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the value in adapter.maxCount; nothing refreshes until the next setFilter or
     * refreshList.
     */
    public void setNumberTypesFilter(int types) {
        adapter.maxCount = types;
    }
    
    // type filter: 0 = all contacts, 1 = service users only, 2 = favorites only
    public void setVippieFilter(boolean showOnlyVippie) {
        // The vippie and favorite filters share filterMode, so the last call wins. For example,
        // setFavoriteFilter(true) followed by setVippieFilter(false) leaves 0. The value takes
        // effect on the next setFilter.
        if (adapter != null) {
            if (showOnlyVippie) {
                adapter.filterMode = 1;
            } else {
                adapter.filterMode = 0;
            }
        }
    }
    
    public void setFavoriteFilter(boolean showFavoriteOnly) {
        if (adapter != null) {
            if (showFavoriteOnly) {
                adapter.filterMode = 2;
            } else {
                adapter.filterMode = 0;
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Clears the listeners, which hold references to this view. They are set only in initView,
        // so re-attaching does not restore them.
        inviteView.setOnClickListener(null);
        getList().setOnItemClickListener(null);
        getList().setOnScrollListener(null);
    }

    public void setInvalidContactsId(long[] ids) {
        // Stores the array itself in the adapter's checkedIds field, without copying it or
        // refreshing the list.
        adapter.checkedIds = ids;
    }
    
}
