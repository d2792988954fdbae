package app.common;

/**
 * Wraps the server's HTML fragments into a page that fits a phone-wide WebView.
 */
public class HtmlUtil {

    /**
     * The fragment is placed into the body as markup, not as text. The viewport tag and the style
     * keep wide images and long words inside the screen width.
     */
    public static String wrapHtml(String content) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    /**
     * Gives the same page as wrapHtml.
     */
    public static String formatHtml(String content) {
        return wrapHtml(content);
    }
}
