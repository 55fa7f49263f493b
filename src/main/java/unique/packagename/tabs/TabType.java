package unique.packagename.tabs;

/**
 * Pages of the main screen with their pager index.
 */
public enum TabType {
    TAB_CONTACTS(0),
    TAB_MESSAGES(1),
    TAB_CALLS_LOG(2);

    public final int index;

    TabType(final int index) {
        this.index = index;
    }
}
