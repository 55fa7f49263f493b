package unique.packagename.messages;

/**
 * One emoticon: the text typed into a message and the image shown for it.
 */
public final class Emoticon {

    public final String text;
    public final int imageResId;

    Emoticon(String text, int imageResId) {
        this.text = text;
        this.imageResId = imageResId;
    }

    @Override
    public String toString() {
        return text;
    }
}
