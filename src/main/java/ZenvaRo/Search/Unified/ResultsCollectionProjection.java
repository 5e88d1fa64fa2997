/*
 * Holds an array of search results together with the maximum result count, both stored as given.
 */
package ZenvaRo.Search.Unified;

import ZenvaRo.Search.SearchResult;

public class ResultsCollectionProjection
{
	public SearchResult[] searchResults;
    public int maxResults;
	
	public ResultsCollectionProjection(SearchResult[] searchResults, int maxResults)
	{
		this.searchResults = searchResults;
        this.maxResults = maxResults;
	}
}
