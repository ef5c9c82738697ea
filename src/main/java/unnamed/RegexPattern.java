/*
 * Holds one compiled regular expression and checks whether it matches starting exactly at a given
 * offset of a string, returning a RegexMatch or null.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {
    public final Pattern pattern;

    public RegexPattern(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        this.pattern = compile;
    }

    public final RegexMatch matchPrefixAt(int startIndex, String input) {
        // Transparent bounds let lookarounds and \b see text before startIndex, while
        // non-anchoring bounds stop ^ matching at startIndex unless it is 0.
        Matcher useTransparentBounds = this.pattern.matcher(input).useAnchoringBounds(false).useTransparentBounds(true);
        int length = input.length();
        Matcher region = useTransparentBounds.region(startIndex, length);
        RegexMatch regexMatch = null;
        if (region.lookingAt()) {
            regexMatch = new RegexMatch(region, input);
        }
        return regexMatch;
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        return pattern;
    }
}
