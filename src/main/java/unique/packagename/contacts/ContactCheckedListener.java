package unique.packagename.contacts;

/**
 * index is the arrayIndex that getView received for the row.
 */
public interface ContactCheckedListener {

    /**
     * Indicates that the list item at index 
     * has been selected or deselected
     * 
     * @param 	selected	indicates if contact has been selected or deselected
     * @param   index		index of the list item
     * 
     */
    public void onItemChecked(boolean selected, int index);
}
