package ZenvaRo.Search.Unified;

import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;

import java.util.ArrayList;
import java.util.List;

// FindSelectorsResult delivers ResultsCollection projections and an optional search error.
public class FindSelectorsResult
{
	// where the match occured
	public ResultsCollectionProjection resultsCollection;	
	public ResultsCollectionProjection[] ancestors;
	public ElementNotFoundError searchError;
	

	/**
	 * Uses an empty ancestor list, so ancestors is a zero-length array, not null.
	 */
	public FindSelectorsResult(ResultsCollection resultsCollection, ElementNotFoundError searchError)
	{
		this(resultsCollection, searchError, new ArrayList<ResultsCollection>());
	}
		
	public FindSelectorsResult(ResultsCollection resultsCollection, ElementNotFoundError searchError, List<ResultsCollection> ancestors)
	{
		// resultsCollection must not be null, because it is projected at once.
		this.resultsCollection = resultsCollection.toProjection();
		// an optional search error as it might contain zero matches
		this.searchError = searchError;
	
		// The array is sized from the list before copying, so the ancestor order stays the same.
		this.ancestors = new ResultsCollectionProjection[ancestors.size()];
		
		int j=0;
		for (ResultsCollection ancestor : ancestors) {
				this.ancestors[j++] = ancestor.toProjection();  
		}
	}
}
