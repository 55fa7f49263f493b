package unique.packagename.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * <p>
 * Onscreen representation of an item in the contacts list.
 * </p>
 * 
 */
public abstract class ListItem {
	
      /**
       * Returns the view for this item
       * 
       */
	
      public abstract View getView(final Context context, final LayoutInflater inflater, final View viewParam, final boolean selectionMode, final int arrayPosition,
		  final int arrayIndex);
       
      /**
       * Returns the name of the item
       */
      
      public abstract String getName();
      
      /**
       * Returns true if the item matches the given text and filter
       * 
       */
      
      public abstract boolean filter(String filteredPattern, int filterStyle);
      
      /**
       * Returns contact's ID if exists
       * 
       */
      public abstract Long getContactId();

      /**
       * Hides the actions of the item
       * 
       */
     public abstract boolean hideActions();
      
      /**
       * Returns data provider
       * 
       *
       */
      public abstract ContactSelectionListener getDataProvider();

      /**
       * Returns display provider
       * 
       *
       */
      public abstract ContactMenuListener getDisplayProvider();

      /**
       * Sets the listener notified when the item is checked or unchecked.
       * 
       */
      public abstract void setSelectionListener(ContactCheckedListener selectionListener);

      /**
       * Set all list criterion selected (used for "Select All")
       */
      public abstract void setAllSelected(boolean bIsAllSelected);
}
