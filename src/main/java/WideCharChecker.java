/**
 * Tells the characters that take a full-width cell: the East Asian wide and
 * full-width ones (Hangul Jamo, CJK, Hangul syllables, full-width forms).
 */
public class WideCharChecker {

    public static boolean isWide(char c) {
        return (c >= '\u1100' && c <= '\u115F') || (c >= '\u2E80' && c <= '\uA4CF')
            || (c >= '\uAC00' && c <= '\uD7A3') || (c >= '\uF900' && c <= '\uFAFF')
            || (c >= '\uFF00' && c <= '\uFF60') || (c >= '\uFFE0' && c <= '\uFFE6');
    }
}
