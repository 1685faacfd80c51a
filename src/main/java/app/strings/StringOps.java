package app.strings;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringOps extends StringOpsBase {
    public static boolean contains(String str, String other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Mask 2 leaves bit 4 clear, so this match ignores case.
        return indexOf(2, str, other) >= 0;
    }

    public static final int indexOfIgnoreCase(String $this$indexOf, String str, int startIndex, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "string");
        if (ignoreCase) {
            // A negative start is treated as 0.
            int startIndex2 = startIndex < 0 ? 0 : startIndex;
            // Candidate starts run up to the text length. regionMatches returns false wherever str
            // would run past the end, and an empty str matches at the clamped start.
            int lastIndex = kotlin.ranges.IntProgression.Companion.fromClosedRange(startIndex2, $this$indexOf.length() > $this$indexOf.length() ? $this$indexOf.length() : $this$indexOf.length(), 1).getLast();
            if (startIndex2 <= lastIndex) {
                while (true) {
                    int index = startIndex2;
                    String source = $this$indexOf;
                    int length = str.length();
                    if (ignoreCase) {
                        if (str.regionMatches(ignoreCase, 0, source, index, length)) {
                            return index;
                        }
                    } else if (str.regionMatches(0, source, index, length)) {
                        return index;
                    }
                    if (startIndex2 == lastIndex) {
                        break;
                    }
                    startIndex2++;
                    $this$indexOf = source;
                }
            }
            return -1;
        }
        return $this$indexOf.indexOf(str, startIndex);
    }

    // Bit 4 of the mask selects the case-sensitive search.
    public static int indexOf(int i, String text, String str) {
        return indexOfIgnoreCase(text, str, 0, (i & 4) == 0);
    }

    public static String substringAfter(String substringAfter, String delimiter) {
        Intrinsics.checkNotNullParameter(delimiter, "delimiter");
        // Mask 6 sets bit 4, so the delimiter must match case exactly. With no match the whole
        // input is returned; "a=b=c" after "=" gives "b=c".
        int indexOf = indexOf(6, substringAfter, delimiter);
        if (indexOf == -1) {
            return substringAfter;
        }
        String substring = substringAfter.substring(delimiter.length() + indexOf, substringAfter.length());
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    /**
     * isSpaceChar also covers no-break spaces; an input of only such characters yields an empty
     * sequence.
     */
    public static CharSequence trim(String trim) {
        Intrinsics.checkNotNullParameter(trim, "<this>");
        int start = trim.length() - 1;
        boolean startFound = false;
        int endIndex = 0;
        while (endIndex <= start) {
            char match = trim.charAt(!startFound ? endIndex : start);
            boolean isWhitespace = Character.isWhitespace(match) || Character.isSpaceChar(match);
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    endIndex++;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                start--;
            }
        }
        // start is the last kept index, hence the +1; " ab " ends with endIndex 1 and start 2, and
        // returns "ab".
        return trim.subSequence(endIndex, start + 1);
    }
}
