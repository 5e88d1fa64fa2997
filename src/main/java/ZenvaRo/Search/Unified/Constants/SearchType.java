/*
 * Codes for how many matches a search wants, compared against searchOption.searchType.
 */
package ZenvaRo.Search.Unified.Constants;

public class SearchType
{
	public static int FIND_FIRST    = 0;
	public static int FIND_ALL      = FIND_FIRST + 1;
	public static int FIND_SIMILAR  = FIND_ALL + 1;
}
