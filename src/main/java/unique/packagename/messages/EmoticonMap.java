package unique.packagename.messages;

import com.rcs.tamaapp.R;

import java.util.regex.Pattern;

/**
 * The emoticons the picker offers and the message text shows as images. The pattern finds them
 * in HTML-encoded text, standing alone between spaces or tags; group 1 is the emoticon text,
 * which is also the image key.
 */
public final class EmoticonMap {

    public static final Emoticon[] emoticons = {
            new Emoticon(":)", R.drawable.emot_smile),
            new Emoticon(":(", R.drawable.emot_sad),
            new Emoticon(";)", R.drawable.emot_wink),
            new Emoticon(":D", R.drawable.emot_laugh),
            new Emoticon(":P", R.drawable.emot_tongue),
            new Emoticon(":O", R.drawable.emot_surprised),
            new Emoticon(":*", R.drawable.emot_kiss),
            new Emoticon("8)", R.drawable.emot_cool),
    };

    public static final Pattern pattern = buildPattern();

    private EmoticonMap() {
    }

    /**
     * The image of the given emoticon text, or 0 if it is none.
     */
    public static int getImage(String text) {
        for (Emoticon emoticon : emoticons) {
            if (emoticon.text.equals(text)) {
                return emoticon.imageResId;
            }
        }
        return 0;
    }

    private static Pattern buildPattern() {
        StringBuilder alternatives = new StringBuilder();
        for (Emoticon emoticon : emoticons) {
            if (alternatives.length() > 0) {
                alternatives.append('|');
            }
            alternatives.append(Pattern.quote(emoticon.text));
        }
        return Pattern.compile("(?<![^\\s>])(" + alternatives + ")(?![^\\s<])");
    }
}
