package alrato.utils.formats;

public class ParseUtils
{

    /**
     * The lazy match stops at the first closing marker. DOTALL ((?s)) lets it span lines.
     */
    private static final String REGEX_REMOVE_HTML = "(?s)<!\\s*--(.*?)(--\\s*\\>)";

    /**
     * Removes the HTML comments from the content.
     */
    public static String removeHTMLComments(String htmlCode)
    {
        return htmlCode.replaceAll(REGEX_REMOVE_HTML, "");
    }

}
