/*
 * Collects the accessible children of one search result so the search can descend into them, and
 * hands them back as bare SearchResult wrappers. When table cell hints are given, it first tries
 * to fetch just those cells. Only if every hint yields a cell are those cells used instead of the
 * full child list. In monitoring mode, a table's children are skipped entirely.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class ChildIterationPolicy
{
	private SearchResult parent;
	/**
	 * Used as an ordered list: the constructor fills it, and getChildren reads it front to back.
	 */
	private Stack accChildren; // List<AccessibleContext>
    
    public ChildIterationPolicy (SearchResult parent, Vector tableSpecialCases, boolean forMonitoring)
    {
    	this.parent = parent;
    	this.accChildren = new Stack();
    	
    	try
    	{
    		if (parent.element == null)
    		{
    			UiPathTrace.error("ChildIterationPolicy: invalid params, parent.element is null");
    		}
    		
    		// Stays false when no hints are given, which routes to the normal full-children path
    		// below.
    		boolean allCellsPushed = false;
    		if (tableSpecialCases != null && !tableSpecialCases.isEmpty())
    		{
    		    UiPathTrace.info("ChildIterationPolicy: attempt table optimized case");
    		    Stack tmp = new Stack();
    		    allCellsPushed = true;
    		    for (int i = 0; i < tableSpecialCases.size(); i++)
    		    {
    		    	TableSpecialCaseData data = (TableSpecialCaseData)tableSpecialCases.get(i);
    		    	// &= does not short-circuit, so pushTableCell is still called for every hint
    		    	// after one fails. Cells go to tmp first, so a partial set never reaches
    		    	// accChildren.
    		    	allCellsPushed &= getAccessibleChildrenUtils().pushTableCell(tmp, parent.element, data.tableRow, data.tableCol);
    	            UiPathTrace.info("Created ChildIterationPolicy using the tableCell search shortcut for (tableRow, tableCol) = (" + data.tableRow + ", " + data.tableCol + ").");
    		    }

    		    if (allCellsPushed)
    		    {
    	            UiPathTrace.info("ChildIterationPolicy: succeeded with table optimized case");
    		        for (int i = 0; i < tmp.size(); i++)
    		        {
    		        	AccessibleContext acc = (AccessibleContext)tmp.get(i);
    		        	accChildren.push(acc);
    		        }
    		    }
    		}
    		if (!allCellsPushed)
    		{
    			if (forMonitoring)
    			{
    		    	boolean isTableRole = false;
    		    	try
    		    	{
    		    		AccessibleRole role = parent.element.getAccessibleRole();
    		    		isTableRole = (role != null && role.equals(AccessibleRole.TABLE));
    		    	}
    		    	catch(Exception e) 
    		    	{
    		    		// If reading the role throws, isTableRole stays false and the children are
    		    		// pushed as usual.
    		    		UiPathTrace.exception("ChildIterationPolicy: exception getting accessible role", e);
    		    	}
    		    	
    			   if (!isTableRole)
    			   {
  	                getAccessibleChildrenUtils().pushChildren(parent.element, accChildren);
    			   }
    			   else
    			   {
		        	    // Skip children when monitoring and the parent is a table.
		        	    UiPathTrace.info("ChildIterationPolicy: Normal path, for monitoring, and role is table, skipping children");
    			   }
    			}
    			else
    			{
				    getAccessibleChildrenUtils().pushChildren(parent.element, accChildren);
    		    }
    		}
    	}
    	catch(Throwable t)
    	{
    		// Failures are only traced, and accChildren keeps whatever was pushed before the
    		// exception, possibly nothing.
    		UiPathTrace.exception("ChildIterationPolicy exception ", t);
    	}
    }

    public Vector getChildren()
    {
    	Vector res = new Vector();
    	for(int i = 0; i < accChildren.size(); i++)
    	{
    		AccessibleContext accCtx = (AccessibleContext)accChildren.get(i);
    		res.add(fromAccessibleContext(accCtx));    		
    	}
    	return res;
    }
    
    private SearchResult fromAccessibleContext(AccessibleContext acc)
    {
    	// Only element is set; every other field keeps the SearchResult defaults.
    	SearchResult res = new SearchResult();
    	res.element = acc;
    	return res;
    }
    
	private UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
	
	private AccessibleChildrenUtils getAccessibleChildrenUtils() 
	{
		return getAccessBridge().getAccChildrenUtils();
	}
}
