/*
 * Half-open [start, end) character range of a matched name segment, which filter creates and
 * getView turns into a highlight span.
 */
package unique.packagename.contacts;

final class MatchRange {

  final ContactListItem owner;

  int end;

  int start;

  public MatchRange(final ContactListItem owner, final int start, final int end) {
    this.owner = owner;
    this.start = start;
    this.end = end;
  }
}
