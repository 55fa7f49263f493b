/*
 * Checks small helpers under a plain Application: URL building from the api_base_url setting, the
 * e-mail, password and username validators, string helpers, date parsing and formatting, and SIP
 * header parsing. The URL test constructs a ContextHolder with the test context before it builds a
 * MemoryCache. Only that test writes to the default shared preferences.
 */
package unique.packagename.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unique.packagename.context.ContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

    @Test
    public void apiUrlsAreBuiltFromTheBaseUrlSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The new ContextHolder is not kept; only its construction with this context is needed
        // before the cache is used.
        new ContextHolder(context);
        Cache cache = new MemoryCache();

        // With no api_base_url stored yet, getUrl joins the path to a default base URL.
        assertEquals("https://api.example/balance.ashx", cache.getUrl("/balance.ashx"));

        // commit() writes at once, so the next call already sees the new base.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_base_url", "http://127.0.0.1:8080/").commit();
        assertEquals("http://127.0.0.1:8080/vm.ashx", cache.buildUrl("/vm.ashx"));
        assertEquals("http://127.0.0.1:8080/aa.ashx", cache.callNumber("/aa.ashx"));
        assertEquals("http://127.0.0.1:8080/did.ashx", cache.resolvePath("/did.ashx"));
        assertEquals("http://127.0.0.1:8080/search.ashx", cache.resolveUrl("/search.ashx"));
        // prepareUrl returns an absolute URL unchanged.
        assertEquals("https://shop.example/x.asmx", StringUtils.prepareUrl("https://shop.example/x.asmx"));
    }

    @Test
    public void validatorsAcceptOnlyWellFormedInput() {
        assertTrue(EmailValidator.isValid("ann.lee@mail.example"));
        // A missing domain and a null are both refused, without throwing.
        assertFalse(EmailValidator.isValid("ann@"));
        assertFalse(EmailValidator.isValid(null));
        assertTrue(InputValidator.isValidPassword("secret"));
        // The two inputs differ in length: six letters pass and five letters fail.
        assertFalse(InputValidator.isValidPassword("short"));
        assertEquals(R.string.set_username_msg_username_correct, InputValidator.checkUsername("ann.lee"));
        // checkUsername returns a string resource id, not a boolean. A name starting with a digit
        // gives the error id.
        assertEquals(R.string.registration_username_incorect, InputValidator.checkUsername("1ann"));
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmpty(""));
        // Spaces and tabs alone count as blank, but text with padding around it does not.
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertEquals("YXBw", StringUtils.encode("app"));
    }

    @Test
    public void storedDatesAreReadBack() throws Exception {
        // The date is parsed in UTC and read back in UTC, so the hour stays 10 whatever the
        // default zone is.
        Date date = DateUtils.parseDate("2014-03-02 10:11:12", TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        assertEquals(2014, calendar.get(Calendar.YEAR));
        assertEquals(10, calendar.get(Calendar.HOUR_OF_DAY));
        // Two times at opposite ends of one day still count as the same date.
        assertTrue(DateUtils.isSameDate(DateUtils.parse("2014-03-02 00:00:01"), DateUtils.parse("2014-03-02 23:59:59")));
        // 75 comes out as 01:15: one whole 60 and 15 left over, each padded to two digits.
        assertEquals("01:15", DateUtils.formatDuration(75));
    }

    @Test
    public void sipHeadersAreSplitAndFolded() {
        Map<String, HeaderValue> headers = new HashMap<>();
        // The second header line begins with a space, so it continues Content-Type. The next
        // assert shows the fold joined with a single space.
        SipMessage.parseHeaders("Event: presence\r\nContent-Type: multipart/related;\r\n boundary=\"b1\"", headers);
        assertEquals("presence", headers.get("Event").value);
        assertEquals("multipart/related; boundary=\"b1\"", headers.get("Content-Type").value);
    }
}
