/*
 * Matches one selector, a chain of attribute containers, against elements as the search visits
 * them, with one TagMatchingBehavior per container. For each visited element, match tries every
 * tag that is not yet full. A hit is linked to the best-scoring previous-tag hit among the
 * element's ancestors and stored. match then reports whether the caller should descend into the
 * element's children, optionally with table-cell hints. A stored hit on tag i registers its id
 * with tag i+1, so later tags match only under earlier ones. After the walk, saveToResults
 * packages the last tag's hits, the optional ancestor hits and the first error as a
 * FindSelectorsResult.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.Constants.SearchType;
import ZenvaRo.Search.Unified.Errors.ElementNotFoundError;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.SearchOptions;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class SelectorMatchingBehavior
{
	private final PartialSearchRequest partialSearchRequest;
    private final List tagInfos;// List<TagMatchingBehavior>;
    private boolean isCompleted = false;
    /**
     * Set during saveToResults from the first tag with no hits, and never replaced once non-null.
     */
    private ElementNotFoundError searchError;
    
    public SelectorMatchingBehavior(PartialSearchRequest partialSearchRequest)
    {
        this.partialSearchRequest = partialSearchRequest;
        this.tagInfos = new ArrayList(); // List<TagMatchingBehavior>
        
        for(int i = 0; i < partialSearchRequest.attributeContainers.length; i++)
        {
        	AttributesContainer ac = partialSearchRequest.attributeContainers[i];
        	
        	int maxResults = partialSearchRequest.searchOption.maxResults;


            // A greedy tag without fuzzy attributes keeps the requested cap, tightened to 1 for
            // FIND_FIRST. A fuzzy or non-greedy tag other than the last gets the global limit. For
            // example, with three containers where only the first is non-greedy and the search is
            // FIND_ALL, tag 0 gets getMaxResultsLimit() and tags 1 and 2 keep maxResults.
            if (ac.isGreedySearch() && !ac.hasFuzzyAttributes())
            {
                if (partialSearchRequest.searchOption.searchType == SearchType.FIND_FIRST)
                {
                    maxResults = 1;
                }
            }
            else
            {
                if (i + 1 != partialSearchRequest.attributeContainers.length)
                {
                    maxResults = SearchOptions.getMaxResultsLimit();
                }
            }            
            
        	tagInfos.add(new TagMatchingBehavior(ac, maxResults, partialSearchRequest.searchOption.searchType));	
        }        
    }

    /**
     * Called once per visited element: parent carries that element, and parentIds holds the result
     * ids of its ancestors. If invisible elements are excluded and this one is not both VISIBLE
     * and SHOWING, the result is empty and addChildren is false.
     */
    public TagMatchingResult match(AttributeAccessPolicy attributeAccessPolicy, SearchResult parent, boolean isTopLevelParent, List parentIds)
    {    	    	
        TagMatchingResult result = new TagMatchingResult();

        if(!this.partialSearchRequest.searchOption.searchInvisibleChildren && !isVisible(parent.element))
            return result;

        int scope = this.partialSearchRequest.searchOption.scope;
        // Outside FIND_CHILDREN, any ancestor may link to a previous-tag hit. With FIND_CHILDREN,
        // only a trailing run of parentIds qualifies (see findInterestingParentIds).
        boolean performDescendantRelationshipCheck = scope != FindScope.FIND_CHILDREN;
        for (int i = 0; i < tagInfos.size(); i++)
        {
        	TagMatchingBehavior tagInfo = (TagMatchingBehavior)tagInfos.get(i);
            if (tagInfo.isFull()) continue;

            boolean isFirstTag = i == 0;

            // With scope values 0 to 2, the second clause means FIND_DESCENDANTS, where the first
            // tag may match with no linked ancestor. Under FIND_TOP_LEVEL or FIND_CHILDREN, that
            // is allowed only when isTopLevelParent is true.
            boolean continueWithEmptyIds = isFirstTag && (isTopLevelParent || (scope != FindScope.FIND_TOP_LEVEL && scope != FindScope.FIND_CHILDREN));
            List interestingParentIds = tagInfo.findInterestingParentIds(parentIds, performDescendantRelationshipCheck);
            if (interestingParentIds.isEmpty() && !continueWithEmptyIds) continue;

            MatchingResult matchingResult = tagInfo.match(attributeAccessPolicy);
            if (matchingResult != null && matchingResult.success)
            {
            	SearchResult sr = new SearchResult(parent);
                sr.setScoreSummary(matchingResult.matchingScore);

                // Fails when the previous tag holds no hit whose id is among interestingParentIds.
                if (!initializeFromParent(sr, isFirstTag, interestingParentIds, i))
                {
                    UiPathTrace.info("Parent score not found. Failed to find the parent based on the id; Possible that it was pushed out by better results if the size limit was small");
                    continue;
                }

                boolean childrenNeeded = saveTagResult(sr, i, performDescendantRelationshipCheck);
                result.addChildren |= childrenNeeded;
                // A later tag overwrites this hint, so the last tag in the loop that asks for
                // children decides it.
                if(childrenNeeded)
                	result.tableSpecialCaseData = checkTableSpecialCaseForPushChildren(parent.element, i);
            }
            else if (scope == FindScope.FIND_DESCENDANTS || (scope == FindScope.FIND_TOP_LEVEL && !isFirstTag))
            {
                // A miss still descends for FIND_DESCENDANTS, and for FIND_TOP_LEVEL on any tag
                // after the first.
                result.addChildren = true;
                result.tableSpecialCaseData = checkTableSpecialCaseForPushChildren(parent.element, i);
            }
        }
        // A single-tag top-level search never descends, whatever the loop decided.
        if(scope == FindScope.FIND_TOP_LEVEL && tagInfos.size() == 1)
        	result.addChildren = false;
        
        return result;
    }

    /**
     * Returns the next tag's exact row and column only when elem has an AccessibleTable and the
     * TABLE role, and a next tag exists that is not full. Otherwise it returns null, which leads
     * to a normal child walk.
     */
    private TableSpecialCaseData checkTableSpecialCaseForPushChildren(AccessibleContext elem, int tagIndex)
	{
            if (elem.getAccessibleTable() == null || !elem.getAccessibleRole().equals(AccessibleRole.TABLE) ||
            	(tagIndex + 1) >= tagInfos.size())
            {
                return null; // not a table or last tag
            }

            // Get next container
            TagMatchingBehavior nextTagBehavior = (TagMatchingBehavior)tagInfos.get(tagIndex + 1);
            if(nextTagBehavior.isFull())
            {
                return null;
            }
            return nextTagBehavior.getAttributesForTableSpecialCase();
	}
	
    public void saveToResults(List results)  // List<FindSelectorsResult>
    {
        boolean requestedLocation = this.partialSearchRequest.searchOption.requestedLocation;

        for (int tagIndex = 0; tagIndex < tagInfos.size(); tagIndex++)
        {
        	TagMatchingBehavior tagInfo = (TagMatchingBehavior)tagInfos.get(tagIndex);
            if (this.searchError == null)
            {
                this.searchError = tagInfo.getError();
            }

            // the last tag in the sequence is checked for requested location
            tagInfo.updateBeforeSave(requestedLocation && (tagIndex == tagInfos.size() - 1));
        }
        
        if (tagInfos.isEmpty())
        {
            results.add(new FindSelectorsResult(new ResultsCollection(SearchOptions.getMaxResultsLimit()), searchError));
        }
        else
        {
            int collectionSize = tagInfos.size();
            int lastIndex = collectionSize - 1;

            List ancestorCollections = new ArrayList(); // List<ResultsCollection>;
            // Ancestor hits are returned when requested outright, or when requested only on error
            // and some tag stored nothing.
            boolean requestedAncestors = partialSearchRequest.searchOption.requestedAncestors
                                         || (partialSearchRequest.searchOption.requestedAncestorsForError && searchError != null);
            
            // Adds one entry per tag except the last, using empty placeholders when ancestors are
            // not requested, so the list always has tagInfos.size()-1 entries.
            for (int tagIndex = 0; tagIndex < lastIndex; tagIndex++)
            {
                if (requestedAncestors)
                {
                	TagMatchingBehavior tagInfo = (TagMatchingBehavior)tagInfos.get(tagIndex);
                    ancestorCollections.add(tagInfo.getResultsCollection());
                }
                else
                {
                    ancestorCollections.add( new ResultsCollection(SearchOptions.getMaxResultsLimit()));
                }
            }
            TagMatchingBehavior tagInfo = (TagMatchingBehavior)tagInfos.get(tagInfos.size() - 1);	    
            results.add(new FindSelectorsResult(tagInfo.getResultsCollection(), searchError, ancestorCollections));
        }
    }

    public boolean isCompleted() {return isCompleted;}

    /**
     * The first tag links to no parent (EMPTY_ID) and inherits the request's parentScore. A later
     * tag points to the best previous-tag hit among parentIds and merges that hit's score.
     */
    private boolean initializeFromParent(SearchResult sr, boolean isFirstTag, List parentIds, int tagIndex)
    {
        if (!isFirstTag)
        {
        	SearchResult parentResult = getHighestScoringParent(tagIndex, parentIds);
            if (parentResult == null) return false;
            sr.parentId = parentResult.id;
            sr.mergeScoreSummary(parentResult.matchingScore);
        }
        else
        {
            sr.parentId = ResultIdGenerator.EMPTY_ID;
            sr.mergeScoreSummary(partialSearchRequest.parentScore);
        }

        return true;
    }

    /**
     * Sums the attribute counts of the tags after pos; e.g. counts 2, 3 and 4 with pos 0 give 7.
     */
    private int getRemainingAttributesCount(int pos)
    {
        int remaining = 0;
        for (int i = pos + 1; i < tagInfos.size(); i++)
        {
        	remaining += ((TagMatchingBehavior)tagInfos.get(i)).getAttributeCount();
        }
        return remaining;
    }

    /**
     * Prunes hits that can no longer reach minSelectorScore. A middle tag passes while the
     * attributes still to come, from later tags plus futureAttributeCount, could lift the average
     * to the minimum. The last tag needs its average at or above the minimum. E.g. with minimum
     * 0.9 and average 0.8 over 4 attributes: 2 remaining gives (0.9*6 - 0.8*4)/2 = 1.1, which
     * fails, while 4 remaining gives (7.2 - 3.2)/4 = 1.0, which passes.
     */
    private boolean hasSufficientScore(SearchResult parent, int tagIndex)
    {
        // A minimum of 0 disables the check.
        if (partialSearchRequest.searchOption.minSelectorScore == 0.0) return true;

    	boolean hasSufficientScore = false;
        if (tagIndex + 1 < tagInfos.size())
        {
        	double averageScore = parent.matchingScore.GetAverage();
            int currentAttributeCount = parent.matchingScore.GetCount();
            
            double globalScore = partialSearchRequest.searchOption.minSelectorScore;
            int remainingCount = getRemainingAttributesCount(tagIndex) + partialSearchRequest.futureAttributeCount;
            int totalExpectInSelector = currentAttributeCount + remainingCount;
            // still reachable unless the remaining attributes would need an average score above 1
            hasSufficientScore =
                remainingCount == 0 ||
                !MathUtils.isGreater((globalScore * totalExpectInSelector - averageScore * currentAttributeCount) / remainingCount, 1.0);
        }
        else
        {
            hasSufficientScore = MathUtils.isGreaterEqual(parent.matchingScore.GetAverage(), partialSearchRequest.searchOption.minSelectorScore);
        }

        return hasSufficientScore;
    }
    
    /**
     * Returns whether the caller should descend. An accepted hit with enough score either fills
     * the last tag, which completes the selector and stops descent, or is registered as an
     * ancestor of interest for the next tag. A rejected hit leads to descent only outside
     * FIND_CHILDREN.
     */
    private boolean saveTagResult(SearchResult parent, int tagIndex, boolean performDescendantRelationshipCheck)
    {
        boolean childrenNeeded = true;
        // && short-circuits, so accept and its index counting run only for hits with sufficient
        // score.
        if (hasSufficientScore(parent, tagIndex) && 
            ((TagMatchingBehavior)tagInfos.get(tagIndex)).accept(parent))
        {
            if (tagIndex + 1 == tagInfos.size())
            {
                if (((TagMatchingBehavior)tagInfos.get(tagIndex)).isFull())
                {
                    isCompleted = true;
                    childrenNeeded = false;
                }
            }
            else
            {
            	TagMatchingBehavior behavior = (TagMatchingBehavior)tagInfos.get(tagIndex + 1);
                behavior.setInterestedInDescendantsOf(parent.id);
            }
        }
        else
        {
            childrenNeeded = performDescendantRelationshipCheck;
        }
        return childrenNeeded;
    }
    
    
    private SearchResult getHighestScoringParent(int tagIndex, List parentIds)
    {
        return tagIndex != 0 ? ((TagMatchingBehavior)tagInfos.get(tagIndex - 1)).findHighestScoringResult(parentIds) : null;
    }

	/**
	 * A null state set counts as invisible; both VISIBLE and SHOWING are required.
	 */
	private boolean isVisible(AccessibleContext context)
	{
	    AccessibleStateSet states = getAccessibleContextUtils().getAccessibleStateSetFromContext(context);
	    return states != null && states.contains(AccessibleState.VISIBLE) && states.contains(AccessibleState.SHOWING);
	}
    
	private UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}

	private AccessibleContextUtils getAccessibleContextUtils()
	{
		return getAccessBridge().getAccContextUtils();
	}
}
