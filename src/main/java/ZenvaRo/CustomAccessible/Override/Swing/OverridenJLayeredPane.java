/*
 * Lists a layered pane's children as the base wrapper's children first. After them come any of the
 * container's components that do not implement Accessible but that CustomTranslator turns into a
 * CustomAccessible. The list is rebuilt on every count or child call, so both see the same order.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.accessibility.Accessible;

public class OverridenJLayeredPane extends OverridableAccessible {

	public OverridenJLayeredPane(Object obj) {
		super(obj);
	}
	

	private Accessible[] getAccessibleChildren() {
		Vector children = new Vector();
		// The base count is read again on each pass of the loop.
		for (int i=0; i<super.getAccessibleChildrenCount(); i++) {
			children.add(super.getAccessibleChild(i));
		}
		
		// Any exception while casting the source or translating components is logged. The children
		// gathered up to that point are still returned.
		try {
		    Container cont = (Container) source;
			Component comps[] = cont.getComponents();
			for (int i = 0; i < comps.length; i++) {
				// Components that already implement Accessible are skipped here, and only
				// translations that give a CustomAccessible are added.
				if (!(comps[i] instanceof javax.accessibility.Accessible)) {
				    Accessible accessible = CustomTranslator.getAccessible(comps[i]);
				    if (accessible instanceof CustomAccessible) {
				        children.add(accessible);
				    }
				}
			}
		}
		catch (Exception e) {
		    UiPathTrace.exception("OverridenJLayeredPane: exception ", e);
		}
		
		Accessible access[] = new Accessible[children.size()];
		return (Accessible[])children.toArray(access);
	}
	
	public Accessible getAccessibleChild(int i) {
		Accessible children[] = getAccessibleChildren();
        if (i >= 0 && i < children.length) {
            return children[i];
        } else
            return null;
	}

	public int getAccessibleChildrenCount() {
		return getAccessibleChildren().length;
	}
}
