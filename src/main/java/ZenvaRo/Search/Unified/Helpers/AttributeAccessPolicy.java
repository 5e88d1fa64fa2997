/*
 * Reads attribute values of one accessible element by attribute id and memoizes them per instance.
 * Repeated checks of the same attribute, such as several tags tested against one element, query
 * the element only once. GetValue consults the cache and falls back to GetValueImpl. GetValueImpl
 * maps each id to a direct AccessibleContext call or to a lookup through the shared bridge
 * singleton.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Search.Unified.Constants.AttributeName;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.util.Hashtable;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

public class AttributeAccessPolicy
{
	private AccessibleContext accCtx;
	/**
	 * Keyed by Integer attribute id. Null results are never stored, so an attribute that failed or
	 * is unsupported is queried again on each GetValue call.
	 */
	private Hashtable attributeValuesCache = new Hashtable();

    public AttributeAccessPolicy(AccessibleContext accCtx)
    {
        this.accCtx = accCtx;
    }

    public Object GetValue(int attributeId)
    {
    	Object value;
    	Integer key = new Integer(attributeId);
        if(attributeValuesCache.containsKey(key))
        	return attributeValuesCache.get(key);
        else
        {
            value = GetValueImpl(attributeId);
            if (value != null)
            	attributeValuesCache.put(key, value);
        }
        return value;
    }

    public Object GetValueImpl(int attributeId)
    {
    	try
    	{
    		switch (attributeId)
    		{
	    		case AttributeName.ROLE:
		        	// Rendered with Locale.US, so the role text is the same whatever the default
		        	// locale is.
		        	return accCtx.getAccessibleRole().toDisplayString(Locale.US);
		        
		        case AttributeName.NAME:
		        	return accCtx.getAccessibleName();
		        
		        case AttributeName.VIRTUAL_NAME:
		        	return getAccessBridge().getAccContextUtils().getVirtualName(accCtx);
		        
		        case AttributeName.HEADER_ROW:
		        	return getAccessBridge().getElemHeaderRow(0, accCtx);
		        
		        case AttributeName.HEADER_COL:
		        	return getAccessBridge().getElemHeaderCol(0, accCtx);
		        
		        case AttributeName.CLASS_NAME:
		        	return getAccessBridge().getElemClassName(0, accCtx);
		        
		        case AttributeName.ACC_CTX_CLS:
		        	return getAccessBridge().getElemAccessibleContextClassName(0, accCtx);
		        
		        case AttributeName.JAVA_STATE:
		        	return getAccessBridge().getElemState(0, accCtx);
		        
		        case AttributeName.TABLE_ROW:
		        	return new Integer(getAccessBridge().getElemTableRow(accCtx));

		        case AttributeName.TABLE_COL:
		        	return new Integer(getAccessBridge().getElemTableCol(accCtx));
		        
		        // Unsupported ids, such as INDEX, yield null.
		        default:        	
		        	return null;
    		}
		}
		catch(Throwable t)
		{
			// Any failure, Errors included, is traced and turned into null, which GetValue then
			// leaves uncached.
			UiPathTrace.exception("AttributeAccessPolicy::GetValueImpl: exception", t);
			return null;
		}
    }
	
	private UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}	    
}
