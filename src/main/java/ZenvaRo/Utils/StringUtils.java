/*
 * String helpers that replace every occurrence of a substring, parse a space- or comma-separated
 * state list into a lowercase set, and split on delimiter characters.
 */
package ZenvaRo.Utils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public class StringUtils {
    private static int IndexOf(StringBuffer s, String str, int fromIndex) {
        // Converts the whole buffer to a String on every search, so each call copies the current
        // contents.
        return s.substring(0).indexOf(str, fromIndex);
    }

    public static String ReplaceAll(String text, String oldStr, String newStr) {
        StringBuffer strBuff;
        int found;
        int lenOfStr;
        int from = 0;

        // A null or empty search string returns the text as it is.
        if (oldStr == null || oldStr.equals(""))
        {
            return text;
        }

        strBuff = new StringBuffer(text);
        lenOfStr = oldStr.length();

        for (;;) {
            // Searching from past the inserted text keeps it from being matched again: replacing
            // "a" with "aa" in "aa" gives "aaaa" and stops instead of looping.
            found = IndexOf(strBuff, oldStr, from);
            if (found == -1)
            {
                break;
            }
            else
            {
                strBuff.replace(found, found + lenOfStr, newStr);
                // the search goes on after the replacement, as a replace-all does
                from = found + newStr.length();
            }
        }

        return strBuff.substring(0);
    }

    public static Set parseJState(String expandStateS)
    {
        // Null or empty input yields null, not an empty set.
        if (expandStateS == null || expandStateS.equals(""))
            return null;

        Set requiredExpandState = new HashSet();
        String jState = "";
        int len = expandStateS.length();
        for (int i = 0; i < len; i++)
        {
            char c = expandStateS.charAt(i);
            // Spaces and commas both separate names, and runs of them add no empty entries. For
            // example, "Expanded, Visible,expanded" gives {expanded, visible}, since names are
            // lowercased with Locale.US and the set drops duplicates.
            if (c == ' ' || c == ',')
            {
                if (!jState.equals(""))
                {
                    requiredExpandState.add(jState.toLowerCase(Locale.US));
                    jState = "";
                }
            }
            else
            {
                jState = jState + c;
            }
        }

        if (!jState.equals(""))
            requiredExpandState.add(jState.toLowerCase(Locale.US));

        return requiredExpandState;
    }

    public static String[] splitString1_3(String s, String delim) {
        // StringTokenizer treats each character of delim as a separator and skips empty tokens, so
        // "a,,b" split on "," gives ["a", "b"].
        StringTokenizer st = new StringTokenizer(s, delim);
        String[] results = new String[st.countTokens()];
        int count = 0;
        while (st.hasMoreTokens()) {
            results[count] = st.nextToken();
            count++;
        }
        return results;
    }
}
