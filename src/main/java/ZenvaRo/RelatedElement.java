package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class RelatedElement
{
    private static UiPathBridgeImpl getAccessBridge()
    {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private static AccessibleContextUtils getAccContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }

    private static AccessibleComponentUtils getAccComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }


    /**
     * Checks if the role is appropriate for the specified purpose
     *
     * @param purpose
     * @param crnt
     * @return true if the element can serve the purpose
     */
    public static boolean IsPurposeFulfilled(ElementPurpose purpose, AccessibleContext crnt)
    {
        // Only SELECT_ITEM imposes a check; every other purpose accepts any element.
        boolean fulfilled = true;
        if (purpose.equals(ElementPurpose.SELECT_ITEM)) {
            fulfilled = getAccContextUtils().IsSelectable(crnt);
        }

        return fulfilled;
    }

    /**
     *
     * Finds a suitable ancestor that matches the requirements specified by purpose
     * and contains the given point
     *
     * @param purpose
     * @param child
     * @param pt
     * @return
     *          AccessibleContext of PP, null if can't find one
     */
    public static AccessibleContext Find(ElementPurpose purpose, AccessibleContext child, Point pt){
        UiPathTrace.trace("START Find related element");
        int height = 0;
        // height counts rejected ancestors. The loop gives up once it exceeds the limit, after 129
        // rejections.
        final int heightLimit = 128;
        // The search starts at the parent, so child itself is never returned.
        AccessibleContext pp = getAccContextUtils().getAccessibleParentFromContext(child);

        while(pp != null){
            if(IsPurposeFulfilled(purpose, pp) && IsPointInElement(pp, pt)){
                // Reported as height + 1, so a match on the direct parent reads "height 1".
                UiPathTrace.trace("found related element at height " + (height + 1));
                return pp;
            }
            else{
                height++;
            }

            // Enforce a height limit in case the ancestor chain loops
            if(height > heightLimit){
                UiPathTrace.warning("reached height limit when navigating the ancestor chain, height " + height);
                break;
            }

            pp = getAccContextUtils().getAccessibleParentFromContext(pp);
        }

        UiPathTrace.warning("failed to find related element");
        return null;
    }

    private static boolean IsPointInElement(AccessibleContext accessibleCtx, Point pt)
    {
      Rectangle bounds = getAccComponentUtils().getAccessibleBoundsOnScreenFromContext(accessibleCtx);
      // Page tabs pass whatever their bounds, as in getChildFromPoint. Any other element with null
      // bounds fails.
      if ((accessibleCtx.getAccessibleRole() == AccessibleRole.PAGE_TAB) || ((bounds != null) && bounds.contains(pt))) {
        return true;
      }
        // Logged as an error for every ancestor Find rejects by position, so one search can log
        // many times.
        UiPathTrace.error("obj does not contain pt");
      return false;
    }

}
