/*
 * Captures one match as plain values so it outlives the matcher.
 */
package unnamed;

import java.util.regex.Matcher;

/** One match of a {@link RegexPattern}: the matched text and where it starts and ends in the input. */
public final class RegexMatch {
    public final String value;
    public final int start;
    public final int end;

    public RegexMatch(Matcher matcher, String input) {
        this.start = matcher.start();
        this.end = matcher.end();
        // The substring fixes value now, so later find calls on the matcher cannot change it; end
        // is exclusive, so value's length is end minus start.
        this.value = input.substring(start, end);
    }
}
