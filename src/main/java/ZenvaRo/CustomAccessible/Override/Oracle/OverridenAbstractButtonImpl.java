/*
 * Makes a button present itself as its own accessible action. The action count and the invocation
 * are forwarded to the base context's action, and zero actions are reported when the base has
 * none.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import javax.accessibility.AccessibleAction;

public class OverridenAbstractButtonImpl extends OverridableAccessible implements AccessibleAction {

	public OverridenAbstractButtonImpl(Object source) {
		super(source);
	}

	@Override
	public AccessibleAction getAccessibleAction() {
		return this;
	}

	@Override
	public int getAccessibleActionCount() {
		AccessibleAction action = baseAccessibleContext.getAccessibleAction();
		return action != null ? action.getAccessibleActionCount() : 0;
	}

	@Override
	public String getAccessibleActionDescription(int i) {
		// Index 0 is described as click regardless of what the base action reports.
		if (i == 0)
			return "click";
		return null;
	}

	@Override
	public boolean doAccessibleAction(int i) {
		AccessibleAction action = baseAccessibleContext.getAccessibleAction();
		return action != null ? action.doAccessibleAction(i) : false;
	}

}
