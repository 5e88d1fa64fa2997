package ZenvaRo.Processor;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

public class FromPointChildProcessor implements IChildProcessor
{
	private Point pt;
    private AccessibleContext accResult;
	
    /**
     * Construct a FromPointChildProcessor with the specified point
     * @param pt The Point being intersected
     */
	public FromPointChildProcessor(Point pt)
	{
		this.pt = pt;
	}
    
    /**
     * @return The AccessibleContext that intersected pt
     */
	public AccessibleContext getResult()
	{
		return accResult;
	}
	
    /**
     * Process the search result from getChildFromPoint(). Does checking
     * to see if the component is legal from getChildFromPoint() and
     * if the component's bounds intersects the instruction pt.
     * If child's bounds intersects this.pt then this.accResult = child
     * and PROCESSOR_RESULT_BREAK is returned to stop future processing.
     * @param accResult The AccessibleContext being processed
     */
	public int process(AccessibleContext accResult)
	{
        Rectangle r;
        
        if(accResult != null) {
            r = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(accResult);
    		// Only a context whose on-screen bounds contain pt can end the search; a null bounds
    		// rectangle counts as a miss.
    		if(r != null && r.contains(pt)) {
    			// An illegal context is still kept as the current result, but the search continues
    			// so a later child that contains pt can replace it.
    			if (isIllegalContext(accResult)) {
    				UiPathTrace.trace("getChildFromPoint: possibly skipped because isIllegalContext true" + accResult.getClass().toString());
    				this.accResult = accResult;
                    return PROCESSOR_RESULT_CONTINUE;
                }
    			
    			this.accResult = accResult;
                return PROCESSOR_RESULT_BREAK;
    		}
    		else if (isPageTabSelectedCase(accResult)) {
		            this.accResult = accResult;
	                return PROCESSOR_RESULT_CONTINUE;
    		}
        }
        return PROCESSOR_RESULT_CONTINUE;
    }
    
    public boolean isPageTabSelectedCase(AccessibleContext accContext) {
        // True only for a PAGE_TAB role that also has the SELECTED state.
        if(accContext.getAccessibleRole() == AccessibleRole.PAGE_TAB && getAccessibleContextUtils().hasAccessibleState(accContext, AccessibleState.SELECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when a context that contains pt should not stop the search: an empty layered
     * pane, a transparent panel or glass pane with no child at pt, or an opaque empty one. Any
     * Throwable is logged and gives false.
     */
    public boolean isIllegalContext(AccessibleContext accContext) 
    {
    	try
    	{
	    	if(accContext == null) {
	    	    return false;
	    	}
	     	AccessibleRole aRole = accContext.getAccessibleRole();
	     	// A layered pane is illegal only when it has no accessible children.
	     	if (aRole == AccessibleRole.LAYERED_PANE) {
	     		// TODO: descend into tree to find actual component returned by Window.getChildFromPoint
	     		return accContext.getAccessibleChildrenCount() == 0;
	     	}
	        Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(accContext);
	        // Components that are not containers, or that cannot be mapped to a component, are
	        // never illegal.
	        if (c instanceof Container == false) {
	        	return false;
	        }
	        Container container = (Container)c;
	        if(aRole == AccessibleRole.PANEL || aRole == AccessibleRole.GLASS_PANE) {
		        if(!getAccessibleContextUtils().hasAccessibleState(accContext, AccessibleState.OPAQUE)) {
		            // This could be a transparent jpanel.
		            AccessibleComponent ac = accContext.getAccessibleComponent();
		            if(ac == null) {
		                return false;
		            }
		            Point p0 = ac.getLocationOnScreen();
		            
		            if(p0 == null) {
		                return false;
		            }
		            // Copy pt so the field is not moved when it is converted into the container's
		            // coordinates.
		            Point p1 = new Point(this.pt);
		            // Example: pt (500,300) with the panel at (100,50) on screen gives p1
		            // (400,250).
		            p1.translate(-p0.x, -p0.y);
		            if(ac != null) {
		                // Use the java accessibility API to determine the component in container at point pt.
		                Accessible accResult = ac.getAccessibleAt(p1);
		                if(accResult != null) {
		                    // getAccessibleAt may return the panel itself; the translated result
		                    // is compared with accContext to detect that no child was hit.
		                    accResult = CustomTranslator.getAccessible(accResult);
		                    if(accResult.getAccessibleContext().equals(accContext)) {
		                        // If the JPanel does not have a child at pt then it MIGHT be a transparent JPanel.
		                        int nCount = container.getComponentCount();
		                        for(int i = 0; i < nCount; ++i) {
		                            Component component = container.getComponent(i);
		                            if(component == null || !component.isShowing()) {
		                                continue;
		                            }
		                            Point p2 = component.getLocation();
		                            // Is there any component at point p1. p1 is pt corrected for the container's position on screen.
		                            if(component.contains(p1.x - p2.x, p1.y - p2.y)) {
		                                return false; // Not transparent.
		                            }
		                        }
		      
		                        // If we get here then the container really is transparent.
		                        return true;
		                    }
		                }
		            }
		        }
		        else {
		            // If the JPanel is opaque then it won't be transparent.
		            int cc = container.getComponentCount();
		            int acc = accContext.getAccessibleChildrenCount();
		            // An opaque panel is illegal only if it has no AWT components and no
		            // accessible children.
		            return cc == 0 && acc == 0;
		        }
	        }
    	}
    	catch (Throwable e) { UiPathTrace.exception("isJPanelTransparentCase: exception", e); }
        
        return false;
    }
    
    public UiPathBridgeImpl getAccessBridge()
    {
        return UiPathBridgeImpl.theAccessBridge;
    }
    
    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }
    
    private AccessibleContextUtils getAccessibleContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }
}
