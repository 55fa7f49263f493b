/*
 * Runs on the UI handler to narrow a result list to users whose user name, first name or last name
 * passes org.a.a.a.k.a against the activity's pendingNumber. It then publishes the matches to the
 * results adapter and moves the state handler to 4, or to 6 when nothing matched.
 */
package unique.packagename.features.search;

import java.util.ArrayList;

import unique.packagename.util.StringUtils;

final class FilterResultsTask implements Runnable
{
  final ArrayList<FoundUser> list;
  final ResultsListener owner;

  FilterResultsTask(ResultsListener paramResultsListener, ArrayList<FoundUser> paramArrayList)
  {
    this.owner = paramResultsListener;
    this.list = paramArrayList;
  }

  public final void run()
  {
    // The list is sized to the input, so adding every match never grows the backing array.
    ArrayList<FoundUser> localArrayList = new ArrayList<FoundUser>(this.list.size());
    for (FoundUser localFoundUser : this.list)
    {
      boolean matched;
      // users without a user name are never shown
      if (!StringUtils.isBlank(localFoundUser.userName))
      {
        if (org.a.a.a.k.a(localFoundUser.userName, this.owner.activity.pendingNumber))
          matched = true;
        else if (org.a.a.a.k.a(localFoundUser.firstName, this.owner.activity.pendingNumber))
          matched = true;
        else if (org.a.a.a.k.a(localFoundUser.lastName, this.owner.activity.pendingNumber))
          matched = true;
        else
          matched = false;
      }
      else
        matched = false;
      if (matched)
        localArrayList.add(localFoundUser);
    }
    // With no matches the adapter keeps its previous list and only the state changes.
    if (localArrayList.size() <= 0)
    {
      this.owner.activity.stateHandler.setState(6);
      return;
    }
    this.owner.activity.resultsAdapter.results = localArrayList;
    this.owner.activity.resultsAdapter.notifyDataSetChanged();
    this.owner.activity.stateHandler.setState(4);
  }
}
