/*
 * Static cache of the highlight color and short phone-type labels that ContactListItem.getView
 * loads from resources while initialized is false.
 */
package unique.packagename.contacts;

final class ContactStrings {
  static boolean initialized;  
  static int selectedColor;

  // phone type labels
  static String sipLabel;

  static String mobileLabel;

  static String homeLabel;

  static String workLabel;

  static String otherLabel;

}
