/*
 * Tests PhoneNumbers: normalizing numbers against a default country code, dropping a leading area
 * code in one case, and international formatting.
 */
package unique.packagename.sip;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumbersTest {

    @Test
    public void normalizeNumberKeepsTheIntMarkerAndAddsTheCountryCode() {
        // Spaces and dashes are dropped, the int marker stays in front, and the 00 before 48 is
        // removed.
        assertEquals("int48123", PhoneNumbers.normalizeNumber("int 0048-123", "48"));
        // A single leading 0 is replaced by the default country code, so 0123 becomes 48123.
        assertEquals("48123", PhoneNumbers.normalizeNumber("0123", "48"));
        // A null number gives an empty string, not an exception.
        assertEquals("", PhoneNumbers.normalizeNumber(null, "48"));
    }

    @Test
    public void defaultCountryDropsAMatchingAreaCodeAfterTheLeadingZero() {
        // With 55, the leading 0 and the 21 after it are both removed, and the remaining 34567890
        // gets 55 in front.
        assertEquals("5534567890", PhoneNumbers.normalizeNumber("(021) 3456-7890", "55"));
        // A number that already has +55 only loses the plus and the separators.
        assertEquals("5511987654321", PhoneNumbers.normalizeNumber("+55 11 98765-4321", "55"));
    }

    @Test
    public void formatInternationalParsesThroughLibphonenumber() {
        // The digits are grouped by the library's international format for a Polish number.
        assertEquals("+48 12 345 67 89", PhoneNumbers.formatInternational("+48123456789", "48"));
    }
}
