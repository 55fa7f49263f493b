/*
 * One spinner choice: the label it shows and the type code that FilterSelectListener turns into a
 * filter query.
 */
package unique.packagename.messages;

final class FilterItem {

    final MessagesThreadsFragment fragment;
    String label;
    int filterType;

    public FilterItem(MessagesThreadsFragment fragment, int filterType, String label) {
        this.fragment = fragment;
        this.label = label;
        this.filterType = filterType;
    }
}
