/*
 * Phone keypad that keeps the typed number only in a text view, rewrites it in international
 * format for the set country code after each key, and shows below it either a free-call label or a
 * call rate. Key clicks run through onButtonClick into updateRateDisplay, which asks the search
 * engine whether the number belongs to a known user and otherwise queues a delayed lookup message
 * on the handler. Answers come back through onRateInfo and are shown only while they still match
 * the pad. buttonIds and the two character tables are parallel arrays read by the same index.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.dialer.widget.buttons.BackspaceButton;
import unique.packagename.dialer.widget.buttons.MultiCharacterButton;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.rate.RateInfo;
import unique.packagename.features.rate.RateListener;
import unique.packagename.features.rate.RateService;
import unique.packagename.features.search.LastSearchUser;
import unique.packagename.features.search.SearchResultHolder;
import unique.packagename.settings.AppSettings;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.PhoneNumbers;
import unique.packagename.widget.Button;
import unique.packagename.widget.ButtonPanel;

public class Dialpad extends ButtonPanel implements RateListener {
    /**
     * Holds the free label or the rate text; getCallMode returns whatever it shows, and keys other
     * than call and balance clear it.
     */
    public TextView checkRateText;
    protected LinearLayout bottomLine;
    protected Button hideButton;
    public LastSearchUser searchEngine;
    SearchResultHolder searchHelper;

    public String getCallMode() {
        return checkRateText.getText().toString();
    }

    
    /**
     * Index i matches row i of both character tables, and backspace must stay last: init takes the
     * last id as the BackspaceButton and setCharacters stops before it.
     */
    private static final int[] buttonIds = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3,
            R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9,
            R.id.dialpad_btn_ast, R.id.dialpad_btn_hash, R.id.dialpad_btn_balance, R.id.dialpad_btn_dialer_call, R.id.dialpad_btn_bckspace };

    /**
     * Rows for the balance and call keys hold only an empty string; the last row, for backspace,
     * is never read.
     */
    private static final String[][] buttonCharacters = { { "0", "+", "-" }, { "1" }, { "2", "a", "b", "c" }, { "3", "d", "e", "f" },
            { "4", "g", "h", "i" }, { "5", "j", "k", "l" }, { "6", "m", "n", "o" }, { "7", "p", "q", "r", "s" }, { "8", "t", "u", "v" },
            { "9", "w", "x", "y", "z" }, { "*", "@" }, { "#", "_", ".", "," }, { "" }, { "" }, { "" } };

    /**
     * Same layout with each key reduced to its digit; 0 keeps + as a second character.
     */
    private static final String[][] digitCharacters = { { "0", "+" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" },
            { "8" }, { "9" }, { "*" }, { "#" }, { "" }, { "" }, { "" } };

    /**
     * Null while key sounds are off; setSounds creates the pool and disableSounds releases it.
     */
    private SoundPool soundPool;
    TextView numberText;
    public Handler handler = new DialpadSearchHandler(this);
    protected boolean lookupEnabled = true, searchEnabled = true;
    /**
     * Besides choosing the character table, this flag turns off the long-press-on-1 action.
     */
    private boolean onlyDigits;
    private LinearLayout numberLine;
    public CallContentListener listener;
    private BalanceProvider balanceManager;
    RateService rateProvider;

    public Dialpad(Context context) {
        super(context);
        init();
    }

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Answers from whichever engine is current, so after createSearchEngine the new instance is
     * asked.
     */
    public final String resolveNumber(String number) {
        LastSearchUser user = searchEngine;
        return user.getSipNumberFor(number);
    }
    
    public final void createSearchEngine() {
        searchEngine = new LastSearchUser();
    }
    private void init() {
        searchEngine = new LastSearchUser();
        onlyDigits = false;
        numberText = (TextView) findViewById(R.id.dialpad_number);
        MultiCharacterButton.setVippieLikeFont(numberText);

        checkRateText = (TextView) findViewById(R.id.dialpad_checkrate);

        // A missing rate service is only logged; every later use checks rateProvider for null.
        rateProvider = VippieApplication.getFeatures().getHistory();
        balanceManager = VippieApplication.getFeatures().getBalance();

        if (rateProvider != null) {
            // The only registration: onDetachedFromWindow removes it and nothing here adds it
            // back.
            rateProvider.addListener(this);
        }
        else {
            Log.error();
        }

        numberLine = (LinearLayout) findViewById(R.id.dialpad_number_line_view);
        bottomLine = (LinearLayout) findViewById(R.id.dialpad_bottom_line_view);
        hideButton = (Button) findViewById(R.id.hide_dialpad_button);
        hideButton.setOnClickListener(new EndCallClickListener(this));
        setCharacters(buttonCharacters);

        // Backspace is wired to the same number view apart from the other keys, since
        // setCharacters skips it.
        BackspaceButton bSpaceButton = (BackspaceButton) getButton(buttonIds[buttonIds.length - 1]);
        bSpaceButton.setTextView(numberText);
        searchHelper = new SearchResultHolder(new DialpadSearchCallback(this));
    }

    /**
     * Makes the label visible again, since updateRateDisplay may have hidden it.
     */
    final void setTextToDialpad(String text) {
        checkRateText.setVisibility(View.VISIBLE);
        checkRateText.setText(text);
    }

    public final void hideControls() {
        hideButton.setVisibility(View.GONE);
        numberLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }
    

    private void setCharacters(String[][] characters) {
        // With 15 ids this sets 14 keys from rows 0 to 13 and leaves the last id, backspace,
        // alone.
        for (int i = 0; i < buttonIds.length - 1; i++) {
            MultiCharacterButton btn = (MultiCharacterButton) getButton(buttonIds[i]);
            btn.setTextView(numberText);
            btn.setCharacters(characters[i]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialer_dialpad;
    }

    @Override
    protected int[] getButtonsIds() {
        return buttonIds;
    }

    @Override
    protected final void onButtonClick(Button btn) {
        super.onButtonClick(btn);
        boolean fromB = btn.getId() == R.id.dialpad_btn_bckspace;
        // Call and balance keys keep the rate text; any other key clears it and marks a search in
        // progress before the lookup below.
        if (btn.getId() != R.id.dialpad_btn_dialer_call && btn.getId() != R.id.dialpad_btn_balance) {
            checkRateText.setText("");
            searchEngine.setSearchInProgress(true);
        }
        if (listener != null) {
            // The second argument is 1 after backspace and 0 after any other key; setNumber sends
            // 2.
            listener.onStatusChanged(getNumber(), fromB ? 1 : 0);
        }
        updateRateDisplay(btn);
        AppSettings settings = VippieApplication.getSettings();
        String countryCode = settings.getCountryCode();
        // The number is read back from the text view and rewritten in formatted form on every key.
        numberText.setText(PhoneNumbers.formatInternational(getNumber(), countryCode));
        if (listener != null) {
            listener.onProgress(btn.getId());
        }
    }

    private void updateRateDisplay(Button btn) {
        // A lookup needs lookups enabled, a rate service and a prepared number of at least five
        // characters; e.g. a prepared 1234 hides the label, while 12345 goes on.
        boolean searchNumber = true;
        searchNumber = searchNumber && lookupEnabled;
        searchNumber = searchNumber && rateProvider != null;
        searchNumber = searchNumber && MediaHandler.prepareNumber(getNumber()).length() >= 5;
        if (searchNumber) {
        	// Cancels the lookup still queued from an earlier key, so fast typing ends in one
        	// lookup for the final number.
        	handler.removeMessages(4);
            String dialpadNumber = getNumber();

            // calls to known app users are free, any other number gets a rate lookup
            searchNumber = searchEngine.getSipNumberFor(dialpadNumber).equals("sip_not_found");
            searchNumber = searchNumber
                    || searchEngine.getSipNumberFor(dialpadNumber).equals("non_vippie_user");
            if (!searchNumber) {
                setTextToDialpad(getResources().getString(R.string.phone_type_free));
            }

            if (searchNumber) {
                
                // The lookup text is the prepared number with int in front, e.g. a prepared
                // 4812345 gives int4812345.
                String dialingNumber = "int" + MediaHandler.prepareNumber(getNumber());
                if (dialingNumber != null && dialingNumber.length() != 0) {
                    Message m = handler.obtainMessage(4, dialingNumber);
                    
                    // setNumber passes null, so its lookup waits 2000 ms like ordinary keys; only
                    // the call key sends the message at once.
                    if (btn == null) {
                        handler.sendMessageDelayed(m, 2000);
                    } 
                    else {
                        if (btn.getId() != R.id.dialpad_btn_dialer_call) {
                            handler.sendMessageDelayed(m, 2000);
                        } else {
                            handler.sendMessage(m);
                        }
                        Log.debug();
                    }
                }
            }
        } else {
            // The label is hidden, not cleared, so getCallMode still returns its last text.
            checkRateText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final boolean onButtonLongClick(Button btn) {
        boolean isLongPressed = super.onButtonLongClick(btn);
        // Long press on 1 reports call-ready only with the full character set and a listener, and
        // then counts as handled.
        if (btn.getId() == R.id.dialpad_btn_1 && !onlyDigits && listener != null) {
            listener.onCallReady();
            isLongPressed = true;
        }
        return isLongPressed;
    }

    private void enableSounds() {
        // Every key but backspace gets the pool, including balance and call, which setSounds gives
        // no sound index.
        for (int id : buttonIds) {
            if (id != R.id.dialpad_btn_bckspace) {
                MultiCharacterButton btn = (MultiCharacterButton) getButton(id);
                btn.setSoundPool(soundPool);
            }
        }
    }

    private void disableSounds() {
        // Keys let go of the pool before it is released and nulled, so none holds a released pool
        // and the next setSounds(true) builds a new one; with sounds already off this does
        // nothing.
        if (soundPool != null) {
            for (int id : buttonIds) {
                if (id != R.id.dialpad_btn_bckspace) {
                    MultiCharacterButton btn = (MultiCharacterButton) getButton(id);
                    btn.setSoundPool(null);
                }
            }
            soundPool.release();
            soundPool = null;
        }
    }

    public void setOnlyDigits(boolean status) {
        onlyDigits = status;
        setCharacters(status ? digitCharacters : buttonCharacters);
    }

    public void setVibration(boolean status) {
        if (status) {
            // Set through a static MultiCharacterButton method rather than on this dialpad's keys
            // one by one; null turns vibration off.
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            MultiCharacterButton.setVibrator(v);
        } else {
            MultiCharacterButton.setVibrator(null);
        }
    }

    public void setSounds(boolean status) {
        if (status) {
            // Already on: returning keeps the existing pool and its loaded sounds instead of
            // building a second one.
            if (soundPool != null) {
                return;
            }
            Context ctx = getContext();
            // Up to 12 streams at once on the ring stream; each of the 12 keys 0 to 9, * and #
            // gets its own load result as its sound index.
            soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_0)).setSoundIndex(soundPool.load(ctx, R.raw.btn_0, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_1)).setSoundIndex(soundPool.load(ctx, R.raw.btn_1, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_2)).setSoundIndex(soundPool.load(ctx, R.raw.btn_2, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_3)).setSoundIndex(soundPool.load(ctx, R.raw.btn_3, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_4)).setSoundIndex(soundPool.load(ctx, R.raw.btn_4, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_5)).setSoundIndex(soundPool.load(ctx, R.raw.btn_5, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_6)).setSoundIndex(soundPool.load(ctx, R.raw.btn_6, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_7)).setSoundIndex(soundPool.load(ctx, R.raw.btn_7, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_8)).setSoundIndex(soundPool.load(ctx, R.raw.btn_8, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_9)).setSoundIndex(soundPool.load(ctx, R.raw.btn_9, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_ast)).setSoundIndex(soundPool.load(ctx, R.raw.btn_ast, 1));
            ((MultiCharacterButton) getButton(R.id.dialpad_btn_hash)).setSoundIndex(soundPool.load(ctx, R.raw.btn_hash, 1));
            // Hands the pool to the keys only after every index is set.
            enableSounds();
        } else {
            disableSounds();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this rateProvider is null, so updateRateDisplay hides the label and checkRate does
        // nothing.
        listener = null;
        if (rateProvider != null) {
            rateProvider.removeListener(this);
            rateProvider = null;
        }
    }

    /**
     * A paused keypad starts no number lookups and drops the one still queued.
     */
    public void setPaused(boolean paused) {
        lookupEnabled = !paused;
        if (paused) {
            handler.removeMessages(4);
        }
    }

    public void setListener(CallContentListener listener) {
        this.listener = listener;
    }

    public void setNumber(String number) {
        // Unlike onButtonClick, the listener here gets the formatted text, with code 2, and the
        // lookup gets a null button so it is delayed.
        String formated = PhoneNumbers.formatInternational(number, VippieApplication.getSettings().getCountryCode());
        numberText.setText(formated);
        updateRateDisplay(null);
        if (listener != null) {
            listener.onStatusChanged(formated, 2);
        }
    }

    public String getNumber() {
        // The text view is the only store of the number; each call strips the displayed text again
        // with PhoneNumbers.stripNonDialChars.
        return PhoneNumbers.stripNonDialChars(numberText.getText().toString());
    }

    public String getPreparedDialpadNumber() {
    	return MediaHandler.prepareNumber(getNumber());
    }

    @Override
    public final void onRateInfo(RateInfo info) {
        // The prefix is reduced to digits and dots, e.g. +48 123-45 gives 4812345; an answer for a
        // number no longer on the pad is only logged.
        if (getPreparedDialpadNumber().equals(info.prefix.replaceAll("[^\\d.]", ""))) {
            // An empty rate changes no text, yet the listener below still gets the info.
            if (!"".equals(info.rate)) {
                if (MediaHandler.prepareNumber(getNumber()).length() >= 5) {
                    String rateDisplay = String.format("%s %s", CurrencyFormatter.withSymbol(info.rate), getResources().getString(
                            R.string.dialpad_rate_suffix));
                    checkRateText.setText(rateDisplay);
                    checkRateText.setVisibility(View.VISIBLE);
                }
            }
            if (listener != null) {
                listener.onUserFound(info);
            }
        } else {
            Log.debug();
        }
    }

    void checkRate(String number) {
        // Any exception from the settings or the rate service is caught and logged, so it never
        // reaches the caller.
        try {
            AppSettings settings = VippieApplication.getSettings();
            if (rateProvider != null) {
                RateService provider = rateProvider;
                settings.getAuthName();
                settings.getPassword();
                provider.checkRate(number);
            }
            Log.debug();
        } catch (Exception e) {
            Log.warn("Dialpad checkRate error", e);
        }
    }
}
