/*
 * Contact with a fixed name and id whose priority counts only while selected.
 */
package com.jalvatra.sip;

public final class Contact
{
    public final int id;

    public boolean selected;

    public final String name;

    private int priority;

    public Contact(final String name, final int priority, final int id)
    {
        this.name = name;
        this.id = id;
        this.priority = priority;
    }

    /**
     * For example, priority 5 gives 5 when selected and 0 otherwise.
     */
    public final int getEffectivePriority()
    {
        return selected ? priority : 0;
    }
}
