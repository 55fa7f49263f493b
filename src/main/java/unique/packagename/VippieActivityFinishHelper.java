/*
 * Finish helper for VippieActivity whose isEnabled follows the activity's isTrackingEnabled, so an
 * activity returning false is neither registered nor unregistered.
 */
package unique.packagename;

final class VippieActivityFinishHelper extends FinishReceiverHelper
{
    final VippieActivity activity3;

    VippieActivityFinishHelper (final VippieActivity anActivity)
    {
        super ();
        this.activity3 = anActivity;
    }

    @Override
    protected final boolean isEnabled ()
    {
        return activity3.isTrackingEnabled ();
    }
}
