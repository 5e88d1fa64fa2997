/*
 * Holds the matching state of one selector tag: the policy that scores an element, the capped
 * collection of accepted hits, and the ids of previous-tag hits under which this tag may match. In
 * FIND_FIRST searches capped at one result, it works in index mode and stores only the nth
 * qualifying hit, as given by the container's index attribute.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.Constants.SearchType;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;
import ZenvaRo.Utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class TagMatchingBehavior
{
	private final TagMatchingPolicy tagMatchingPolicy;
    private final ResultsCollection resultsCollection;
    private int searchType = SearchType.FIND_FIRST;
    private int requiredIndex = 0;
    private int currentIndex = 0;
    /**
     * Holds ids added by setInterestedInDescendantsOf; duplicates are not filtered.
     */
    private List interestingAncestorIds = new ArrayList(); // List<long>

    public TagMatchingBehavior(AttributesContainer attributesContainer, int maxResults, int searchType)
    {
        tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
        resultsCollection = new ResultsCollection(maxResults);
        this.searchType = searchType;

        // searchType must be assigned before this check, which reads it together with the
        // collection's cap.
        if (isMatchingIndex())
        {
            // Without an index attribute, the first qualifying hit is taken. With nIndex 3, the
            // first two accept calls are rejected and the third reaches the collection.
            requiredIndex = (attributesContainer.nIndex != null) ? attributesContainer.nIndex.value : 1;
        }
    }

    public void setInterestedInDescendantsOf(long id)
    {
    	if (id != ResultIdGenerator.EMPTY_ID)
    	{
    		interestingAncestorIds.add(new Long(id));
        }
    }

    /**
     * Walks parentIds from the last entry back and returns the registered ids in that reversed
     * order. Without the descendant check, it stops at the first unregistered id, so only a
     * trailing run counts. E.g. [5,7,9] with 7 registered gives [] without the check and [7] with
     * it.
     */
    public List findInterestingParentIds(List parentIds, boolean performDescendantRelationshipCheck)
    {
        List interestingParentIds = new ArrayList(); // List<long>
        
        if(parentIds == null) 
        	return interestingParentIds;

        for (int parentIndex = parentIds.size()- 1; parentIndex >= 0; parentIndex--)
        {
        	Long parentId = (Long)parentIds.get(parentIndex);
            if (interestingAncestorIds.contains(parentId))
            {
                interestingParentIds.add(parentId);
            }
            else if (!performDescendantRelationshipCheck)
            {
                break;
            }
        }

        return interestingParentIds;
    }

    public MatchingResult match(AttributeAccessPolicy attributeAccessPolicy)
    {
        return tagMatchingPolicy.match(attributeAccessPolicy);
    }

    /**
     * In index mode a single stored hit is the target, so the tag counts as full even if the
     * collection could take more.
     */
    public boolean isFull()
    {
        if (isMatchingIndex())
        {
            if (resultsCollection.getResults().size()==1)
                return true;
        }

        return resultsCollection.isFull();
    }

    public boolean isEmpty() {return resultsCollection.isEmpty(); }

    public boolean isMatchingIndex()
    {
        return searchType == SearchType.FIND_FIRST
               && resultsCollection.getMaxResults() == 1;
    }

    /**
     * currentIndex counts every call in index mode, accepted or not, so only the nth call can
     * store; later calls never equal requiredIndex again.
     */
    public boolean accept(SearchResult parent)
    {
        if (isMatchingIndex())
        {
            currentIndex++;
            if (currentIndex == requiredIndex)
            {
                return resultsCollection.accept(parent);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return resultsCollection.accept(parent);
        }
    }

    /**
     * Picks the stored hit with the highest selector score whose id is in parentIds; on a tie the
     * earliest stays, because isGreater is strict. Returns null when parentIds is null or no id
     * matches.
     */
    public SearchResult findHighestScoringResult(List parentIds)
    {
        if(parentIds == null)
        	return null;
        
        SearchResult bestResult = null;
        List sr_list = resultsCollection.getResults();
        
        for (int i = 0; i < sr_list.size(); i++)
        {
        	SearchResult parentResult = (SearchResult)sr_list.get(i);
            if (parentIds.contains(new Long(parentResult.id)) &&
                (bestResult == null || MathUtils.isGreater(parentResult.getSelectorScore(), bestResult.getSelectorScore())))
            {
                bestResult = parentResult;
            }
        }

        return bestResult;
    }

    public int getAttributeCount() {return tagMatchingPolicy.getAttributeCount();    }

    /**
     * Reports failure only as a fresh marker, and only when nothing was stored.
     */
    public ElementNotFoundError getError()
    {
        if (isEmpty())
            return new ElementNotFoundError();
        else
            return null;
    }

    public void updateBeforeSave(boolean requestedLocation)
    {
    	List sr_list = resultsCollection.getResults();
    	for(int i = 0; i < sr_list.size(); i++)
    	{
    		SearchResult parentResult = (SearchResult)sr_list.get(i);
    		parentResult.updateBeforeSave(requestedLocation);
    	}
    }
    
    public  ResultsCollection getResultsCollection() {return resultsCollection;}    
    
    /**
     * Gives a cell hint only for exact matching: no fuzzy attributes, and both coordinates present
     * and not -1. Otherwise it returns null, so the full child walk is used.
     */
    public TableSpecialCaseData getAttributesForTableSpecialCase()
    {
    	AttributesContainer attributesContainer = tagMatchingPolicy.getAttributesContainer();
     	        
        if (!attributesContainer.hasFuzzyAttributes() && 
        		attributesContainer.tableRow != null && 
        		attributesContainer.tableCol != null)
        {
        	int tableRow = attributesContainer.tableRow.value;
        	int tableCol = attributesContainer.tableCol.value;

            if ((tableRow != TableSpecialCaseData.INVALID_TABLE_COORDINATE) && 
            		(tableCol != TableSpecialCaseData.INVALID_TABLE_COORDINATE))
        	    return new TableSpecialCaseData(tableRow, tableCol);
        }
        return null;
    }    
}
