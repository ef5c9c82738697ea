/*
 * matchPrefixAt(start, text) matches only at start. For example, "b+" at 1 in "abbbc" gives "bbb"
 * from 1 to an exclusive end of 4, and it gives null at 0, where 'a' stands. A lookbehind still
 * sees the text before start, so "(?<=a)b" matches at 1 but not at 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RegexPatternTest {

    @Test
    public void matchesOnlyAtTheStartIndex() {
        RegexMatch match = new RegexPattern("b+").matchPrefixAt(1, "abbbc");
        assertEquals("bbb", match.value);
        assertEquals(1, match.start);
        assertEquals(4, match.end);
        assertNull(new RegexPattern("b+").matchPrefixAt(0, "abbbc"));
    }

    @Test
    public void lookbehindSeesTextBeforeTheStartIndex() {
        assertNotNull(new RegexPattern("(?<=a)b").matchPrefixAt(1, "abbbc"));
        assertNull(new RegexPattern("(?<=a)b").matchPrefixAt(2, "abbbc"));
    }
}
