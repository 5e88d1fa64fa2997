package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane;

import javax.accessibility.Accessible;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Exposes an internal frame's title pane, which is not Accessible and so missing from the frame's
 * own children, as one extra child placed after the children the base context reports.
 */
public class OverridenJInternalFrame extends OverridableAccessible {

	public OverridenJInternalFrame(Object source) {
		super(source);
	}

	/**
	 * This must agree with getAccessibleChild, so there is one extra child only while a title pane
	 * exists.
	 */
	public int getAccessibleChildrenCount() {
		if (getTitlePane() != null)
			return super.getAccessibleChildrenCount() + 1;
		return super.getAccessibleChildrenCount();
	}

	/**
	 * Index count, one past the base children, is the title pane, wrapped anew on each call.
	 */
	public Accessible getAccessibleChild(int i) {
		// With 3 base children, indices 0 to 2 go to the base and index 3 is the title pane.
		int count = super.getAccessibleChildrenCount();
		if ((i >= 0) && (i < count))
			return super.getAccessibleChild(i);
		if (i == count) {
			BasicInternalFrameTitlePane titlePane = getTitlePane();
			if (titlePane != null)
				return new AccessibleBasicInternalFrameTitlePane(titlePane, count);
		}
		// A negative index, an index past count, or count itself when there is no title pane all
		// give null.
		return null;
	}

	/**
	 * Returns null unless the frame's UI is a BasicInternalFrameUI whose north pane is a
	 * BasicInternalFrameTitlePane.
	 */
	private BasicInternalFrameTitlePane getTitlePane() {
		// A frame with a UI that is not basic gets no extra child.
		if (source instanceof JInternalFrame) {
			Object ui = ((JInternalFrame) source).getUI();
			if (ui instanceof BasicInternalFrameUI) {
				Object northPane = ((BasicInternalFrameUI) ui).getNorthPane();
				if (northPane instanceof BasicInternalFrameTitlePane)
					return (BasicInternalFrameTitlePane) northPane;
			}
		}
		return null;
	}
}
