package ZenvaRo.CustomAccessible.Override.Jidesoft;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Floor tabbed pane; every call goes to the pane's own context.
 */
public class OverridenFloorTabbedPane extends OverridableAccessible {

	/**
	 * The tabs are reported exactly as the pane's own context reports them.
	 */
	public OverridenFloorTabbedPane(Object source) {
		super(source);
	}

}
