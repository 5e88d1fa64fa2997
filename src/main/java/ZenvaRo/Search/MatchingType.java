/*
 * Integer codes for the kinds of text matching, with zero marking an invalid kind.
 */
package ZenvaRo.Search;

public class MatchingType
{
    public static final int INVALID = 0;
    public static final int NORMAL = 1;
    public static final int REGEX = 2;
    public static final int FUZZY = 3;
    public static final int FUZZY_WORDS = 4;
}
