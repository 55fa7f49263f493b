/*
 * Binds a text message row. A click fills the holder's text view from the message body. A long
 * click makes the text view visible again and hides the attachment container when the layout has
 * one.
 */
package unique.packagename.messages.row;

import android.text.Html;
import android.view.View;

import com.jalvatra.messages.ChatMessage;

import unique.packagename.messages.EmoticonImageGetter;
import unique.packagename.messages.MessageHtmlFormatter;
import unique.packagename.messages.TildeEscaper;

/**
 * A text message row: the body is shown with links and emoticon images.
 */
final class TextRow extends AttachmentBase implements AttachmentListener {

    private final MessageListContext listContext;

    TextRow(ChatMessage message, MessageListContext listContext) {
        super(message);
        this.listContext = listContext;
    }

    @Override
    public void onAttachmentLongClick(View v) {
        MessageRowHolder holder = (MessageRowHolder) v.getTag();
        holder.textView.setVisibility(View.VISIBLE);
        if (holder.attachmentContainer != null) {
            holder.attachmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachmentClick(View v) {
        MessageRowHolder holder = (MessageRowHolder) v.getTag();
        // A null body is bound as an empty string, so the chain below always receives text.
        String body = session.body != null ? session.body : "";
        // Tildes are unescaped before links are added, and the result is then parsed as HTML, with
        // the emoticon getter supplying the images.
        holder.textView.setText(Html.fromHtml(
                MessageHtmlFormatter.linkify(TildeEscaper.unescapeTilde(body)),
                new EmoticonImageGetter(listContext.context), null));
    }
}
