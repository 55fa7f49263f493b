/*
 * A calls log entry type whose package-private constructor and setters let this package fill in
 * the inherited call id and date.
 */
package unique.packagename.callslog;

import com.jalvatra.util.Log;

import java.util.Date;

/**
 * Calls log entry.
 * 
 */
public final class CallsLogEntry extends com.jalvatra.calls.CallsLogEntry {
    CallsLogEntry() {
    }

    final void setId(long value) {
        this.callId = value;
    }

    final void setDate(Date value) {
    	new StringBuilder("CallsLogEntry: mDate: ").append(value);
    	Log.debug();
        this.callDate = value;
    }

}
