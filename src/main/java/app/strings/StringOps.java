/*
 * Provides Kotlin-style string helpers: a substring search that can ignore case, contains and
 * substringAfter built on it, and a standalone trim. indexOf turns a flag mask into the ignoreCase
 * choice for indexOfIgnoreCase.
 */
package app.strings;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringOps extends StringOpsBase {
    public static boolean contains(String text, String other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Mask 2 leaves bit 4 clear, so the check ignores case; contains("Hello", "hell") is true.
        return indexOf(2, text, other) >= 0;
    }

    public static final int indexOfIgnoreCase(String text, String other, int startIndex, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(other, "string");
        if (ignoreCase) {
            // A negative start is clamped to 0 for the case-insensitive scan, while the
            // case-sensitive branch hands startIndex straight to String.indexOf.
            int candidate = startIndex < 0 ? 0 : startIndex;
            // Candidate starts run up to the text length. regionMatches returns false wherever other
            // would run past the end, and an empty other matches at the clamped start.
            int lastIndex = kotlin.ranges.IntProgression.Companion.fromClosedRange(candidate, text.length() > text.length() ? text.length() : text.length(), 1).getLast();
            if (candidate <= lastIndex) {
                while (true) {
                    int index = candidate;
                    String source = text;
                    int length = other.length();
                    if (ignoreCase) {
                        if (other.regionMatches(ignoreCase, 0, source, index, length)) {
                            return index;
                        }
                    } else if (other.regionMatches(0, source, index, length)) {
                        return index;
                    }
                    if (candidate == lastIndex) {
                        break;
                    }
                    candidate++;
                    text = source;
                }
            }
            return -1;
        }
        return text.indexOf(other, startIndex);
    }

    // Bit 4 of the mask selects the case-sensitive search.
    public static int indexOf(int mask, String text, String other) {
        return indexOfIgnoreCase(text, other, 0, (mask & 4) == 0);
    }

    public static String substringAfter(String text, String delimiter) {
        Intrinsics.checkNotNullParameter(delimiter, "delimiter");
        // Mask 6 has bit 4 set, so the delimiter match is case-sensitive. Example: "key=value"
        // with "=" finds index 3 and returns "value", and a missing delimiter returns the whole
        // text.
        int index = indexOf(6, text, delimiter);
        if (index == -1) {
            return text;
        }
        String rest = text.substring(delimiter.length() + index, text.length());
        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
        return rest;
    }

    /**
     * Trims characters that are whitespace or space separators, scanning inward first from the
     * start and then from the end. An empty or all-blank string returns an empty sequence.
     */
    public static CharSequence trim(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        int end = text.length() - 1;
        boolean startFound = false;
        int start = 0;
        while (start <= end) {
            char c = text.charAt(!startFound ? start : end);
            boolean isWhitespace = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                end--;
            }
        }
        // end is the last kept index, hence the +1; " ab " ends with start 1 and end 2, and
        // returns "ab".
        return text.subSequence(start, end + 1);
    }
}
