/*
 * Invalidates the repository's contact cache and then notifies its listeners whenever the watched
 * contacts content changes.
 */
package unique.packagename.contacts;

import android.database.ContentObserver;

import com.jalvatra.util.Log;

final class ContactsChangeObserver extends ContentObserver {

  final ContactsRepository repository;

  public ContactsChangeObserver(ContactsRepository repository) {
    // No Handler is passed, so onChange is called directly instead of being posted to a looper.
    super(null);
    this.repository = repository;
  }

  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    Log.info();
    repository.invalidateCache();
    repository.notifyListeners();
  }

}
