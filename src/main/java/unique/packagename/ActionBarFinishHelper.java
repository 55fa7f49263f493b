/*
 * Finish helper for VippieActionBarActivity whose isEnabled always returns true, so every such
 * activity registers for the finish broadcast.
 */
package unique.packagename;

final class ActionBarFinishHelper extends FinishReceiverHelper
{
    final VippieActionBarActivity activity2;

    ActionBarFinishHelper (final VippieActionBarActivity anActivity)
    {
        super ();
        this.activity2 = anActivity;
    }

    @Override
    protected final boolean isEnabled ()
    {
        return true;
    }
}
