package ZenvaRo.Search.Unified;

import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Helpers.AttributeAccessPolicy;
import ZenvaRo.Search.Unified.Helpers.ChildIterationPolicy;
import ZenvaRo.Search.Unified.Helpers.SelectorMatchingBehavior;
import ZenvaRo.Search.Unified.Helpers.TagMatchingResult;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;

/*
 * Depth first search algorithm, applied to UI tree browsing. It aims to return all 
 * possible tentative selectors found in the UI tree.
 * 
 * The algorithm is iterative not recursive and it works on a stack. 
 * The stack is kept between calls, so the search can stop when its time is up
 * and resume from the same point later.
 * 
 * 1.   It pops the top of the stack. 
 * 2.   It loops over the partial patterns not yet completed and executes matching.
 * 3.       It merges the addChildren flags of all patterns.
 * 4.   It checks whether all patterns are completed. If so, the search ends.
 * 5.   If addChildren is false, no children are added and the loop continues.
 * 6.   Otherwise it gets the children of the top element.
 * 7.   Each child is pushed on the stack with the ancestor ids extended by the top element.
 */
public class DepthFirstSearchAlgorithm {

	
	private AccessibleContext parentAccCtx;
	private boolean skipFirst = false;
	private boolean isForMonitoring = false;
	private List validationPatterns = new ArrayList();
	private long timeoutMaxLimit;
	private boolean completed = false;
	
	/**
	 * Persists across continueSearching calls, so an interrupted search resumes from the same
	 * elements.
	 */
	private Stack parentStack = new Stack();
	
	protected class StackElementInfo
	{		
		private SearchResult searchResult;
		private List ancestorIds;
		private boolean isTopLevel = false;		
		
		StackElementInfo(SearchResult searchResult, List ancestorIds, boolean isTopLevel )
		{
			this.searchResult = searchResult;
			this.ancestorIds = ancestorIds;
			this.isTopLevel = isTopLevel;
		}		
	}	

	private UiPathBridgeImpl getAccessBridge()
	{
		return UiPathBridgeImpl.theAccessBridge;
	}
	
	private AccessibleChildrenUtils getAccessibleChildrenUtils()
	{
		return getAccessBridge().getAccChildrenUtils();
	}


	/**
	 * The overall deadline is fixed here. Calls to continueSearching can only shorten the time,
	 * never extend past it.
	 */
	public DepthFirstSearchAlgorithm(AccessibleContext parentAccCtx, boolean skipFirst, boolean isForMonitoring, PartialSearchRequest[] partialRequests, long timeoutMs) {
		
		this.parentAccCtx = parentAccCtx;
		this.skipFirst = skipFirst;
		this.isForMonitoring = isForMonitoring;
		
		for(int i=0; i< partialRequests.length; i++) {
			this.validationPatterns.add( new SelectorMatchingBehavior(partialRequests[i]) );
		}
		
		timeoutMaxLimit = System.currentTimeMillis() + timeoutMs;
		
		SearchResult parentSearchResult = new SearchResult();
		parentSearchResult.element = parentAccCtx;
  
		
		// fill the stack
		try {
			// With skipFirst, the parent's children start as top-level entries with empty ancestor
			// lists. The parent itself is never matched.
			if (skipFirst) {
				// when the first element can't be accepted, start with its children instead.
	    		ChildIterationPolicy siblingIterator = new ChildIterationPolicy(parentSearchResult, null, isForMonitoring);
	    		Vector siblings = siblingIterator.getChildren();
	    		for (int i=0;i<siblings.size(); i++) {
	    			// siblings are isTopLevel and ancestorIds is empty
	    			SearchResult sibling = (SearchResult) siblings.get(i); 
	    			StackElementInfo stackInfo = new StackElementInfo(sibling, new ArrayList(), true); 
	    			parentStack.push(stackInfo);
	    		}
			}
			else {
					// just put the parent itself on top so we will start with it first.
					StackElementInfo stackInfo = new StackElementInfo(parentSearchResult, new ArrayList(), true);
					parentStack.push(stackInfo);
			}		
		}
		catch(Throwable t) {
			UiPathTrace.exception("DepthFirstSearchAlgorithm cstr exception ", t);
		}	
		
		if (parentStack.empty()) {
			UiPathTrace.warning("DepthFirstSearchAlgorithm cstr parent stack is empty");
		}
        
		boolean timedOut = hasTimedOut(timeoutMaxLimit);
		if (timedOut) {
			UiPathTrace.warning("DepthFirstSearchAlgorithm cstr timed out");
		}
	}


	public boolean isCompleted() {
		// An empty stack counts as finished even if some patterns never completed.
		return completed || hasTimedOut(timeoutMaxLimit) || parentStack.empty();
	}

	public void continueSearching(long timeoutMs) {
		
		  long timeoutFromCallingPoint = System.currentTimeMillis() + timeoutMs;
	
		  // Stops at whichever comes first: the overall deadline or this call's slice. For
		  // example, a 200 ms slice ends the call after about 200 ms even with time left overall.
		  while( (!isCompleted()) && (!hasTimedOut(timeoutFromCallingPoint))) {
			
			  StackElementInfo top = (StackElementInfo) parentStack.pop();
			  AttributeAccessPolicy accPolicy = new AttributeAccessPolicy(top.searchResult.element);
			  // we have to set the default to completed, otherwise the logic is wrong.
			  // !! we merge results with AND { all must be true } 
			  completed = true;
			  boolean addChildren = false;
			  
			  Vector tableData = new Vector();			// holds info about rows and cols matched 
			  boolean tableDataEnabled = true;          // if no table info found we stop looking
		 
			  // addChildren is merged with OR: the children are visited if any partial search needs them.
			  for(int k=0; k < validationPatterns.size(); k++ ) {
				
				SelectorMatchingBehavior partialMatch = (SelectorMatchingBehavior)validationPatterns.get(k);
				if (!partialMatch.isCompleted() ) {				// avoid reprocessing those that are completed

				  TagMatchingResult result = partialMatch.match(accPolicy, top.searchResult, top.isTopLevel, top.ancestorIds);
				  addChildren |= result.addChildren; 
				  completed &= partialMatch.isCompleted();
				  
				  // missing table data for one partial search disables table data for all
				  if (completed==false && addChildren==true) {
					  // Once one pattern lacks table data, the collected data is discarded and
					  // nothing more is added for this element.
					  if (result.tableSpecialCaseData==null) {
						  tableData.clear();
						  tableDataEnabled =false;
					  }
				      if (tableDataEnabled) {	 
				    	  tableData.add(result.tableSpecialCaseData);
				      }
				  }					  
				} // not completed

			  }					  				

			  // Children are pushed in order, so the last child is popped first.
			  if (addChildren==true) {
				  // add Children.
				  ChildIterationPolicy siblingIterator = new ChildIterationPolicy(top.searchResult, tableData, isForMonitoring );
				  Vector siblings = siblingIterator.getChildren();
				  for (int i=0;i<siblings.size(); i++) {

	    			    // append top parent to the ancestor on the next level added in the stack
	    			    List ancestorsOfSibling = new ArrayList(top.ancestorIds);
	    			    ancestorsOfSibling.add(new Long(top.searchResult.id));
				  		SearchResult sibling = (SearchResult) siblings.get(i); 
				  		StackElementInfo stackInfo = new StackElementInfo(sibling, ancestorsOfSibling, false); 
				  		parentStack.push(stackInfo);
	    		      }
				  
			  }  
		       
		  }		
		
	}


	/**
	 * Return actually all that has been collected so far.
	 * It is possible to have multiple search results in a multiple partial requests
	 * forming a selector.
	 * @return FindSelectorsResult[]
	 */
	public FindSelectorsResult[] getResults() {

		List allResults =  new ArrayList();
		
		for(int k=0; k < validationPatterns.size(); k++ ) {
				SelectorMatchingBehavior partialMatch = (SelectorMatchingBehavior)validationPatterns.get(k);
				// consolidate in one list all the results for all requests.
				partialMatch.saveToResults(allResults);
		}					  				
		
		// Results are gathered from every pattern, whether completed or not, so partial results
		// are returned after a timeout.
		return (FindSelectorsResult[]) allResults.toArray(new FindSelectorsResult[0]);
	}


	private boolean hasTimedOut(long timeoutMaxLimit) {
		return (System.currentTimeMillis() > timeoutMaxLimit);
	}	
	
}
