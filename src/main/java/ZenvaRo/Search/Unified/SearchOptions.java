/*
 * Plain holder of search settings: result limit, search type, scope, minimum selector score, and
 * flags for location, ancestors, ancestors on error and invisible children. The constructor sets
 * all of them once.
 */
package ZenvaRo.Search.Unified;

public class SearchOptions
{
	/**
	 * Maximum number of results
	 */
	public int maxResults;

	public int searchType;

	public int scope;

	public double minSelectorScore;

	public boolean requestedLocation;

    public boolean requestedAncestors;

    public boolean requestedAncestorsForError;

    public boolean searchInvisibleChildren;
	
	public SearchOptions(int maxResults, int searchType, int scope, double minSelectorScore, boolean requestedLocation, boolean requestedAncestors, boolean requestedAncestorsForError, boolean searchInvisibleChildren)
	{
		this.maxResults = maxResults;
		this.searchType = searchType;
		this.scope = scope;
		this.minSelectorScore = minSelectorScore;
		this.requestedLocation = requestedLocation;
		this.requestedAncestors = requestedAncestors;
		this.requestedAncestorsForError = requestedAncestorsForError;
		this.searchInvisibleChildren = searchInvisibleChildren;
	}
	
	/**
	 * Fixed upper bound of 50000000 results, the same for every instance whatever its maxResults.
	 */
	public static int getMaxResultsLimit() {
		return 50000000;
	}

}
