/*
 * Bundles the input of one partial search: the attribute containers to match, the search options,
 * the parent score and a future attribute count. All are stored as given, with no copy or check.
 */
package ZenvaRo.Search.Unified;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.DoubleSummaryStatistics;

public class PartialSearchRequest
{
	public AttributesContainer[] attributeContainers;
    public SearchOptions searchOption;
    public DoubleSummaryStatistics parentScore;
    public int futureAttributeCount;
	
	public PartialSearchRequest(
	    AttributesContainer[] attributeContainers, 
	    SearchOptions searchOption, 
	    DoubleSummaryStatistics parentScore, 
	    int futureAttributeCount
	)
	{
		this.attributeContainers = attributeContainers;
        this.searchOption = searchOption;
        this.parentScore = parentScore;
        this.futureAttributeCount = futureAttributeCount;
	}	  
}
