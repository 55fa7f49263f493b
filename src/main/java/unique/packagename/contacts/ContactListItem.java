/*
 * Represents one contact in the contacts list. filter decides whether the contact passes a state
 * filter and a search, and records which name characters matched. getView binds the contact into a
 * recycled or newly inflated row. The matchRanges list is the state the two share, so filter must
 * run before getView for the highlight to reflect the current search. getView derives a SIP URI
 * from the contact's messaging number, and whether that URI has a user decides if the row gets the
 * actions checkbox, its click handling and presence. Listeners built on each bind carry that URI
 * and the row position to the call, video, message and selection handlers.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.CheckableRelativeLayout;

/**
 * One row in the collection of contacts.
 * 
 */
public class ContactListItem extends ListItem {
  /**
   * ListItemPool reuses an item by replacing only this field, keeping its data source, flags and
   * match ranges.
   */
  public Contact contact;

  // highlighted name member(s)
  public final List matchRanges = new LinkedList();
  /**
   * Set by every filter call, with blank input stored as null; getView highlights only when it is
   * non-null.
   */
  private String searchText;

  // provides photos and default avatars for the contact
  private ContactActionListener dataSource;
  /**
   * Once hideActions clears it, nothing in this class sets it back, and getView hides the actions
   * checkbox and attaches no click listener to the actions area.
   */
  private boolean actionsVisible = true;

  /**
   * In selection mode this forces the row's parent layout checked and passes false to
   * setEnabledToCheck.
   */
  private boolean allSelected;
  /**
   * CheckClickListener reads this and does nothing when it is null.
   */
  ContactCheckedListener selectionListener;
  /**
   * Chooses the row mode in applyRowMode and the state of the actions checkbox.
   */
  boolean checked = false;

  /**
   * The resolver serves as selection provider, menu provider and avatar source, as
   * getDataProvider, getDisplayProvider and loadAvatar all use it.
   */
  public ContactListItem(final Contact contact, final ContactActionListener resolver) {
    this.contact = contact;
    dataSource = resolver;
  }

  /**
   * arrayPosition picks the number used as the call destination; arrayIndex is the position that
   * CheckClickListener reports.
   */
  public final View getView(final Context context, final LayoutInflater inflater, View view, final boolean selectionMode, final int arrayPosition, final int arrayIndex) {
    // resolve some resources
    if (!ContactStrings.initialized) {
      // Resources are cached in static fields shared by all items.
      ContactStrings.selectedColor = context.getResources().getColor(R.color.contact_list_text_sel);

      ContactStrings.sipLabel = context.getString(R.string.phone_type_sip_uri_short);
      ContactStrings.mobileLabel = context.getString(R.string.phone_type_mobile_short);
      ContactStrings.homeLabel = context.getString(R.string.phone_type_home_short);
      ContactStrings.workLabel = context.getString(R.string.phone_type_work_short);
      ContactStrings.otherLabel = context.getString(R.string.phone_type_other_short);
    }

    final int index = arrayPosition;
    String destination = "";
    // The destination stays empty unless PhoneNumberLabels reports a flagged number at this
    // position and yields a URI for it.
    if (PhoneNumberLabels.countFlagged(contact, index) > 0) {
      final Uri callUri = PhoneNumberLabels.findUri(contact, index);
      if (callUri != null) destination = callUri.getAddress();
    }

    // messaging number of the contact
    String messagingUri = VippieApplication.getSipService().getMediaHandler().getPhoneNumber(contact);
    // Substituting an empty string keeps null out of the server lookup and SipUri.obtain.
    messagingUri = messagingUri == null ? "" : messagingUri;
    SipUri auxUri = SipUri.obtain(messagingUri, SipServersManager.lookupServer(messagingUri), destination, "");

    final ContactRowHolder holder;

    // set view context
    if (view == null) {
      // create new view
      view = inflater.inflate(R.layout.contacts_list_row, null);

      // prepare holder
      holder = new ContactRowHolder();

      // base data
      holder.avatar = (ImageView) view.findViewById(R.id.avatar_image);
      holder.avatarStatus = (ImageView) view.findViewById(R.id.avatar_status_icon);

      holder.nameView = (TextView) view.findViewById(R.id.contacts_row_name);
      holder.imIcon = (ImageView) view.findViewById(R.id.contacts_row_im_icon);

      holder.presenceView = (TextView) view.findViewById(R.id.contacts_row_presence);

      // actions
      holder.actionsLayout = (LinearLayout) view.findViewById(R.id.contact_actions_layout);

      // call button
      holder.callButton = (ImageView) view.findViewById(R.id.contact_actions_call);

      // message button
      holder.smsButton = (ImageView) view.findViewById(R.id.contact_actions_sms);

      // video button
      holder.videoButton = (ImageView) view.findViewById(R.id.contact_actions_video);

      // select checkbox
      holder.selectCheck = (CheckBox) view.findViewById(R.id.contacts_select_contact);

      // actions checkbox
      holder.actionsCheck = (CheckBox) view.findViewById(R.id.contacts_actions);
      // clickable
      holder.actionsClickable = (FrameLayout) view.findViewById(R.id.contacts_actions_clicable);

      // finally, parent layout
      holder.parentLayout = (CheckableRelativeLayout) view.findViewById(R.id.contacts_list_parent_layout);

      // set tag to remember
      view.setTag(holder);
    }
    else {
      // re-use old tag
      holder = (ContactRowHolder) view.getTag();
    }

    // set the data
    final TextView nameView = holder.nameView;

    // ok, try to show name
    String name = VippieApplication.getDisplayName(contact, context.getResources().getString(R.string.contact_name_default));

    // highlight search text
    SpannableString name2 = new SpannableString(name);
    // The ranges hold offsets that filter computed against contact.name, so the name shown here
    // must be that same text for them to line up. For example, the range 5..7 on "John Smith"
    // tints "Sm"; exclusive span bounds keep text at either edge untinted.
    if (searchText != null && matchRanges != null) {
      Iterator it = matchRanges.iterator();
      while (it.hasNext()) {
        MatchRange range = (MatchRange) it.next();
        name2.setSpan(new BackgroundColorSpan(ContactStrings.selectedColor), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    nameView.setText(name2);

    // A recycled view may still hold a listener bound to another row's position, so it is cleared
    // before any new one is attached.
    holder.actionsClickable.setOnClickListener(null);
    if (!StringUtils.isEmpty(auxUri.user)) {
      // Applied before the branch-specific settings so that both branches give recycled views the
      // same base visibility.
      applyRowMode(holder, checked);

      // for auxUri, we want to have clickable checkbox that works
      // BUT must be clickable only if we have actions on
      CheckBox actionsCheck = holder.actionsCheck;
      if (actionsVisible) {
        actionsCheck.setVisibility(View.VISIBLE);
      }
      else {
        actionsCheck.setVisibility(View.GONE);
      }

      // set click listener
      if (actionsVisible) {
        // The listener captures arrayIndex, so a rebind at a new position must replace it, as the
        // clearing above ensures.
        holder.actionsClickable.setOnClickListener(new CheckClickListener(this, holder, arrayIndex));
      }

      // the avatar is loaded whatever the call status is
      boolean isVoipCallOk = !"null".equals(VippieApplication.getSipService().getFeatureManager().getThumbnailFilename(auxUri.user));

      if (isVoipCallOk) {
        loadAvatar(holder.avatar);
      }
      else {
        loadAvatar(holder.avatar);
      }

    }
    else {

      // Rows without a user still get the checked or unchecked layout, but never the actions
      // checkbox.
      applyRowMode(holder, checked);

      // no phone number --> nothing to click on
      holder.actionsCheck.setVisibility(View.GONE);

      // Load an image from database or stored resource
      loadAvatar(holder.avatar);
    }

    // select mode - display appropriate stuff
    if (selectionMode) {
      // Selection mode shows the select checkbox and hides the actions area.
      holder.selectCheck.setVisibility(View.VISIBLE);

      // INVISIBLE keeps the actions area's space in the layout, whereas the select checkbox uses
      // GONE in list mode.
      holder.actionsClickable.setVisibility(View.INVISIBLE);

      //Check contact if selectedALl
      if (allSelected) {
        holder.parentLayout.setChecked(true);
        holder.parentLayout.setEnabledToCheck(false);
      }
      else {
        // Re-applies whatever checked state the parent layout already holds, which for a recycled
        // view is its previous row's state.
        holder.parentLayout.setEnabledToCheck(true);
        holder.parentLayout.setChecked(holder.parentLayout.isChecked());
      }
    }
    // list mode --> actions
    else {
      holder.selectCheck.setVisibility(View.GONE);

      holder.actionsClickable.setVisibility(View.VISIBLE);
    }

    // image and presence text
    final ImageView avatarStatusImage = holder.avatarStatus;
    final TextView presenceText = holder.presenceView;

    boolean displayShitty = false;
    boolean displayStatus = false;
    // Presence is queried only when the URI has a user; otherwise both the status icon and the
    // text stay hidden.
    if (!StringUtils.isEmpty(auxUri.user)) {
      // find resolver
      final Presence presence = VippieApplication.getSipService().getPresenceHandler().getPresenceOf(auxUri);
      avatarStatusImage.setImageResource(presence.getStatusIcon());
      displayShitty = true;

      // text
      final String presenceTextString = presence.statusText;
      // Blank text and the literal "?" leave the text hidden, while the status icon still shows.
      if (!StringUtils.isBlank(presenceTextString) && !presenceTextString.equals("?")) {
        presenceText.setText(presenceTextString);
        displayShitty = true;
        displayStatus = true;
      }
    }

    // These run after applyRowMode, so the presence text visibility set here replaces the one
    // applyRowMode chose.
    avatarStatusImage.setVisibility(displayShitty ? View.VISIBLE : View.GONE);
    presenceText.setVisibility(displayStatus ? View.VISIBLE : View.GONE);

    holder.actionsCheck.setChecked(checked);

    // register Listeners for buttons
    holder.callButton.setOnClickListener(new CallActionListener(this, context, auxUri));
    holder.videoButton.setOnClickListener(new VideoActionListener(this, context, auxUri));
    holder.smsButton.setOnClickListener(new SmsActionListener(this, context, auxUri));

    return view;
  }

  /**
   * Uses the default avatar unless the data source reports a photo. With a primary number, the photo may
   * arrive later through AvatarLoadCallback; without one, the default avatar is used.
   */
  private void loadAvatar(final ImageView avatarImg) {
    if (dataSource.hasPhoto(contact)) {
      ContactNumber number = contact.getPrimaryNumber();
      if (number != null) {
        AvatarBinder avatarBinder = AvatarBinderFactory.create();

        BitmapCallback callback = new AvatarLoadCallback(this, avatarBinder, avatarImg);
        // Whatever getPhoto returns now is bound immediately; if the provider later passes a
        // bitmap to the callback, AvatarLoadCallback binds it onto the same view.
        Bitmap bitmap = VippieApplication.getContactsProvider().getPhoto(number, callback);
        avatarBinder.setAvatar(avatarImg, bitmap);
      }
      else {
        final Bitmap bitmap = dataSource.getDefaultAvatar(contact);
        final AvatarBinder target = AvatarBinderFactory.create();
        target.setAvatar(avatarImg, bitmap);
      }
    }
    else {
      AvatarBinderFactory.create().setAvatar(avatarImg, dataSource.getDefaultAvatar(contact));
    }
  }

  /**
   * A checked row (mode true) shows the actions layout in place of the name and presence text; an
   * unchecked row shows the text and hides the actions.
   */
  private static void applyRowMode(final ContactRowHolder holder, final boolean mode) {
    if (mode) {
      holder.actionsLayout.setVisibility(View.VISIBLE);

      holder.nameView.setVisibility(View.GONE);
      holder.presenceView.setVisibility(View.GONE);
    }
    else {

      holder.actionsLayout.setVisibility(View.GONE);

      holder.nameView.setVisibility(View.VISIBLE);
      holder.presenceView.setVisibility(View.VISIBLE);
    }
  }

  public final String getName() {
    return contact.name;
  }

  /**
   * Runs up to four stages: the state filter, then prefix matching of search terms against name
   * words, then keypad-digit matching, then matching the raw text against phone numbers. Each text
   * stage runs only if the previous one failed. It refills matchRanges for getView and can change
   * contact.selectedIndex as a side effect.
   */
  public final boolean filter(String searchText, final int filterState) {
    // Text that trims to empty becomes null, which also makes the split below yield at least one
    // term.
    searchText = searchText == null || searchText.trim().equals("") ? null : searchText;
    this.searchText = searchText;
    boolean matched = true;

    // check compound filter terms
    switch (filterState) {
    // Values other than 0, 1 and 2 leave matched true, just as 0 does.
    case 0:
      matched = true;
      break;

    case 1:
      matched = VippieApplication.getSipService().getMediaHandler().getPhoneNumber(contact) != null;
      break;

    case 2:
      matched = contact.favorite;
      break;
    }

    matchRanges.clear();

    // With no search text or a failed state filter, the state result is returned with an empty
    // range list.
    if (!StringUtils.isEmpty(searchText) && matched) {
      // filtered or deleted list, search on...

      // lower-case search
      String lcSearchText = searchText.toLowerCase();
      String searchWords[] = lcSearchText.split(" ");
      matched = false;

      // make sure we have cleared all match ranges
      matchRanges.clear();

      // first, try normal match (starting with single characters)
      String haystack = contact.name.toLowerCase();
      if (haystack != null) {
        // first, try normal match
        String words[] = haystack.split(" ");

        // compare each word with search terms, add to match ranges
        for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
          // matchBase is the offset of the word within the name, assuming single spaces; in "john
          // smith", word 1 gets base 4 + 1 = 5.
          int matchBase = 0;

          // prepare base
          for (int wordBaseIndex = 0; wordBaseIndex < wordIndex; wordBaseIndex++) {
            matchBase += words[wordBaseIndex].length() + 1;
          }

          // word
          String word = words[wordIndex];
          boolean ok = false;

          // now, for each term, find a match
          for (int searchWordIndex = 0; searchWordIndex < searchWords.length; searchWordIndex++) {
            // Only prefixes count (start must be 0). Each term that prefixes a word adds one
            // range, so one term can add several ranges across different words.
            int start = word.indexOf(searchWords[searchWordIndex]);
            if (start == 0) {
              int end = start + searchWords[searchWordIndex].length();
              matchRanges.add(new MatchRange(this, start + matchBase, end + matchBase));
              ok = true;
            }
          }

          // any word starting with a search term marks the name as matched
          if (ok) matched = true;
        }

        // ok another consideration
        // the matchRange length for valid match should match the total
        // number of search terms
        if (matchRanges.size() < searchWords.length) {
          // For example, "jo x" on "John Smith" yields only the range 0..2, one range for two
          // terms, so this stage fails.
          matched = false;
        }

        if (!matched) matchRanges.clear();

        // if not matched, then try alphabet match
        if (!matched) {
          // Keypad stage: the terms must match name words in order. Name words that fail are
          // skipped while the same term waits for a later word.
          boolean alphaMatch = true;
          matched = false;

          // phone alpha filtering
          char[] phoneAlpha = haystack.toCharArray();
          int phoneAlphaLength = phoneAlpha.length;
          // next() is safe here because the split produced at least one term.
          Iterator searchWordIterator = Arrays.asList(searchWords).iterator();

          // search on

          int start;
          int end;

          // start with first word
          String searchWord = (String) searchWordIterator.next();

          // check for each match combination
          for (start = 0, end = start; start < phoneAlphaLength; start = end) {
            // eliminate white space
            while (start < phoneAlphaLength && isWhitespace(phoneAlpha[start]))
              start++;

            // start is now at the first non-whitespace character, and end advances past the word,
            // so [start, end) is one name word; the next pass resumes at end.
            end = start;

            // now, find non-white space
            while (end < phoneAlphaLength && !isWhitespace(phoneAlpha[end]))
              end++;

            // compare the word with the search term, digits standing for their keypad letters
            {

              // A name word shorter than the term cannot match it.
              char[] toCheck = searchWord.toLowerCase().toCharArray();
              int toCheckLength = toCheck.length;

              // word is shorter than the search term
              if ((end - start) < toCheckLength) {
                alphaMatch = false;

              }
              else {
                alphaMatch = true;
                int i = 0;

                // Equal characters pass. A differing character passes only when the term has a
                // keypad digit 2 to 9 and the name has one of that digit's letters, or when the
                // term has '0' and the name has '+'; anything else fails the word.
                letters:
                for (i = 0; i < toCheckLength; i++) {
                  char c = toCheck[i];
                  if (c != phoneAlpha[i + start]) {
                    switch (c) {
                    case '0':
                      if (phoneAlpha[i + start] != '+') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '2':
                      if (phoneAlpha[i + start] != 'a' && phoneAlpha[i + start] != 'b' && phoneAlpha[i + start] != 'c') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '3':
                      if (phoneAlpha[i + start] != 'd' && phoneAlpha[i + start] != 'e' && phoneAlpha[i + start] != 'f') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '4':
                      if (phoneAlpha[i + start] != 'g' && phoneAlpha[i + start] != 'h' && phoneAlpha[i + start] != 'i') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '5':
                      if (phoneAlpha[i + start] != 'j' && phoneAlpha[i + start] != 'k' && phoneAlpha[i + start] != 'l') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '6':
                      if (phoneAlpha[i + start] != 'm' && phoneAlpha[i + start] != 'n' && phoneAlpha[i + start] != 'o') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '7':
                      if (phoneAlpha[i + start] != 'p' && phoneAlpha[i + start] != 'q' && phoneAlpha[i + start] != 'r' && phoneAlpha[i + start] != 's') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '8':
                      if (phoneAlpha[i + start] != 't' && phoneAlpha[i + start] != 'u' && phoneAlpha[i + start] != 'v') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    case '9':
                      if (phoneAlpha[i + start] != 'w' && phoneAlpha[i + start] != 'x' && phoneAlpha[i + start] != 'y' && phoneAlpha[i + start] != 'z') {
                        alphaMatch = false;
                        break letters;
                      }

                      break;
                    default: {
                      alphaMatch = false;
                      break letters;
                    }
                    }
                  }
                }

              }
            }
            if (alphaMatch) {
              // For example, "56 76" on "john smith": "56" matches "jo" (range 0..2), then "76"
              // matches "sm" (range 5..7), and since no terms remain the name matches. After the
              // last term matches, later words that also match it add further ranges.
              matchRanges.add(new MatchRange(this, start, start + searchWord.length()));

              if (searchWordIterator.hasNext()) {
                searchWord = (String) searchWordIterator.next();
              }
              else {

                // we have a match and there are no more items
                // to search for
                matched = true;
              }
            }
          }
        }

      }

      // if not matched, try phone part
      if (!matched) {
        // lists - numbers
        boolean numbersMatch = false;
        // The whole lower-cased text, spaces included, is compared as a prefix of each number's
        // address, either directly or after a "+"; for example, "4477" matches an address starting
        // "+4477".
        int primaryIndex = 0;

        for (final ContactNumber number : contact.numbers) {
          final String address =  number.uri.getAddress();
          // The first matching number stops the loop and becomes the contact's selectedIndex.
          if (address.startsWith(lcSearchText) || address.startsWith("+" + lcSearchText)) {
            numbersMatch = true;

            // sorry to intervene, but we have a new primary number!
            contact.selectedIndex = primaryIndex;
            break;
          }

          primaryIndex++;
        }

        if (!numbersMatch) {
          // With no number matching, this returns false at once, bypassing the final return.
          return false;
        }
        else {
          matched = true;
        }

      }
    }

    return matched;

  }

  /**
   * Only space, tab and newline separate words; carriage returns and other space characters count
   * as word characters.
   */
  private static boolean isWhitespace(final char c) {
    switch (c) {
    case 0x20:
    case 0x09:
    case 0x0a:
      return true;
    }

    return false;
  }

  @Override
  public final ContactSelectionListener getDataProvider() {
    return dataSource;
  }

  public final ContactMenuListener getDisplayProvider() {
    return dataSource;
  }

  /**
   * One-way: it only clears actionsVisible and always returns false, so it takes effect on the
   * next getView.
   */
  public final boolean hideActions() {
    actionsVisible = false;
    return false;
  }

  public final Long getContactId() {
    return contact.id;
  }

  @Override
  public final void setAllSelected(final boolean allSelected) {
    this.allSelected = allSelected;
  }

  @Override
  public final void setSelectionListener(final ContactCheckedListener selectionListener) {
    this.selectionListener = selectionListener;
  }
}
