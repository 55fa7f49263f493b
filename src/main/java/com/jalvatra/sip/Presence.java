/*
 * Holds a status code, status text and note, and maps the code to a status drawable.
 */
package com.jalvatra.sip;

import com.rcs.tamaapp.R;

public class Presence
{
    public int    status;
    public String statusText;
    public String note;

    public Presence()
    {
        // A new Presence starts at status 3, which getStatusIcon shows as gray.
        status     = 3;
        statusText = "";
        note       = "";
    }

    public int getStatusIcon()
    {
        // Only codes 2 and 6 have their own icons; any other code, including the default 3, gets
        // gray.
        switch (status)
        {
            case 2:
            {
                return R.drawable.ic_status_green;
            }
            case 6:
            {
                return R.drawable.ic_status_push;
            }
            default:
            {
                return R.drawable.ic_status_gray;
            }
        }
    }

    @Override
    public String toString()
    {
        return String.format("Presence: %d Text: %s", status, statusText);
    }
}
