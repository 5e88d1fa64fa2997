/*
 * Selects or lists the tabs of a Swing JTabbedPane reached from an accessible context. Both
 * methods map the context to its Component through the bridge's component utilities, act only when
 * that component is a JTabbedPane, and read tab titles by index.
 */
package ZenvaRo.Utils;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JTabbedPane;

public class SwingUtils {

    public static int setSelectedTabPageSwingJTabbedPane(AccessibleContext acc, String tabpageName) {
        UiPathTrace.trace("Start setSelectedTabPageSwingJTabbedPane");

        // get component
        Component component = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
        // Any other component, including null, falls through to SELECT_FAILURE, as does a name
        // matching no tab title.
        if (component instanceof JTabbedPane)
        {
            try
            {
                JTabbedPane tabbedPane = (JTabbedPane) component;
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    // Titles are compared exactly and case-sensitively, and the first matching tab
                    // wins when several share a title.
                    if (tabpageName.equals(tabbedPane.getTitleAt(i))) {
                        tabbedPane.setSelectedIndex(i);
                        return AccessibleSelectionUtils.SELECT_SUCCESS;
                    }
                }
            }
            catch (Exception ex)
            {
                // An exception while reading or selecting tabs is logged and reported as
                // SELECT_FAILURE.
                UiPathTrace.error("setSelectedTabPageSwingJTabbedPane ex: " + ex);
                return AccessibleSelectionUtils.SELECT_FAILURE;
            }
        }

        UiPathTrace.trace("End setSelectedTabPageSwingJTabbedPane");
        return AccessibleSelectionUtils.SELECT_FAILURE;
    }

    public static List getAllTabItemsFromSwingJTabbedPane(AccessibleContext acc)
    {
        // get component
        Component component = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
        // Titles come back in tab order. An empty list means a tab pane with no tabs; null means
        // the component was not a JTabbedPane or reading the titles failed.
        if (component instanceof JTabbedPane)
        {
            List tabItems = new ArrayList();

            try
            {
                JTabbedPane tabbedPane = (JTabbedPane) component;
                for (int i = 0; i < tabbedPane.getTabCount(); i++)
                {
                    tabItems.add(tabbedPane.getTitleAt(i));
                }
            }
            catch (Exception ex)
            {
                UiPathTrace.error("getAllTabItems: " + ex);
                tabItems = null;
            }

            return tabItems;
        }
        else return null;
    }


    private static UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private static AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }
}
