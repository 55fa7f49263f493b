/*
 * Declares a final class with no fields or methods.
 */
package unique.packagename;

public final class UnusedHolder
{
}
