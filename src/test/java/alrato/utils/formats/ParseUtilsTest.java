/*
 * Checks that removeHTMLComments drops single-line and multi-line comments and leaves the text
 * around them as it was, so "a <!-- one line -->b" becomes "a b".
 */
package alrato.utils.formats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseUtilsTest {

    @Test
    public void commentsOnOneOrManyLinesGoAndTheTextAroundThemStays() {
        assertEquals("a b", ParseUtils.removeHTMLComments("a <!-- one line -->b"));
        // The newlines before and after the comment both remain, which leaves a blank line between
        // the paragraphs.
        assertEquals("<p>a</p>\n\n<p>b</p>", ParseUtils.removeHTMLComments("<p>a</p>\n<!--\nx\n-->\n<p>b</p>"));
        assertEquals("a  between  b", ParseUtils.removeHTMLComments("a <!-- one --> between <!-- two --> b"));
    }
}
