/*
 * Runs a named accessible action on an element, or only checks that the element offers it. Both
 * public entry points find the action through getActionIndex, which compares the name with each
 * action description in index order, ignoring case. Before running the action, doAccessibleActions
 * walks up the parent chain and requests focus on the nearest OverridenExtendedFrame ancestor. The
 * helpers reach the shared utilities through the bridge's static theAccessBridge instance, so that
 * instance has to be set before any call.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.JavaReturnCodes;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;

public class AccessibleActionUtils
{
    // Returns 1 on success, 2 on failure, 3 if the action is not supported
    public int doAccessibleActions(AccessibleContext crnt, String actionName) {
        UiPathTrace.debug("doAccessibleActions: action name = " + actionName );
        
        // A null element or name gives the generic error code rather than not-supported, and no
        // focus change is made.
        if(crnt == null||actionName == null) return JavaReturnCodes.CLICK_GENERIC_ERROR;
        int result = JavaReturnCodes.CLICK_GENERIC_ERROR;       
        // Focus is requested on the enclosing frame before the lookup, so it also happens when the
        // action turns out to be unsupported.
        focusParentIfNeeded(crnt);
               
        AccessibleAction accAction = crnt.getAccessibleAction();
        if (accAction == null) {
           return JavaReturnCodes.CLICK_NOT_SUPPORTED;
        }
     
        // The first action whose description equals the name ignoring case wins, e.g. "Click"
        // matches a description "click".
        int idx = getActionIndex(accAction, actionName);
        if (idx == -1) {
            UiPathTrace.debug("doAccessibleActions: no such action: " + actionName);
            return JavaReturnCodes.CLICK_NOT_SUPPORTED;
        }
          
        UiPathTrace.debug("doAccessibleActions: doing action #" + idx + ": " + actionName);
      
        // A false return from the accessibility API maps to the generic error code, not to
        // not-supported.
        boolean rc = accAction.doAccessibleAction(idx);
        UiPathTrace.debug("doAccessibleActions: action " + actionName + " execution response: " + rc);

        if (rc) {
            result = JavaReturnCodes.CLICK_SUCCESS;
        } else {
            result = JavaReturnCodes.CLICK_GENERIC_ERROR;
        }
              
        return result;
    }
 
    
    /**
     * Returns the lowest index whose description matches actionName ignoring case, or -1 when none
     * matches or the element reports zero actions.
     */
    private int getActionIndex(AccessibleAction accAction, String actionName) {
        int actionCount = accAction.getAccessibleActionCount();
        
        for (int idx = 0; idx < actionCount; idx++) {
            String availableName = accAction.getAccessibleActionDescription(idx);       
            UiPathTrace.debug("getActionIndex: Comparing available action name = " + availableName );        
            if (actionName.compareToIgnoreCase(availableName) == 0) {
                return idx;
            }
        }
        
        return -1;
    }

    /**
     * Runs the same lookup as doAccessibleActions without focusing or acting, so true means
     * doAccessibleActions would find an action index for this name.
     */
    public boolean checkActionIsSupported(AccessibleContext crnt, String actionName) {
        UiPathTrace.debug("checkActionIsSupported: action name = " + actionName );
        if(crnt == null||actionName == null) return false;

        AccessibleAction accAction = crnt.getAccessibleAction();
        if (accAction == null) {
            return false;
        }

        int idx = getActionIndex(accAction, actionName);
        if (idx == -1) {
            UiPathTrace.debug("checkActionIsSupported: no such action: " + actionName);
            return false;
        }

        return true;
    }
    
    /**
     * Starts at the immediate parent and stops at the first OverridenExtendedFrame, so only the
     * closest one gets focus; with no such ancestor nothing happens.
     */
    private void focusParentIfNeeded(AccessibleContext crnt) {

        AccessibleContext parent = getAccessibleContextUtils().getAccessibleParentFromContext(crnt);
        while (null != parent) {
            // request focus on the closest enclosing overridden internal frame
            if (parent instanceof OverridenExtendedFrame) {
                UiPathTrace.trace("clickElement: requesting focus on parent internal frame");
                ((OverridenExtendedFrame) parent).requestFocus();
                break;
            }
            parent = getAccessibleContextUtils().getAccessibleParentFromContext(parent);
        }
    }

    private UiPathBridgeImpl getAccessBridge()
    {
        return UiPathBridgeImpl.theAccessBridge;
    }
    
    public AccessibleContextUtils getAccessibleContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }
    
}
