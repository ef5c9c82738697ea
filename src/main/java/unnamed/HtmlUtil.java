/*
 * Converts HTML to a Spanned in compact mode, where block elements are separated by single line
 * breaks.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

/** Turns lesson HTML into styled text; null reads as empty. */
public class HtmlUtil {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_COMPACT);
    }
}
