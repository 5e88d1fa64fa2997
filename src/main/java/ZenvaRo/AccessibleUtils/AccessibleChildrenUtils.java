/*
 * Walks the children of accessible elements for hit-testing, element search and value collection.
 * forEachChild is the core. It enumerates either the AWT components of a container, for roles in
 * the bridge's component-search set, or the accessible children by index. It hands each child
 * context to an IChildProcessor until one returns the break result. getChildFromPoint walks front
 * to back with a FromPointChildProcessor after role-specific lookups for trees, desktop panes and
 * tables. pushChildren walks back to front onto a stack, so children pop in front-to-back order.
 * The accessible path fills a per-parent cache before indexing and releases it after the walk,
 * including after an early stop or a caught exception.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Processor.FromPointChildProcessor;
import ZenvaRo.Processor.IChildProcessor;
import ZenvaRo.Processor.PushOnStackChildProcessor;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;

public class AccessibleChildrenUtils
{

  /**
   * Returns the child of parent under screen point pt, or null when parent is null or its screen
   * bounds don't contain pt; page tabs skip the bounds check. Tree parents, desktop panes that
   * don't match the named class, and table parents first try a role-specific lookup. If that gives
   * null, the generic child walk runs as a fallback and its result is whatever
   * FromPointChildProcessor settles on.
   */
  public AccessibleContext getChildFromPoint(Point pt, AccessibleContext parent)
  {
      if (parent == null) {
        UiPathTrace.error("accParent is null in getChildFromPoint");
        return null;
      }

      // Bounds can be null, and then only a page tab passes the check below.
      Rectangle rect = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(parent);

      // Page tabs skip the bounds check
      if ((parent.getAccessibleRole() == AccessibleRole.PAGE_TAB) || ((rect != null) && rect.contains(pt))) {

        if(parent.getAccessibleRole() == AccessibleRole.TREE) {

            AccessibleContext ret = getAccessibleContextUtils().getChildFromTree(pt, parent);
            if(ret != null)
                return ret;
        }

        // Desktop panes that are, or extend, the named class skip the internal-frame lookup and go
        // straight to the generic walk.
        if(parent.getAccessibleRole() == AccessibleRole.DESKTOP_PANE && !isSpecialDesktopPaneCase(parent)) {

            AccessibleContext ret = getAccessibleComponentUtils().getChildInternalFrame(pt, parent);
            if(ret != null) {
                return ret;
            }
        }
        if(parent.getAccessibleRole() == AccessibleRole.TABLE) {

              AccessibleContext ret = getAccessibleTableUtils().getChildFromTable(pt, parent);
              if(ret != null)
                  return ret;
        }

        FromPointChildProcessor processor = new FromPointChildProcessor(pt);
        // walk the children front to back
        forEachChild(parent, IChildProcessor.PROCESSOR_ORDER_INORDER, processor);
        return processor.getResult();
      }

      UiPathTrace.error("accParent does not contain pt in getChildFromPoint");
      return null;
    }

    // Checks whether the component is, or extends, the JClass JCMDIPane
    private boolean isSpecialDesktopPaneCase(AccessibleContext parent) {

        Component c = getAccessibleComponentUtils().getComponentFromAccessibleContext(parent);
        if(c == null) {
            UiPathTrace.info("isSpecialDesktopPaneCase: comp is null");
            return false;
        }


        try {
            // Class.toString() has the form "class " plus the fully qualified name, and it is
            // compared with the constant at each level of the superclass chain up to Object, so
            // subclasses match too.
            Class cl = c.getClass();

            String jclassCMDI = "class com.klg.jclass.swing.JCMDIPane";

            while(cl != null) {
                UiPathTrace.info("isSpecialDesktopPaneCase: checking " + cl.toString());
                if(cl.toString().equals(jclassCMDI)) {
                    UiPathTrace.info("isSpecialDesktopPaneCase: found " + jclassCMDI);
                    return true;
                }
                cl = cl.getSuperclass();
            }

            return false;
        }
        catch(NoClassDefFoundError e) {
           UiPathTrace.exception("isSpecialDesktopPaneCase exception: ", e);
        }
        return false;
    }

  /**
   *
   * Pushes the children of a parent, specifically tailored for FindElement.
   *
   * For a table with a given row and column only that cell is pushed.
   */
  public void pushChildrenForElementSearch(AccessibleContext parentCtx,
      Stack stack, int xDim, int yDim)
  {
    try {

      // PRECONDITIONS
      if (parentCtx == null) {
        UiPathTrace.error("pushChildrenFromContainer: invalid argument, crntCtx can't be null");
        return;
      }

      boolean breakLoop = false;

      // Only a TABLE parent with both a non-default row and a non-default column takes the
      // single-cell path. If getAccessibleTable returns null, or pushTableCell returns false,
      // breakLoop stays false and all children are pushed instead.
      if(isPushChildrenTableEscapeCase(parentCtx, xDim, yDim))
      {
        if(null != parentCtx.getAccessibleTable())
        {
          breakLoop = pushTableCell(stack, parentCtx, xDim, yDim);
        }
      }

      if (breakLoop == false) {
        pushChildren(parentCtx, stack);
      }
    } catch (Exception e) {
      UiPathTrace.exception("pushChildrenFromContainer exception ", e);
    }

  }

  /**
   * Pushes the context of the cell at row xDim, column yDim and returns true once getAccessibleAt
   * completes, even when that returned null and nothing was pushed. Returns false only when an
   * exception is thrown, which makes the caller fall back to pushing all children.
   */
  public boolean pushTableCell(Stack stack,
         final AccessibleContext parentCtx, int xDim, int yDim)
  {
    boolean breakLoop = false;
    try {
      Accessible cell = null;
      cell = parentCtx.getAccessibleTable().getAccessibleAt(xDim, yDim);

      if ((cell != null) && (cell.getAccessibleContext() != null)) {
        AccessibleContext cellCtx = cell.getAccessibleContext();
        if (cellCtx != null) {
          stack.push(cellCtx);
        }
      }

      // The cell is the only child needed, so the other children are skipped.
      breakLoop = true;

    } catch (Exception e) {
      UiPathTrace.exception("pushTableCell " +
              "Failed to get cell using getAccessibleAt for row " + xDim + ", col " + yDim, e);
    }

    return breakLoop;
  }

  /**
   * True only when neither dimension equals the bridge's default value and the role is TABLE; any
   * exception, such as from a null role, gives false.
   */
  public boolean isPushChildrenTableEscapeCase(AccessibleContext parentCtx, int xDim, int yDim)
  {
    boolean isEscapeCase = false;

    try {

      if((xDim != UiPathBridgeImpl.DEFAULT_TABLE_ROW_VALUE) && (yDim != UiPathBridgeImpl.DEFAULT_TABLE_COL_VALUE) &&
          parentCtx.getAccessibleRole().equals(AccessibleRole.TABLE))
      {
        isEscapeCase = true;
      }

    } catch (Exception e) {
      UiPathTrace.exception("isPushChildrenTableEscapeCase exception ", e);
    }

    return isEscapeCase;
  }

    /**
     * Reverse order puts the first child on top of the stack, so it is popped first.
     */
    public void pushChildren(AccessibleContext parentCtx, Stack stack){
        // walk the children back to front
        forEachChild(parentCtx, IChildProcessor.PROCESSOR_ORDER_REVERSE, new PushOnStackChildProcessor(stack));
    }

    // direction 0 walks front to back, any other value back to front; a processor result of 1 stops the walk
    public void forEachChild(AccessibleContext parentCtx, int direction, IChildProcessor processor) {
        UiPathTrace.trace("Start forEachChild. Accessible context is: " + parentCtx);

        try {

            // The labelled block lets a collapsed label, a break result or the end of the
            // component path jump straight to the cache reset below.
            processChildren:
            {
                AccessibleRole parentRole = parentCtx.getAccessibleRole();

                //skip iteration on elements in closed accordion menus
                if (parentRole == AccessibleRole.LABEL || parentRole == AccessibleRole.UNKNOWN) {
                    if (getAccessibleContextUtils().hasAccessibleState(parentCtx, AccessibleState.COLLAPSED)) {
                        break processChildren;
                    }

                }

                Component comp = null;

                // Only roles in the bridge's configured set are enumerated through AWT components.
                // Otherwise comp stays null, the instanceof check below fails, and the
                // accessible-children path runs; this also happens for components that aren't both
                // Accessible and Container.
                boolean useComponentChildrenSearchRoles = getAccessBridge().getUseComponentChildrenSearchRoles().contains(parentCtx.getAccessibleRole());
                if (useComponentChildrenSearchRoles) {
                    comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(parentCtx);
                }

                if (comp instanceof Accessible && comp instanceof Container) {

                    final Container container = (Container) comp;
                    final Component[] children = container.getComponents();

                    // With no components lastChildIndex is -1, so the loop bounds reject the start
                    // index in either direction and nothing is processed.
                    int lastChildIndex = children.length - 1;

                    if (lastChildIndex >= 0) {
                        UiPathTrace.trace("ForEachChild component side: Will iterate through " + (lastChildIndex + 1) + " elements");
                    }

                    int startIdx, next;
                    if (direction == IChildProcessor.PROCESSOR_ORDER_INORDER) {
                        startIdx = 0;
                        next = 1;
                    } else {
                        startIdx = lastChildIndex;
                        next = -1;
                    }

                    // Example: three children walked in reverse start at index 2 and step -1 down
                    // to 0; the test on both bounds ends the walk at -1, or at 3 going forward.
                    for (int crntChildIdx = startIdx; crntChildIdx >= 0 && crntChildIdx <= lastChildIndex; crntChildIdx += next) {

                        // Exclude parent from children
                        if (comp == children[crntChildIdx]) {
                            continue;
                        }
                        // Each component is mapped through CustomTranslator.getAccessible, and a
                        // null result skips that child.
                        final Accessible crntChild = CustomTranslator.getAccessible(children[crntChildIdx]);

                        if (crntChild != null) {
                            AccessibleContext crntChildCtx = crntChild.getAccessibleContext();

                            AccessibleContext crntAccColumnHeader = null;
                            AccessibleContext crntAccRowHeader = null;

                            // If the current element is null don't process it.
                            // Also if the parent is equal to the current child we will fall into an endless loop.
                            if ((crntChildCtx != null) && (crntChildCtx != parentCtx)) {
                                try {

                                    // Headers are looked up only for TABLE-role children that
                                    // aren't JTable instances. A header is kept only if it is a
                                    // CustomAccessible, and it is then cast to AccessibleContext.
                                    // Failures here are logged and the table child itself is still
                                    // processed.
                                    if ((crntChildCtx.getAccessibleRole() == AccessibleRole.TABLE) && (!(children[crntChildIdx] instanceof JTable))) {

                                        AccessibleTable crntTbl = crntChildCtx.getAccessibleTable();

                                        if (crntTbl != null) {

                                            AccessibleTable crntAccTableColumnHeader = crntTbl.getAccessibleColumnHeader();
                                            if (crntAccTableColumnHeader instanceof CustomAccessible) {
                                                crntAccColumnHeader = (AccessibleContext) crntAccTableColumnHeader;
                                            }

                                            AccessibleTable crntAccTableRowHeader = crntTbl.getAccessibleRowHeader();
                                            if (crntAccTableRowHeader instanceof CustomAccessible) {
                                                crntAccRowHeader = (AccessibleContext) crntAccTableRowHeader;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    UiPathTrace.exception("forEachChild table header exception. ", e);
                                }

                                // Headers surround the table child so the two directions mirror
                                // each other. In order visits column header, row header, then the
                                // table; reverse visits table, row header, then column header, so
                                // items pushed onto a stack pop in the in-order sequence.
                                if (direction == IChildProcessor.PROCESSOR_ORDER_INORDER) {

                                    if ((crntAccColumnHeader != null) && processor.process(crntAccColumnHeader) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                        break processChildren;
                                    }

                                    if ((crntAccRowHeader != null) && processor.process(crntAccRowHeader) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                        break processChildren;
                                    }
                                }

                                if (processor.process(crntChildCtx) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                    break processChildren;
                                }

                                if (direction == IChildProcessor.PROCESSOR_ORDER_REVERSE) {

                                    if ((crntAccRowHeader != null) && processor.process(crntAccRowHeader) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                        break processChildren;
                                    }

                                    if ((crntAccColumnHeader != null) && processor.process(crntAccColumnHeader) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                        break processChildren;
                                    }

                                }
                            }
                        }
                    }

                    // Once the component path has run, the accessible-children path is skipped.
                    break processChildren;
                }

                // For roles that CustomTranslator marks overridable, a child that isn't already a
                // CustomAccessible is swapped for the translator's accessible for its backing
                // component, when both exist.
                boolean isChildToOverride = CustomTranslator.isChildContextOverridable(parentRole);

                final int childCount = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(parentCtx);
                int lastChildIndex = childCount - 1;

                if (lastChildIndex >= 0) {
                    UiPathTrace.trace("ForEachChild accessible side: Will iterate through " + (lastChildIndex + 1) + " elements");
                }

                // Cache the children list before visiting them by index
                getAccessibleContextUtils().calculateCacheIfNecessary(parentCtx);
                int startIdx, next;

                if (direction == IChildProcessor.PROCESSOR_ORDER_INORDER) {
                    startIdx = 0;
                    next = 1;
                } else {
                    startIdx = lastChildIndex;
                    next = -1;
                }

                for (int crntChildIdx = startIdx; crntChildIdx >= 0 && crntChildIdx <= lastChildIndex; crntChildIdx += next) {

                    // Each child is fetched by index; a null child, or one equal to the parent, is
                    // skipped so the parent is not visited again.
                    AccessibleContext crntChild = getAccessibleContextUtils().getChildFromContextSafe(parentCtx, crntChildIdx);
                    if (crntChild != null && crntChild != parentCtx) {

                        if (isChildToOverride) {
                            if (!(crntChild instanceof CustomAccessible)) {
                                Component childComp = getAccessibleComponentUtils().getComponentFromAccessibleContext(crntChild);
                                if (childComp != null) {
                                    Accessible retAcc = CustomTranslator.getAccessible(childComp);
                                    if (retAcc != null) {
                                        crntChild = retAcc.getAccessibleContext();
                                    }
                                }
                            }
                        }

                        if (processor.process(crntChild) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                            break processChildren;
                        }
                    }

                }
            }//end processChildren

        } catch (Exception e) {
            UiPathTrace.exception("forEachChild failed to parse all children, an exception occured. ", e);
        }

        // Free the cache if it was used, also when a processor stopped the walk early
        getAccessibleContextUtils().resetCacheIfNecessary(parentCtx);
    }

    /**
     *
     * Returns the non-null values of all a panel's descendants, joined by "; ".
     *
     * @param accessibleContext
     * @return the joined values, empty if the element isn't a panel
     *
     */

    public String getValueOfElementDescendents(final AccessibleContext accessibleContext) {
        // Walks all descendants depth-first in pre-order with an explicit stack: pushChildren
        // pushes in reverse, and each popped element's own children are pushed on top. Example:
        // values "a" then "b" give "a; b", and null values are skipped. Any exception ends the
        // walk and returns what has been joined so far.
        String elemValue = "";
        try {

            // Preconditions
            if (accessibleContext == null) {
                UiPathTrace.error("Start getValueOfElementDescendents: invalid argument");
                return elemValue;
            }

            if (accessibleContext.getAccessibleRole() != AccessibleRole.PANEL) {
                return elemValue;
            }

            Stack stack = new Stack();
            pushChildren(accessibleContext, stack);

            while (!stack.isEmpty()) {
                AccessibleContext crnt = (AccessibleContext) stack.pop();

                String crntVal = getAccessBridge().getElementValue(crnt);

                if (crntVal != null) {

                    if (elemValue != "") {
                        elemValue += "; " + crntVal;
                    } else {
                        elemValue += crntVal;
                    }

                }

                pushChildren(crnt, stack);
            }

        } catch (Exception e) {
            UiPathTrace.exception("getValueOfElementDescendents exception: ", e);
        }

        return elemValue;
    }

    private UiPathBridgeImpl getAccessBridge()
    {
        return UiPathBridgeImpl.theAccessBridge;
    }
    
    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }


    
    private AccessibleContextUtils getAccessibleContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }
    
    private AccessibleTableUtils getAccessibleTableUtils()
    {
        return getAccessBridge().getAccTableUtils();
    }
}
