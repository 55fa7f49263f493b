package unique.packagename.contacts;

/**
 * Provides validation of keys being processed
 * 
 */
public interface UriValidator {
  /**
   * Checked just before an image is applied. Returning false drops the loaded image.
   */
  public boolean isStillValid();
}
