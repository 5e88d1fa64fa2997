/*
 * Reads and changes selections on accessible contexts. Thin wrappers expose AccessibleSelection
 * with null checks. Combo box text is read directly from a JComboBox. Tab pages are selected
 * through a Swing helper first, falling back to the accessibility API. The selected tree label is
 * found through the bridge's descendant search. setSelectedTabPage reports its outcome with the
 * SELECT_ codes, and the bridge helpers come from the static UiPathBridgeImpl.theAccessBridge.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.SwingUtils;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.swing.JComboBox;

public class AccessibleSelectionUtils{

    /**
     * These are result codes for setSelectedTabPage. SELECT_FAILURE from the Swing path is also
     * the signal to try the accessibility fallback.
     */
    public static final int SELECT_FAILURE = 0;
    public static final int SELECT_SUCCESS = 1;
    public static final int SELECT_NOT_SUPPORTED = 2;
    public static final int SELECT_ITEMS_NOT_FOUND = 3;

    public AccessibleSelectionUtils() {}

    /**
     * Returns the AccessibleSelection object associated with the
     * AccessibleContext
     *
     * @param ac
     *            the AccessibleContext
     * @return the AccessibleSelection object
     */
    public AccessibleSelection getAccessibleSelectionFromContext(AccessibleContext ac) {
        if (ac != null)
        {
            AccessibleSelection acc = ac.getAccessibleSelection();
            if (acc != null)
            {
                UiPathTrace.debug("returning AccessibleSelection Context=" + acc.getClass());
                return acc;
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleSelectionFromContext; " + "ac = null");
        }

        return null;
    }

    /**
     * Does nothing, and logs nothing, when the context has no AccessibleSelection. A null context
     * is only logged.
     */
    public void addAccessibleSelectionFromContext(AccessibleContext ac,
                                                  int i) {
        if (ac != null)
        {
            AccessibleSelection acc = ac.getAccessibleSelection();
            if (acc != null)
            {
                acc.addAccessibleSelection(i);
            }
        }
        else
        {
            UiPathTrace.debug("addAccessibleSelectionFromContext; " + "ac = null");
        }
    }

    public void clearAccessibleSelectionFromContext(AccessibleContext ac) {
        if (ac != null)
        {
            AccessibleSelection acc = ac.getAccessibleSelection();
            if (acc != null)
            {
                acc.clearAccessibleSelection();
            }
        }
        else
        {
            UiPathTrace.debug("clearAccessibleSelectionFromContext; " + "ac = null");
        }
    }

    /**
     * Returns the context of the i-th selected item, or null when the context, its selection
     * support or that item is missing.
     */
    public AccessibleContext getAccessibleSelectionFromContext(AccessibleContext ac,
                                                               int i) {
        if (ac != null)
        {
            AccessibleSelection acc = ac.getAccessibleSelection();
            if (acc != null)
            {

                Accessible as = acc.getAccessibleSelection(i);
                if (as != null)
                {
                    return as.getAccessibleContext();
                }

            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleSelectionFromContext; " + "ac = null");
        }

        return null;
    }

    /**
     * Returns -1 rather than 0 when the context or its selection support is missing, so callers
     * can tell unsupported from nothing selected.
     */
    public int getAccessibleSelectionCountFromContext(AccessibleContext ac) {
        if (ac != null)
        {
            AccessibleSelection acc = ac.getAccessibleSelection();
            if (acc != null)
            {
                return acc.getAccessibleSelectionCount();
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleSelectionFromContext; " + "ac = null");
        }

        return -1;
    }


    /**
     * *@return The content of the selected item.
     */
    public String getSelectedItemCombo(AccessibleContext ac) {

        // Only contexts with the COMBO_BOX role are handled, and the text is read only if the
        // resolved component is a JComboBox; otherwise the result is null.
        if (ac == null || ac.getAccessibleRole() != AccessibleRole.COMBO_BOX ){
            UiPathTrace.trace("getSelectedItemCombo: invalid obj or not a combo");
            return null;
        }

        String selected = null;

        Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ac);

        if ( comp instanceof JComboBox)
        {
            JComboBox cmb = (JComboBox)comp;

            try{
                UiPathTrace.trace("getSelectedItemCombo getting selected item");
                Object obj = cmb.getSelectedItem();
                if (obj != null) {
                    selected = obj.toString();
                    // If the text contains the item's class name, it is taken to be the default
                    // Object.toString form, so a getLabel method is tried by reflection. If
                    // getLabel returns a non-String, the cast fails inside the try and the
                    // toString text is kept.
                    if (selected != null && selected.indexOf(obj.getClass().getName()) >= 0) {
                        UiPathTrace.warning("getSelectedItemCombo toString not implemented, tryin to call getLabel on selected item");
                        Object labelObject;

                        labelObject = ReflectionHelpers.callMethod(obj,"getLabel");

                        if (labelObject != null) {
                            selected = (String) labelObject;
                        }
                    }


                }
                else {
                    UiPathTrace.trace("getSelectedItemCombo null selection");
                }


            } catch(Exception ex){
                UiPathTrace.error("getSelectedItemCombo: " + ex);
            }
        }

        return selected;
    }

    /**
     * Sets the selected page in a jTabbedPane
     * implements using accessibility api if can't find direct calls
     *
     * @param ac
     *            the jTabbedPane's accessible context
     * @param page
     *            the name of the jTabbedPage to make selected
     * @return the selection result code
     */

    public int setSelectedTabPage(AccessibleContext ac, String page){

        int result = SELECT_FAILURE;
        AccessibleContext child;

        UiPathTrace.trace("Start setSelectedTabPage");

        // The Swing helper is tried first; any result other than SELECT_FAILURE is returned
        // unchanged.
        result = SwingUtils.setSelectedTabPageSwingJTabbedPane(ac, page);

        if ( result == SELECT_FAILURE ) {

            // fallback to accessibility api.
            AccessibleSelection acs = ac.getAccessibleSelection();
            // a page that no tab carries is not found, as setSelectedItem reports it
            result = SELECT_ITEMS_NOT_FOUND;

            // index counts only PAGE_TAB children, so it gives the tab's position among tabs, not
            // among all children. Example: for children [tab A, panel, tab B], page "B" selects
            // index 1 although its child index is 2.
            int index = 0;
            int count = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(ac);

            for(int i = 0; i < count; i++) {
                child = getAccessibleContextUtils().getChildFromContextSafe(ac, i);

                if (child == null || child.getAccessibleRole() != AccessibleRole.PAGE_TAB)
                    continue;

                String childName = child.getAccessibleName();

                if (childName != null && childName.equals(page)) {
                    // a context without an accessible selection cannot select the tab
                    if (acs == null) {
                        result = SELECT_NOT_SUPPORTED;
                        break;
                    }
                    acs.addAccessibleSelection(index);
                    result = SELECT_SUCCESS;
                    break;
                }

                index++;
            }
        }

        UiPathTrace.trace("End setSelectedTabPage");

        return result;
    }

    /**
     * Returns the selected item in the tree.
     * @param acTree is the tree's AccessibleContext
     * @return the string for the first selected item in a column
     */

    public String getSelectedTreeItem(AccessibleContext    acTree	)
    {
        UiPathTrace.trace("Start getSelectedTreeItem");

        String sSelected = null;

        // Finds all descendants whose role matches "label". The first one in search order whose
        // state set contains SELECTED supplies its accessible name.
        StringAttributeValue attr = new StringAttributeValue(false,
                MatchingType.NORMAL,
                "label",
                1.0);

        SearchResult[] colAll = getAccessBridge().getElemCollectionInContainer(
                FindScope.FIND_DESCENDANTS,
                0,
                acTree,
                AttributesContainer.buildFromRole(attr),
                Integer.MAX_VALUE,
                getAccessBridge().getDefaultResponseTimeout());

        // Returns null when the search finds no labels. Once labels exist but none is selected,
        // the code below returns an empty string instead.
        if ( colAll == null || colAll.length == 0 )
        {
            UiPathTrace.trace("getSelectedTreeItem: getElemCollectionInContainer returns null or emtpy array");
            return sSelected;
        }


        for (int i = 0 ; i < colAll.length; i++)
        {
            AccessibleContext acLabel = colAll[i].element;

            if (getAccessibleContextUtils().getAccessibleStateSetFromContext(acLabel).contains(AccessibleState.SELECTED))
            {
                sSelected = getAccessibleContextUtils().getAccessibleNameFromContext(acLabel);
                break;
            }
        }


        if ( sSelected == null )
            sSelected = "";


        UiPathTrace.trace("End getSelectedTreeItem");
        return sSelected;
    }

    /**
     * Public accessors that read the static bridge field on each call. getAccessibleContextUtils
     * supplies the child lookup and state helpers used above.
     */
    public UiPathBridgeImpl getAccessBridge(){
        return UiPathBridgeImpl.theAccessBridge;
    }

    public AccessibleContextUtils getAccessibleContextUtils() {
        return getAccessBridge().getAccContextUtils();
    }
}
