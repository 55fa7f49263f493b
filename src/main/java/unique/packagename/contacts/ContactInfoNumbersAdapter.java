/*
 * List adapter for the numbers of one contact on the contact info screen. The constructor sorts
 * the numbers and reads the pick and panel modes from the ContactInfoActivity that is its context.
 * getView inflates or reuses a row, and bindRow picks one of three layouts: an invite row for
 * numbers that are not internal, a free-call row with call, video and SMS listeners, or a share
 * row when picking for share. bindRow then wires the international call and SMS buttons and shows
 * cached rates or asks RateService for them. Click listeners read foundUser and pickMode from here
 * and call back into transferToVoip.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.rate.RateInfo;
import unique.packagename.features.rate.RateService;
import unique.packagename.features.search.FoundUser;
import unique.packagename.settings.AppSettings;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.StringUtils;

final class ContactInfoNumbersAdapter extends BaseAdapter {
    private Contact contactInfo;
    private LayoutInflater inflater;
    Context context;
    private RateService searchCache;
    private BalanceProvider balanceService;
    ContactInfoActivity activity;
    private final static DecimalFormat rateFormat = new DecimalFormat("0.00");
    
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the adapter. bindRow sends it what-1 messages to switch rows into share mode.
     */
    protected Handler handler = new ContactInfoHandler(this);
    /**
     * Maps a normalized number to its RateInfo. The constructor swaps in the caller's map object,
     * so entries the caller adds later are seen on the next bind.
     */
    public HashMap rateInfoMap = new HashMap();
    /**
     * When non-null, every row takes the service branch in bindRow, and the call and SMS listeners
     * dial this user's login instead of the row's number.
     */
    FoundUser foundUser;
    /**
     * Stays false until the first bind that finds no cached rate. Rates are shown only after it is
     * set and the map holds the number.
     */
    boolean ratesRequested = false;
    boolean pickMode = false;
    /**
     * Set from isPickingForTransferOrAdd. getView then makes the free SMS and int SMS buttons
     * invisible while keeping their space.
     */
    private boolean hideInvite = false;
    private boolean showFreeRows = true;
    
    public ContactInfoNumbersAdapter(Context context, Contact contact,
            HashMap rateInfoMap, FoundUser foundUser) {
        this.rateInfoMap = rateInfoMap;
        contactInfo = contact;
        // Sorts the contact's own list in place, so the caller's Contact sees the new order.
        // visibleNumbers copies from it, so this order fixes the row order.
        Collections.sort(this.contactInfo.numbers, new VippieFirstComparator((byte) 0));
        inflater = LayoutInflater.from(context);        
        searchCache = VippieApplication.getFeatures().getHistory();
        this.context = context;
        // The context must be a ContactInfoActivity, or this cast throws ClassCastException.
        activity = (ContactInfoActivity) this.context;
        pickMode = activity.isPickingForTransfer();
        hideInvite = activity.isPickingForTransferOrAdd();
        showFreeRows = (activity.panels & 0x80) != 0;
        balanceService = VippieApplication.getFeatures().getBalance();
        this.foundUser = foundUser;
    }
    
    /**
     * Copies the numbers and removes those of type 1, which phoneTypeLabel labels as a SIP URI.
     * After each removal i is stepped back so the element that moved into slot i is checked too:
     * [1, 1, 3] leaves [3]. The list is rebuilt on every getCount and getItem call, and positions
     * index this filtered copy.
     */
    private List visibleNumbers() {
        List cis = new ArrayList();
        cis.addAll(contactInfo.numbers);
        for (int i=0; i<cis.size(); i++) {
            ContactNumber cn = (ContactNumber) cis.get(i);
            if (cn.type == 1) {
                cis.remove(i);
                i--;
            }
        }
        
        return cis;
    }
    
    public final int getCount() {
        return visibleNumbers().size();
    }

    public final Object getItem(int position) {
        return visibleNumbers().get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        ContactNumber number = (ContactNumber) getItem(position);
        ContactViewHolder holder;
        
        // A new row gets one holder that caches every child view and is stored as the tag.
        // Recycled rows reuse it, and both paths call bindRow so no state from the previous number
        // survives.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.contact_info_number_row_new,
                    null);
            view.setFocusable(true);
            holder = new ContactViewHolder(this, (byte) 0);
            holder.name = (TextView) view.findViewById(R.id.contacts_info_numbers_type);
            holder.label = (TextView) view.findViewById(R.id.contacts_info_numbers_number);
            holder.inviteLayout = (LinearLayout) view.findViewById(R.id.contact_info_invite_layout);
            holder.photo = (ImageView) view.findViewById(R.id.contact_info_invite_btn);
            ((TextView) view.findViewById(R.id.contact_info_invite_text)).setText(context.getString(R.string.add_invite, context.getString(R.string.app_name)));
            holder.freeRow = (LinearLayout) view.findViewById(R.id.vippie_free_row);
            holder.freeCall = (ImageView) view.findViewById(R.id.vippie_freecall);
            holder.freeVideo = (ImageView) view.findViewById(R.id.vippie_freevid);
            holder.freeSms = (ImageView) view.findViewById(R.id.vippie_freesms);
            holder.intRow = (LinearLayout) view.findViewById(R.id.contact_int_row);
            holder.intCall = (LinearLayout)view.findViewById(R.id.contact_int_call);
            holder.intSms = (LinearLayout)view.findViewById(R.id.contact_int_sms);
            holder.callProgress = (ProgressBar)view.findViewById(R.id.contact_checkrate_call_progress);
            holder.smsProgress = (ProgressBar)view.findViewById(R.id.contact_checkrate_sms_progress);
            holder.callRate = (TextView) view.findViewById(R.id.call_rate);
            holder.smsRate = (TextView) view.findViewById(R.id.sms_rate);
            holder.shareLayout = (LinearLayout) view.findViewById(R.id.contact_share);
            bindRow(holder, number, view);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
            bindRow(holder, number, view);
        }
        // Runs after bindRow on every bind, so recycled rows are hidden again too. INVISIBLE keeps
        // the buttons' space in the layout.
        if (hideInvite) {
            holder.freeSms.setVisibility(View.INVISIBLE);
            holder.intSms.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Rebinds every part of a row for one number. Visibility, listeners and rate texts are all
     * reset here because the view may be a recycled row.
     */
    private void bindRow(ContactViewHolder holder, ContactNumber number, View view) {
        MediaHandler mediaHandler = VippieApplication.getSipService().getMediaHandler();
        String phone = MediaHandler.normalizeNumber(number.uri.getAddress());

        // The invite branch is taken only when the normalized number is not internal to the
        // service and there is no found user. Otherwise the row shows free actions, or share mode
        // while picking for share.
        if (!mediaHandler.isInternalNumber(phone) && foundUser == null) {
            // not a service number: offer an invite
            holder.name.setText(phoneTypeLabel(number.type));
            checkPresence(false, number);
            setRowVisibility(holder, false);
            List numbers = contactInfo.numbers;
            if (numbers != null) {
                // A contact with a single number has no invite button, so such a row shows neither
                // the free row nor the invite layout. A null list skips both cases.
                if (numbers.size() == 1) {
                    holder.inviteLayout.setVisibility(View.GONE);
                } else{
                    String n = number.uri.getAddress();
                    holder.photo.setOnClickListener(new ContactInfoInviteClickListener(
                            this, n));
                }
            }

            view.setVisibility(View.VISIBLE);
            
            setVisible(false, holder.shareLayout);
        } else {            
            if (activity.isPickingForShare()) {

                // Queued, not applied at once: ContactInfoHandler handles it after this bind
                // returns when both run on the same thread. Its hiding of the int row then
                // overrides the visibility that setFavoriteVisible sets at the end of bindRow.
                Message msg = handler.obtainMessage(1, holder);
                handler.sendMessage(msg);

                ContactShareClickListener l = new ContactShareClickListener(this, phone);
                holder.shareLayout.setOnClickListener(l);
            } else {
                setVisible(false, holder.shareLayout);
                
                holder.name.setText(phoneTypeLabel(number.type));
                
                
                // freeCall dials through ContactInfoVippieCallClickListener, freeVideo through
                // ContactInfoCallNumberClickListener, and freeSms through
                // ContactInfoSmsNumberClickListener.
                holder.freeVideo.setEnabled(true);
                        
                ContactInfoVippieCallClickListener clcl = new ContactInfoVippieCallClickListener(this, number);
                holder.freeCall.setOnClickListener(clcl);
                
                ContactInfoCallNumberClickListener l = new ContactInfoCallNumberClickListener(this, number);
                holder.freeVideo.setOnClickListener(l);
                
                ContactInfoSmsNumberClickListener smcl = new ContactInfoSmsNumberClickListener(this, number);
                holder.freeSms.setOnClickListener(smcl);
                
                checkPresence(true, number);
                setRowVisibility(holder, true);
                view.setVisibility(View.VISIBLE);
            }
        }
        
        // The international buttons get listeners on every row, whichever branch ran above.
        NumberClickListener freeCallClickListener = new NumberClickListener(this, number);
        holder.intCall.setOnClickListener(freeCallClickListener);
        
        ContactInfoIntCallClickListener icicl = new ContactInfoIntCallClickListener(this, number);
        holder.intSms.setOnClickListener(icicl);
        
        // The same normalized form is the key in rateInfoMap.
        String dest = MediaHandler.normalizeNumber(number.uri.getAddress());
        if (ratesRequested  && rateInfoMap.containsKey(dest)) {
            holder.callRate.setText(CurrencyFormatter.withSymbol(((RateInfo)rateInfoMap.get(dest)).rate));
            holder.callRate.setVisibility(View.VISIBLE);
            holder.callRate.invalidate();
        } else
            holder.callRate.setVisibility(View.GONE);
        
        // The condition matches the one above, so the call rate and SMS rate are always shown or
        // hidden together.
        if (ratesRequested && rateInfoMap.containsKey(dest)) {
            holder.smsRate.setText(CurrencyFormatter.withSymbol(((RateInfo)rateInfoMap.get(dest)).smsRate));
            holder.smsRate.setVisibility(View.VISIBLE);
            holder.callProgress.setVisibility(View.GONE);
            holder.smsProgress.setVisibility(View.GONE);
        } else {
            // Until a rate arrives for this number, both spinners show, and checkRate is called
            // again on every bind of it.
            holder.callProgress.setVisibility(View.VISIBLE);
            holder.smsProgress.setVisibility(View.VISIBLE);
            holder.callRate.setVisibility(View.GONE);
            holder.smsRate.setVisibility(View.GONE);
            ratesRequested = true;
            
            // Rates are requested for the "int" form of the number, the same form
            // ContactInfoIntCallClickListener dials.
            String rateDestination = "int" + dest;
            if (rateDestination != null && rateDestination.length() != 0) {
                try {
                    AppSettings settings = VippieApplication.getSettings();
                    RateService rateService = searchCache;
                    settings.prepare();
                    settings.commit();
                    rateService.checkRate(rateDestination);
                }
                catch (Exception e) {
                    Log.info(e);
                }
                Log.debug();
            }
        }
        
        holder.label.setText(number.uri.getAddress());
        
        // The int row shows for dialable numbers. A found user with an empty phone number hides it
        // on every row.
        boolean favoriteVisible = number.isDialable();

        if (foundUser != null && StringUtils.isEmpty(foundUser.phoneNumber)) {
            favoriteVisible = false;
        }
        
        setFavoriteVisible(holder, favoriteVisible);
        
    }

    static void setFavoriteVisible(ContactViewHolder holder, boolean isVisible) {
        setVisible(isVisible, holder.intRow);
    }

    /**
     * Null views are skipped. Hidden views use GONE, so they take no space.
     */
    static void setVisible(boolean visible, View v) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The free row and the invite layout are always set opposite to each other.
     */
    static void setRowVisibility(ContactViewHolder holder, boolean vippie) {
        setVisible(vippie, holder.freeRow);
        setVisible(!vippie, holder.inviteLayout);
    }

    /**
     * Sets RESULT_OK with the URI under the "uri" extra and finishes the activity, so the caller
     * that started it for a result receives the picked target.
     */
    private void returnResult(final Uri uri) {
        String.format("Returning uri: %s", uri);
        Log.trace();

        Intent i = new Intent();
        i.putExtra("uri", uri);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
    
    protected final void transferToVoip(SipUri target) {
        // The target gets defaults applied and then a host added before it is returned.
        SipUri uri = VippieApplication.applyDefaults(target);
        uri = VippieApplication.addHost(uri);
        
        String msg = "ContactInfoActivity: transfer to voip: " + uri.toString();
        Log.debug();
        returnResult(uri);
    }
    
    /**
     * Returns a string resource id, not text. For example, type 3 gives phone_type_mobile, and any
     * unlisted type falls back to phone_type_other.
     */
    private static int phoneTypeLabel(final int type) {
        int resId = 0;
        switch (type) {
        case 1:
            resId = R.string.phone_type_sip_uri;
            break;
        case 2:
            resId = R.string.phone_type_home;
            break;
        case 3:
            resId = R.string.phone_type_mobile;
            break;
        case 4:
            resId = R.string.phone_type_work;
            break;
        default:
            resId = R.string.phone_type_other;
            break;
        }
        return resId;
    }
    
    /**
     * Does work only for service rows. It turns the address into its dialable form, finds its
     * server with SipServersManager, and reads that SIP URI's presence from the presence handler.
     */
    private static void checkPresence(final boolean vippie, final ContactNumber cn) {
        if (vippie) {
            SipPresenceHandler presenceHandler = VippieApplication.getSipService().getPresenceHandler();
            MediaHandler mediaHandler = VippieApplication.getSipService().getMediaHandler();
            String address = cn.uri.getAddress();
            if (address != null) {
                address = mediaHandler.toDialableNumber(MediaHandler.normalizeNumber(address));
                SipUri sipUri = SipUri.obtain(address, SipServersManager.lookupServer(address), "", "");
                if (null != sipUri) {
                    Presence presence = presenceHandler.getPresenceOf(sipUri);
                    String status = "ContactInfoActivity: sipuri: " + sipUri.toString() + "presence status: " + presence.status;
                    Log.debug();
                }
            }            
        }      
        
    }
}
