/*
 * Decides whether an element's attributes satisfy a container of expected attribute values, and
 * records a score for each check in one shared statistics object. The constructor parses the Java
 * state value once and caches the active-attribute count. match returns a single 1.0 success when
 * that count is zero and otherwise calls matchImpl. matchImpl reads each present attribute from
 * the access policy in a fixed order (table row and column, role, name, virtual name, header row
 * and column, class name, Java state, context class) and returns failure at the first mismatch. An
 * exception in one check is logged and that attribute is skipped.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.Unified.Constants.AttributeName;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.StringUtils;

import java.util.Set;

public class TagMatchingPolicy 
{
	private final AttributesContainer attributesContainer;
	/**
	 * Counted once here, so later changes to the container's fields do not change it; match uses
	 * it to skip matchImpl entirely when it is zero.
	 */
	private final int activeAttributesCount ;
	/**
	 * Raw set from parseJState; it is null when the container has no Java state attribute and is
	 * read only on the NORMAL matching path.
	 */
	private final Set javaStateSet;
	
	public TagMatchingPolicy (AttributesContainer attributesContainer)
	{
		this.attributesContainer = attributesContainer;
		// Parsing here means repeated match calls reuse one parsed set instead of reparsing the
		// state string each time.
		this.javaStateSet = this.attributesContainer.javaState != null ? StringUtils.parseJState(this.attributesContainer.javaState.value) : null;
		this.activeAttributesCount = this.attributesContainer.countActiveAttributes();
	}
	
	public int getAttributeCount()
	{
		return this.activeAttributesCount;
	}
	
	/**
	 * The result pairs pass or fail with the statistics of every score accepted during the check.
	 */
	public MatchingResult match (AttributeAccessPolicy accessPolicy)
	{
	    // With no active attributes, the match succeeds and scores a single 1.0, as matchImpl does
	    // for an unscored match.
	    if (getAttributeCount() == 0)
	    {
            // Nothing to match
            DoubleSummaryStatistics matchingInfo = new DoubleSummaryStatistics ();
            matchingInfo.Accept(1.0);
            return new MatchingResult (true, matchingInfo);
	    }
	    
		// Do the actual match
		return this.matchImpl (accessPolicy);

	}
	
	/**
	 * A caller can call this directly and skip the zero-count shortcut; with no attribute present
	 * it still ends with one 1.0 score through the final count check.
	 */
	public MatchingResult matchImpl (AttributeAccessPolicy accessPolicy)
	{
		DoubleSummaryStatistics matchingInfo = new DoubleSummaryStatistics ();
		
		if (this.attributesContainer == null)
		{
			// The result is a failure whose statistics hold no scores at all.
			UiPathTrace.error ("TagMatchingPolicy::matchesTag: AttributesContainer is null.");
			return new MatchingResult (false, matchingInfo);
		}
		
        // Table row & col

		try 
		{
			// Each attribute has its own try, so an exception such as a ClassCastException from
			// the cast below is logged and matching moves on to the next attribute; that attribute
			// is neither passed nor failed.
			if (this.attributesContainer.tableRow != null)
			{
				// The ids passed to GetValue select the attribute slot in the access policy.
				// Each id must stay paired with the container field it is checked against.
				Integer value = (Integer) accessPolicy.GetValue (AttributeName.TABLE_ROW);
				// On failure, the returned statistics hold every score accepted so far, including
				// the failing one if Matches recorded it.
				if (this.attributesContainer.tableRow.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			// The exception is only logged and the flow falls through, so a throwing check never
			// fails the match on its own.
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}

		try 
		{
			if (this.attributesContainer.tableCol != null)
			{
				// Row and column read Integer values; every later attribute reads a String.
				Integer value = (Integer) accessPolicy.GetValue (AttributeName.TABLE_COL);
				if (this.attributesContainer.tableCol.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
		try 
		{
			if (this.attributesContainer.role != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.ROLE);
				if (this.attributesContainer.role.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
		try 
		{
			if (this.attributesContainer.name != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.NAME);
				if (this.attributesContainer.name.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
		try 
		{
			if (this.attributesContainer.virtName != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.VIRTUAL_NAME);
				if (this.attributesContainer.virtName.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
        try 
        {
            if (this.attributesContainer.headerRow != null)
            {
                String value = (String) accessPolicy.GetValue (AttributeName.HEADER_ROW);
                if (this.attributesContainer.headerRow.Matches (value, matchingInfo) == false)
                    return new MatchingResult (false, matchingInfo);
            }
        }
        catch (Throwable t)
        {
            UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
        }
        
        try 
        {
            if (this.attributesContainer.headerCol != null)
            {
                String value = (String) accessPolicy.GetValue (AttributeName.HEADER_COL);
                if (this.attributesContainer.headerCol.Matches (value, matchingInfo) == false)
                    return new MatchingResult (false, matchingInfo);
            }
        }
        catch (Throwable t)
        {
            UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
        }
        

		try 
		{
			if (this.attributesContainer.className != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.CLASS_NAME);
				if (this.attributesContainer.className.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
		try 
		{
			if (this.attributesContainer.javaState != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.JAVA_STATE);
				// When the matching type is NORMAL, the bridge compares the value against the parsed
				// state set instead of using the value matcher. That path records its own 0.0 or
				// 1.0 score.
				if (this.attributesContainer.javaState.GetMatchingType() == MatchingType.NORMAL)
				{
                    if (getAccessBridge().checkJState (value, this.javaStateSet) == false)
                    {
                        matchingInfo.Accept(0.0);
                        return new MatchingResult (false, matchingInfo);
                    }
                    else
                    {
                        matchingInfo.Accept(1.0);
                    }
				}
				else
				{
					// Other matching types use the attribute value's own Matches, as every other
					// attribute does.
					if (this.attributesContainer.javaState.Matches (value, matchingInfo) == false)
					    return new MatchingResult (false, matchingInfo);
				}
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
		
		try 
		{
			if (this.attributesContainer.accCtxCls != null)
			{
				String value = (String) accessPolicy.GetValue (AttributeName.ACC_CTX_CLS);
				if (this.attributesContainer.accCtxCls.Matches (value, matchingInfo) == false)
				    return new MatchingResult (false, matchingInfo);
			}
		}
		catch (Throwable t)
		{
			UiPathTrace.exception ("TagMatchingPolicy::matchesTag: exception", t);
		}
	
		// For example, if the only present attribute is a NORMAL Java state check, one score
		// already exists and this is skipped; it runs only when no check accepted a score,
		// including when every present check threw first.
		if (matchingInfo.GetCount() == 0)
		{
		    // no attribute was scored; count one fake attribute as
		    // matched successfully
		    matchingInfo.Accept(1.0);
		}
		
		// Reaching here means no present attribute failed; attributes whose checks threw count as
		// passed.
		return new MatchingResult (true, matchingInfo);
	}

	/**
	 * This is the same container that matchImpl reads live, so edits to its fields affect later
	 * matches but not the cached count or the parsed state set.
	 */
	public AttributesContainer getAttributesContainer() 
	{
		return attributesContainer;
	}

	private UiPathBridgeImpl getAccessBridge() 
	{
		// A static shared bridge, used here only for the Java state comparison.
		return UiPathBridgeImpl.theAccessBridge;
	}

	
}
