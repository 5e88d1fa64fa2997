/*
 * Exposes a frame component's title pane as one extra accessible child after the children the base
 * accessible already reports. The pane is looked up again on every count or child request by
 * taking the component's UI object, then its title pane, wrapping that with CustomTranslator and
 * setting this wrapper as its accessible parent. The count and the child lookup agree only while
 * the pane resolves on both calls.
 */
package ZenvaRo.CustomAccessible.Override.Jidesoft;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class OverridenAccessibleDockableFrame extends OverridableAccessible {
    public OverridenAccessibleDockableFrame(Object source) {
        super(source);
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Indices below the base count go to the base, and the index equal to it is the title
        // pane. For example, with 3 base children, indices 0 to 2 are base children and 3 is the
        // pane.
        int count = super.getAccessibleChildrenCount();
        if ((i >= 0) && (i < count))
            return super.getAccessibleChild(i);
        if (i == count) {
            return getAccessibleTitlePane();
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // The extra slot is counted only when the title pane can be resolved right now.
        Accessible acc = getAccessibleTitlePane();
        if (acc != null) {
            return super.getAccessibleChildrenCount() + 1;
        }
        return super.getAccessibleChildrenCount();
    }

    private Accessible getAccessibleTitlePane() {
        if (source != null) {
            Object dockableUI = ReflectionHelpers.callDeclaredMethod(source, "getUI");
            if (dockableUI == null) {
                UiPathTrace.warning("OverridenAccessibleDockableFrame error: dockableUI is null");
                return null;
            }
            Object titlePaneObj = ReflectionHelpers.callDeclaredMethod(dockableUI, "getTitlePane");
            if (titlePaneObj == null) {
                UiPathTrace.warning("OverridenAccessibleDockableFrame error: titlePaneObj is null");
                return null;
            }

            UiPathTrace.warning("OverridenAccessibleDockableFrame titlePaneObj: " + titlePaneObj.getClass().getSimpleName());

            Accessible child = CustomTranslator.getAccessible(titlePaneObj);

            if (child == null) {
                UiPathTrace.warning("OverridenAccessibleDockableFrame: accessible child is null.");
                return null;
            }

            AccessibleContext context = child.getAccessibleContext();
            if (context != null)
                context.setAccessibleParent(this);
            return child;
        }
        return null;
    }
}
