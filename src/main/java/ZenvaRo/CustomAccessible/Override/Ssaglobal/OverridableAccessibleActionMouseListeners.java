/*
 * Gives the wrapped object one accessible action, index 0, described as "click". The action builds
 * mouse pressed, released and clicked events and hands each one to the component's own
 * processMouseEvent through reflection, in that order. The component's listeners then react as
 * they would to a real left click. Asking for the action returns the wrapper itself, so action
 * calls come back to the methods below.
 */
package ZenvaRo.CustomAccessible.Override.Ssaglobal;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleAction;

//purpose: do a click on the element by passing mouse events to its processMouseEvent
public class OverridableAccessibleActionMouseListeners extends OverridableAccessible implements AccessibleAction{

	public OverridableAccessibleActionMouseListeners(Object obj) {
		super(obj);
	}

	/**
	 * Returning this means callers use the count, description and click defined in this class.
	 */
	public AccessibleAction getAccessibleAction() {
		return this;
	}
	public int getAccessibleActionCount() {
		return 1;
	}
	public String getAccessibleActionDescription(int index) {
		if (index == 0) return "click";
		return null;
	}
	public boolean doAccessibleAction(int index) {
		// Only index 0 exists; any other index returns false and sends no events.
		if (index != 0) return false;
		
		if (source instanceof Component) {
			Component comp = (Component) source;
			// a mouse event's point is in the component's own coordinates: its top left corner
			Point pt = new Point(0, 0);
			if (pt != null) {
				// Each point is 0 + 1 = 1, so the press lands at (1, 1), one pixel inside the
				// top-left corner. The events use no modifiers, a click count of 1, no popup
				// trigger and button 1.
				MouseEvent mpressed = new MouseEvent (comp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 
						0, pt.x + 1, pt.y + 1, 1, false, MouseEvent.BUTTON1);
				
				MouseEvent mreleased = new MouseEvent (comp, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 
				        0, pt.x + 1, pt.y + 1, 1, false, MouseEvent.BUTTON1);
				
				MouseEvent mclick = new MouseEvent (comp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 
				        0, pt.x + 1, pt.y + 1, 1, false, MouseEvent.BUTTON1);

				// processMouseEvent is protected on Component, so it is reached through
				// reflection. Pressed, released, clicked is the order a real click produces, and
				// listeners may depend on it.
				ReflectionHelpers.callDeclaredMethod(comp, "processMouseEvent",new Object[]{mpressed});
				ReflectionHelpers.callDeclaredMethod(comp, "processMouseEvent",new Object[]{mreleased});
				ReflectionHelpers.callDeclaredMethod(comp, "processMouseEvent",new Object[]{mclick});
			}
			return true;
		}
		return true;
	}
}
