/*
 * Empty marker interface that declares no methods, so implementing it adds only the type.
 */
package unique.packagename.dialer.widget;

public interface CallWidgetMarker {

}
