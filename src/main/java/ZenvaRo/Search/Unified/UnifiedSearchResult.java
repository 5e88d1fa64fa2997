/*
 * Pairs the selector results of a search with the id the search ended with, both stored unchanged.
 */
package ZenvaRo.Search.Unified;

public class UnifiedSearchResult
{
	  public FindSelectorsResult[] findSelectorsResults;
  	public long endedWithId;
	
		public UnifiedSearchResult(FindSelectorsResult[] findSelectorsResults, long endedWithId)
		{
			this.findSelectorsResults = findSelectorsResults;
  		this.endedWithId = endedWithId;
		}	  
}
