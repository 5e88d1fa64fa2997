package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomSelectableCell;
import ZenvaRo.CustomAccessible.CustomSelectableNode;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.SwingUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

/**
 * Helpers that read a context's own properties (name, role, states, parent, children) and the
 * names the bridge derives from them. Roles and states are rendered with Locale.US, the locale the
 * bridge keys them by.
 */
public class AccessibleContextUtils {

    /**
     * The children that calculateCacheIfNecessary read for one parent, kept until
     * resetCacheIfNecessary or the next calculateCacheIfNecessary. Child walks do not nest, so one
     * list is enough.
     */
    private AccessibleContext cachedParent = null;
    private Accessible[] cachedChildren = null;

    public AccessibleContextUtils() {}

    /**
     * Null for a null context or when the context throws. Exceptions from the application's
     * accessibility code are logged here and never passed on to the caller.
     */
    public String getAccessibleNameFromContext(AccessibleContext ac) {
        if (ac == null) {
            UiPathTrace.debug("getAccessibleNameFromContext; ac = null");
            return null;
        }
        try {
            return ac.getAccessibleName();
        } catch (Exception e) {
            UiPathTrace.exception("getAccessibleNameFromContext exception ", e);
            return null;
        }
    }

    /**
     * The role's en_US display string, as the bridge's role map and the selectors use it.
     */
    public String getAccessibleRoleStringFromContext(AccessibleContext ac) {
        if (ac == null) {
            UiPathTrace.debug("getAccessibleRoleStringFromContext; ac = null");
            return null;
        }
        // A context may report no role, so null is passed on instead of a display string.
        AccessibleRole role = ac.getAccessibleRole();
        if (role == null) {
            return null;
        }
        // A fixed locale keeps the string the same whatever the JVM's default locale is.
        return role.toDisplayString(Locale.US);
    }

    /**
     * Null for a null context or when the context fails to give its states.
     */
    public AccessibleStateSet getAccessibleStateSetFromContext(AccessibleContext ac) {
        if (ac == null) {
            UiPathTrace.debug("getAccessibleStateSetFromContext; ac = null");
            return null;
        }
        try {
            return ac.getAccessibleStateSet();
        } catch (Exception e) {
            UiPathTrace.exception("getAccessibleStateSetFromContext exception ", e);
            return null;
        }
    }

    /**
     * False also when the states cannot be read, so a failing context counts as having no states.
     */
    public boolean hasAccessibleState(AccessibleContext ac, AccessibleState state) {
        AccessibleStateSet states = getAccessibleStateSetFromContext(ac);
        return (states != null) && states.contains(state);
    }

    /**
     * The en_US display strings of the states joined by commas, e.g. "enabled,focusable,visible";
     * null for a null set.
     */
    public String getStateSetString(AccessibleStateSet states) {
        if (states == null) {
            return null;
        }
        AccessibleState[] stateArray = states.toArray();
        // An empty set gives an empty string, not null.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < stateArray.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(stateArray[i].toDisplayString(Locale.US));
        }
        return result.toString();
    }

    /**
     * Null when there is no parent, or when the context names itself as its parent, so that
     * upward walks end.
     */
    public AccessibleContext getAccessibleParentFromContext(AccessibleContext ac) {
        if (ac == null) {
            return null;
        }
        try {
            Accessible parent = ac.getAccessibleParent();
            if (parent == null) {
                return null;
            }
            AccessibleContext parentCtx = parent.getAccessibleContext();
            // A context naming itself as parent would make getTopLevelObject and
            // isParentRoleIgnoredForIndex climb forever.
            if (parentCtx == ac) {
                UiPathTrace.warning("getAccessibleParentFromContext: context is its own parent " + ac.getClass());
                return null;
            }
            return parentCtx;
        } catch (Exception e) {
            UiPathTrace.exception("getAccessibleParentFromContext exception ", e);
            return null;
        }
    }

    /**
     * -1 for a null context or when the context fails to count its children.
     */
    public int getAccessibleChildrenCountFromContext(AccessibleContext ac) {
        // Callers loop while i < count, so -1 gives them an empty walk rather than an error.
        if (ac == null) {
            UiPathTrace.debug("getAccessibleChildrenCountFromContext; ac = null");
            return -1;
        }
        try {
            return ac.getAccessibleChildrenCount();
        } catch (Exception e) {
            UiPathTrace.exception("getAccessibleChildrenCountFromContext exception ", e);
            return -1;
        }
    }

    /**
     * Returns the context of child i, read from the children list cached for ac when there is
     * one; null for a bad index, a null child, or when the client code throws.
     */
    public AccessibleContext getChildFromContextSafe(AccessibleContext ac, int i) {
        // A negative index is turned away here without asking the context.
        if (ac == null || i < 0) {
            return null;
        }
        try {
            Accessible child;
            // The field is read once, so the length check and the index below use the same array.
            Accessible[] cached = cachedChildren;
            // An index past the cached length falls back to a live read, so a child added after
            // caching is still reached.
            if (cachedParent == ac && cached != null && i < cached.length) {
                child = cached[i];
            } else {
                child = ac.getAccessibleChild(i);
            }
            if (child == null) {
                return null;
            }
            return child.getAccessibleContext();
        } catch (Exception e) {
            UiPathTrace.exception("getChildFromContextSafe exception for child " + i + " ", e);
            return null;
        }
    }

    /**
     * Reads the children of ac once, so that a walk by index sees one list. Lists, tables, trees
     * and contexts that manage their descendants are left alone: their children are made on
     * request and can be many, so they are read live. Each call drops the list read before.
     */
    public void calculateCacheIfNecessary(AccessibleContext ac) {
        // The old list is dropped first, so none of the early returns below leaves a list cached
        // for another parent.
        cachedParent = null;
        cachedChildren = null;
        if (ac == null) {
            return;
        }
        AccessibleRole role = ac.getAccessibleRole();
        if (role == AccessibleRole.LIST || role == AccessibleRole.TABLE || role == AccessibleRole.TREE
                || hasAccessibleState(ac, AccessibleState.MANAGES_DESCENDANTS)) {
            return;
        }
        int count = getAccessibleChildrenCountFromContext(ac);
        // Zero or one child, or -1 for a failing context, gains nothing from a cache.
        if (count < 2) {
            return;
        }
        Accessible[] children = new Accessible[count];
        for (int i = 0; i < count; i++) {
            try {
                children[i] = ac.getAccessibleChild(i);
            } catch (Exception e) {
                // The slot stays null, and getChildFromContextSafe then returns null for that
                // index without asking the context again.
                UiPathTrace.exception("calculateCacheIfNecessary exception for child " + i + " ", e);
            }
        }
        cachedChildren = children;
        // The parent is set only after the list is complete, so the cache is never matched against
        // a half-filled array.
        cachedParent = ac;
    }

    /**
     * Drops the cache only when it belongs to ac, so a reset for some other context leaves the
     * current list in place.
     */
    public void resetCacheIfNecessary(AccessibleContext ac) {
        if (ac != null && ac == cachedParent) {
            cachedParent = null;
            cachedChildren = null;
        }
    }

    /**
     * The context of the window that the handle names, or of the top-level window it lies in.
     */
    public AccessibleContext getTopParentFromWnd(int hWnd) {
        AccessibleContext ac = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
        if (ac == null) {
            UiPathTrace.error("getTopParentFromWnd: no context for window handle " + hWnd);
            return null;
        }
        return getTopLevelObject(ac);
    }

    /**
     * Climbs to the nearest frame, dialog or window. An owned window names its owner as parent, so
     * the climb stops at the first window instead of the root; without a window it gives the root.
     */
    public AccessibleContext getTopLevelObject(AccessibleContext ac) {
        AccessibleContext crnt = ac;
        // Returns null only when ac itself is null; every other path ends inside the loop.
        while (crnt != null) {
            AccessibleRole role = crnt.getAccessibleRole();
            if (role == AccessibleRole.FRAME || role == AccessibleRole.DIALOG || role == AccessibleRole.WINDOW) {
                return crnt;
            }
            AccessibleContext parent = getAccessibleParentFromContext(crnt);
            if (parent == null) {
                // With no window above, the root of the chain is the answer.
                return crnt;
            }
            crnt = parent;
        }
        return null;
    }

    /**
     * True for the elements whose items the bridge selects by text: tab lists, combo boxes, lists,
     * trees and the custom selectable cells and nodes.
     */
    public boolean IsSelectable(AccessibleContext ac) {
        if (ac == null) {
            return false;
        }
        AccessibleRole role = ac.getAccessibleRole();
        return role == AccessibleRole.PAGE_TAB_LIST || role == AccessibleRole.COMBO_BOX
                || role == AccessibleRole.LIST || role == AccessibleRole.TREE
                || ac instanceof CustomSelectableCell || ac instanceof CustomSelectableNode;
    }

    /**
     * An ancestor belongs in a selector when it has a name to be found by.
     */
    public boolean isInterestingForSelector(String name, AccessibleRole role) {
        // Names made only of whitespace do not count.
        return role != null && name != null && name.trim().length() > 0;
    }

    /**
     * True when a list, table or tree lies between obj and the container searched for its index:
     * items of such collections are many and are not counted one by one.
     */
    public boolean isParentRoleIgnoredForIndex(AccessibleContext obj, AccessibleContext container) {
        AccessibleContext parent = getAccessibleParentFromContext(obj);
        // Identity and equals are both checked: custom accessibles are rebuilt on request and
        // compare equal by their source. A null container lets the climb run to the root.
        while (parent != null && parent != container && !parent.equals(container)) {
            AccessibleRole role = parent.getAccessibleRole();
            if (role == AccessibleRole.LIST || role == AccessibleRole.TABLE || role == AccessibleRole.TREE) {
                return true;
            }
            parent = getAccessibleParentFromContext(parent);
        }
        return false;
    }

    /**
     * The titles of the tabs of a tab list: a JTabbedPane's own titles, or else the names of the
     * page tab children. Null for a null context.
     */
    public List getAllTabItems(AccessibleContext ac) {
        if (ac == null) {
            UiPathTrace.error("getAllTabItems: invalid argument");
            return null;
        }
        List tabItems = SwingUtils.getAllTabItemsFromSwingJTabbedPane(ac);
        if (tabItems != null) {
            return tabItems;
        }
        tabItems = new ArrayList();
        // A count of -1 leaves the list empty.
        int count = getAccessibleChildrenCountFromContext(ac);
        for (int i = 0; i < count; i++) {
            AccessibleContext child = getChildFromContextSafe(ac, i);
            // Children that are not page tabs, and tabs without a name, are skipped. Positions in
            // the list can therefore differ from the tab indexes.
            if (child == null || child.getAccessibleRole() != AccessibleRole.PAGE_TAB) {
                continue;
            }
            String name = getAccessibleNameFromContext(child);
            if (name != null) {
                tabItems.add(name);
            }
        }
        return tabItems;
    }

    /**
     * Finds the tree node whose row contains the screen point. Tree nodes are nested but their rows
     * are not, so every expanded node's children are searched.
     */
    public AccessibleContext getChildFromTree(Point pt, AccessibleContext tree) {
        if (pt == null || tree == null) {
            UiPathTrace.error("getChildFromTree: invalid argument");
            return null;
        }
        int count = getAccessibleChildrenCountFromContext(tree);
        for (int i = 0; i < count; i++) {
            AccessibleContext node = getChildFromContextSafe(tree, i);
            // A child that is the tree itself would make the recursion below endless.
            if (node == null || node == tree) {
                continue;
            }
            // The node's own row is checked before its children, so the first row containing the
            // point is returned.
            Rectangle r = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(node);
            if (r != null && r.contains(pt)) {
                return node;
            }
            // Children of a collapsed node are not shown, so they are not searched. The recursion
            // goes as deep as the expanded tree.
            if (!hasAccessibleState(node, AccessibleState.COLLAPSED)) {
                AccessibleContext found = getChildFromTree(pt, node);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The name, else for a check box "true" or "false" as it is checked, else the label naming it
     * (getVirtualName).
     */
    public String getVirtualAccessibleNameFromContext(AccessibleContext ac) {
        if (ac == null) {
            return null;
        }
        String name = getAccessibleNameFromContext(ac);
        // A blank name counts as none, so the fallbacks below are tried.
        if (name != null && name.trim().length() > 0) {
            return name;
        }
        if (ac.getAccessibleRole() == AccessibleRole.CHECK_BOX) {
            // A check box without a name is named by its state, so two unnamed check boxes read as
            // "true" or "false".
            return hasAccessibleState(ac, AccessibleState.CHECKED) ? "true" : "false";
        }
        return getVirtualName(ac);
    }

    /**
     * The text of the label that names the element: the one in its LABELED_BY relation, the JLabel
     * whose labelFor it is, or, for the roles the bridge lists for the extended search, the nearest
     * label before it in its parent. A scroll pane and its viewport are looked through, so a table
     * or list takes the label before its scroll pane. Null when none is found.
     */
    public String getVirtualName(AccessibleContext ac) {
        if (ac == null) {
            UiPathTrace.error("getVirtualName: invalid argument");
            return null;
        }
        try {
            AccessibleRelationSet relations = ac.getAccessibleRelationSet();
            if (relations != null) {
                // Targets that are not Accessible, or whose label is blank, are skipped, so the
                // next target is tried.
                AccessibleRelation labeledBy = relations.get(AccessibleRelation.LABELED_BY);
                if (labeledBy != null) {
                    Object[] targets = labeledBy.getTarget();
                    for (int i = 0; targets != null && i < targets.length; i++) {
                        if (targets[i] instanceof Accessible) {
                            String label = getLabelText(((Accessible) targets[i]).getAccessibleContext());
                            if (label != null) {
                                return label;
                            }
                        }
                    }
                }
            }

            Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ac);
            if (comp instanceof JComponent) {
                // JLabel.setLabelFor stores the label under this client property of its target
                Object labelFor = ((JComponent) comp).getClientProperty("labeledBy");
                // The property is ignored unless it holds an Accessible.
                if (labelFor instanceof Accessible) {
                    String label = getLabelText(((Accessible) labelFor).getAccessibleContext());
                    if (label != null) {
                        return label;
                    }
                }
            }

            // For any other role the search ends here, after the relation and labelFor checks.
            if (!getAccessBridge().getExtendedVirtualNameSearchRoles().contains(ac.getAccessibleRole())) {
                return null;
            }

            // If the element's index in its parent is unknown (-1), the backward walk below runs
            // no steps.
            AccessibleContext element = ac;
            AccessibleContext parent = getAccessibleParentFromContext(ac);
            // For example, a table in a viewport in a scroll pane in a panel ends with element as
            // the scroll pane and parent as the panel.
            while (parent != null
                    && (parent.getAccessibleRole() == AccessibleRole.VIEWPORT || parent.getAccessibleRole() == AccessibleRole.SCROLL_PANE)) {
                element = parent;
                parent = getAccessibleParentFromContext(parent);
            }
            // Parents of the excluded roles, and elements with no parent, get no label from their
            // siblings.
            if (parent == null || getAccessBridge().getNoExtendedVirtualNameSearchParentRoles().contains(parent.getAccessibleRole())) {
                return null;
            }

            // Walk back from the element; another control of these roles before the label owns it
            for (int i = element.getAccessibleIndexInParent() - 1; i >= 0; i--) {
                AccessibleContext sibling = getChildFromContextSafe(parent, i);
                if (sibling == null) {
                    continue;
                }
                AccessibleRole siblingRole = sibling.getAccessibleRole();
                // a sibling scroll pane counts as the control it shows, as the element's own does
                AccessibleContext view = sibling;
                // A scroll pane or viewport with no first child keeps its own role and then
                // neither names nor blocks.
                while ((siblingRole == AccessibleRole.SCROLL_PANE || siblingRole == AccessibleRole.VIEWPORT)
                        && (view = getChildFromContextSafe(view, 0)) != null) {
                    siblingRole = view.getAccessibleRole();
                }
                // A label with blank text is passed over, and the walk goes on to earlier
                // siblings.
                if (siblingRole == AccessibleRole.LABEL) {
                    String label = getLabelText(sibling);
                    if (label != null) {
                        return label;
                    }
                } else if (getAccessBridge().getExtendedVirtualNameSearchRoles().contains(siblingRole)) {
                    // The label before this control belongs to it, so the element gets none.
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure in the client code ends the search with null.
            UiPathTrace.exception("getVirtualName exception ", e);
        }
        return null;
    }

    // The trimmed name of a label, null when it is blank
    private String getLabelText(AccessibleContext label) {
        String text = getAccessibleNameFromContext(label);
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return text.trim();
    }

    /**
     * One static bridge instance serves every caller.
     */
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }
}
