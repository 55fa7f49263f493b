/*
 * Adds nothing to VippieActivity, so it gets only the base lifecycle handling.
 */
package unique.packagename;

public class EmptyActivity extends VippieActivity
{

}
