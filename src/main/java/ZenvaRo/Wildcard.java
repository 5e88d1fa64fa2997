package ZenvaRo;

/**
 * Determines whether a string matches a wilcard pattern.
 * Supports wildcards * and ?, and escape character \
 * */
public class Wildcard {

    /**
     * Decides whether two strings are equal or a match.
     * @param com Component we want to compare with pattern
     * @param pattern Pattern we want to compare with component property value
     * @return true if property equals pattern or equals respects wildcard string
     */
    public static boolean equalsOrMatch(String com, String pattern){
        // Null on either side counts as empty, so a null string matches a null pattern, "" or a
        // pattern made only of '*'.
        if(com == null)
            com = "";
        if(pattern == null)
            pattern="";

        // Equality is tried first, so a pattern holding escapes still matches an identical string.
        // For example, pattern a\b matches the string a\b, although as a wildcard it would only
        // match ab.
        if(com.equals(pattern))
            return true;
        else
            return match(com, pattern, 0, 0);
    }

    /**
     *
     * @param str String to be compared with pattern
     * @param pattern Pattern we want to compare with component property value
     * @param strIdx Index from which to start comparing str
     * @param pattIdx Index from which to start comparing pattern
     * @return true if property equals pattern or equals respects wildcard string
     */
    private static boolean match(String str, String pattern, int strIdx, int pattIdx)
    {
        int lp = pattIdx;
        int lpt = strIdx;
        int pattLen = pattern.length();

        // This looks at the whole pattern, not at pattIdx.
        if(pattLen == 1 && pattern.charAt(0) == '*'){//pattern consists only of * wildcard
            return true;
        }

        int strLength = str.length();
        boolean escaped = false;
        while (true) {
            //string exhausted: matches only if the rest of the pattern consists of * wildcards
            if (lpt >= strLength) {
                while (lp < pattLen && pattern.charAt(lp) == '*') {
                    lp++;
                }
                return lp >= pattLen;
            }
            //pattern exhausted before the string
            if (lp >= pattLen) {
                return false;
            }
            char nextPatternChar = pattern.charAt(lp);
            if (!escaped) {
                // The backslash is consumed and the next pattern character is taken literally. A
                // trailing backslash never matches except through the equality check.
                if (nextPatternChar == '\\') {//escape character found
                    lp++;
                    escaped = true;
                    continue;
                } else if (nextPatternChar == '?') {//'?' is a wildcard character for any character
                    // The string-exhausted case returned above, so '?' always has exactly one
                    // character to consume here.
                    lpt++;
                    lp++;
                    continue;
                } else if (nextPatternChar == '*') {//use recursion to check if rest of the pattern matches any rest of the string
                    char nextNextChar = 0;
                    if (lp + 1 < pattLen) {
                        nextNextChar = pattern.charAt(lp + 1);
                    }

		    // A run of '*' collapses to one, so the suffix search below runs once per run.
		    if(nextNextChar == '*') {
						lp++;
						continue;
					}
					else
					{
						//we land here when the next char in the pattern after * isn't *
						//so either the next pattern char is a wildchar?, wildchar*, or a literal (a normal char)
						lp++;
						//try to match the rest of the pattern against every remaining suffix of the string,
						//starting with the shortest one
						for(int end = str.length(); end >= lpt; end--)
						{
							//if match in the remaining portion we stop and say we match, by returning correspondingly
							if(Wildcard.match(str, pattern, end, lp))
								return true;
						}
						//if we get out of the loop without matching (by returning with TRUE)
						//it means that we didn't match the string with the pattern
						return false;
                    }
                }
            } else { // (escaped)
                // The escaped character falls through to the literal comparison, even if it is
                // '*', '?' or '\'.
                escaped = false;
            }

            // Reached for literals and escaped characters. The comparison is case-sensitive.
            char toMatch = pattern.charAt(lp);
            char charInStr = str.charAt(lpt);
            if (toMatch == charInStr) {//pattern matches	
                lp++;
                lpt++;
            } else { // don't match
                return false;
            }
        } // end while
    }

}
