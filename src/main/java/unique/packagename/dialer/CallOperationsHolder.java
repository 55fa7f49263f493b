package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.util.Log;

import java.util.ArrayList;

/**
 * Holds the button sets of one call row. List order is priority order, because the first operation
 * whose isApplicable is true wins.
 */
final class CallOperationsHolder {
    private final ArrayList<CallPanelBase> operations = new ArrayList<CallPanelBase>();

    public CallOperationsHolder(View view, SipCallHandler sipService, AudioRouting sipAccount) {
        super();
        this.operations.add(new IncomingCallOperation(view, sipService, sipAccount));
        this.operations.add(new FailedCallOperation(view, sipService, sipAccount));
        this.operations.add(new ActiveCallOperation(view, sipService, sipAccount));
        this.operations.add(new EndOnlyCallOperation(view, sipService, sipAccount));
    }

    /**
     * Shows only the first applicable operation and hides every operation that does not apply.
     * Later operations that also apply are hidden as well. EndOnlyCallOperation always
     * applies and sits last, so some operation is always selected.
     */
    public final void updateOperations(SipCall call) {
        CallPanelBase selected = null;
        for (CallPanelBase operation : this.operations) {
            if (operation.isApplicable(call)) {
                if (selected == null) {
                    selected = operation;
                } else {
                    operation.setVisibility(View.GONE);
                }
            } else {
                operation.setVisibility(View.GONE);
            }
        }
        // The selected operation is shown after the loop, so its setVisibility runs after every
        // hide. This matters for buttons that share a view id across operations.
        if (selected != null) {
            new StringBuilder("ContentViewCallsList current operations: ").append(selected);
            Log.trace();
            selected.setVisibility(View.VISIBLE);
            selected.update(call);
        }
    }
}
