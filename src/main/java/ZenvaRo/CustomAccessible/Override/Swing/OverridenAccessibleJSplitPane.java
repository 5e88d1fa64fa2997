/*
 * Gives a split pane at most two children: the left component and then the right component. Each
 * one is turned into an Accessible through CustomTranslator. A missing side is skipped, so the
 * present sides fill the lowest indices. The count looks at whether each side's component exists.
 * Child lookup builds the translated list again on every call.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.JSplitPane;

public class OverridenAccessibleJSplitPane extends OverridableAccessible {

	/**
	 * Stays null when the wrapped object is not a JSplitPane.
	 */
	private JSplitPane jSplitPane;
	
	public OverridenAccessibleJSplitPane(Object obj) {
		super(obj);
		if (obj instanceof JSplitPane){
			jSplitPane = (JSplitPane) obj;
		} else {
			UiPathTrace.error("OverridenAccessibleJCheckBox: obj is not a JCheckBox");
		}
	}
	
	private Accessible getAccessibleLeftComponent() {
		Component component = jSplitPane.getLeftComponent();
		if (component != null) {
			return CustomTranslator.getAccessible(component);
		} else {
			return null;
		}
	}
	
	private Accessible getAccessibleRightComponent() {
		Component component = jSplitPane.getRightComponent();
		if (component != null) {
			return CustomTranslator.getAccessible(component);
		} else {
			return null;
		}
	}
	
	private boolean hasLeftComponent() {
		if (jSplitPane.getLeftComponent() != null) {
			return true;
		} else
			return false;
	}
	
	private boolean hasRightComponent() {
		if (jSplitPane.getRightComponent() != null) {
			return true;
		} else
			return false;
	}
	
	/**
	 * Sides whose component or translation is null are left out. For example, with only a right
	 * component the array has length 1 and index 0 is the right side.
	 */
	private Accessible[] getAccessibleChildren() {
		Accessible leftComponent = getAccessibleLeftComponent();
		Accessible rightComponent = getAccessibleRightComponent();
		List list = new ArrayList();
		if (leftComponent != null)
			list.add(leftComponent);
		if (rightComponent != null)
			list.add(rightComponent);
		
		Accessible access[] = new Accessible[list.size()];
        return (Accessible[])list.toArray(access);
	}

	public int getAccessibleChildrenCount() {
		int count = 0;
		if (hasLeftComponent())
			count++;
		if (hasRightComponent())
			count++;
		return count;
	}

	public Accessible getAccessibleChild(int i) {
		Accessible components[] = getAccessibleChildren();
		// An index outside the built array returns null.
		if (i >= 0 && i < components.length) {
            return components[i];
        }
        return null;
	}
	
}
