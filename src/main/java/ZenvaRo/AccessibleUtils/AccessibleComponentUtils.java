/*
 * Resolves Java accessibility contexts to AWT components, on-screen rectangles, focus and control
 * names. getAccessibleBoundsOnScreenFromContext is the single source of screen geometry: the
 * coordinate getters, getChildInternalFrame and getElemRect all call it.
 * getComponentFromAccessibleContext tries several lookups in a fixed order, and getControlName and
 * getRepresentativeComponentClass depend on its answer. The class keeps no fields. Shared helpers
 * such as context utilities and element search are reached through the static
 * UiPathBridgeImpl.theAccessBridge, so that field has to be set before instance methods that use
 * those helpers are called.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomRenderedObject;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import com.sun.java.accessibility.util.AWTEventMonitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

public class AccessibleComponentUtils {

    public AccessibleComponentUtils() {}

    /**
     * Gives focus to the target context.
     *
     * @param context the AccessibleContext to be focused.
     * @return true if focus is granted to the context's accessible component. False otherwise.
     */
    public boolean requestFocus(AccessibleContext context) {

        // Starts false so every early exit and every failed state check report no focus.
        boolean result = false;

        UiPathTrace.debug("requestFocus");

        if ( context == null)
            return false;

        final AccessibleComponent acComp = context.getAccessibleComponent();

        if (acComp == null)
            return false;

        // This call gives no result, so success is judged afterwards from the context's state set,
        // where either FOCUSED or ACTIVE counts as success.
        acComp.requestFocus();

        result = (getAccessibleContextUtils().hasAccessibleState( context, AccessibleState.FOCUSED) ||
                getAccessibleContextUtils().hasAccessibleState( context, AccessibleState.ACTIVE));

        UiPathTrace.debug("    GGGG requestFocus: result = " + result);
        return result;
    }


    /**
     * Gets the accessible context with focus as an AccessibleContext object.
     *
     * @return the AccessibleContext with focus.
     */
    public AccessibleContext getAccessibleContextWithFocus() {
        Component comp;

        // Reads the focused component tracked by the AWT event monitor. CustomTranslator then maps
        // it to an Accessible, which may be a custom wrapper rather than the component itself. A
        // null at any of the three steps ends in the logged error and a null result.
        comp = AWTEventMonitor.getComponentWithFocus();

        if (comp != null) {

            Accessible ac = CustomTranslator.getAccessible(comp);

            if (ac != null) {
                javax.accessibility.AccessibleContext context = ac.getAccessibleContext();
                if (context != null)
                    return context;
            }
        }

        UiPathTrace.error("getAccessibleContextWithFocus: no focused element");
        return null;
    }

    /**
     * Returns the position of the Component associated with the context
     * relative to the screen.
     *
     * @param context the AccessibleContext
     * @return the component's size and position on the screen.
     */
    public Rectangle getAccessibleBoundsOnScreenFromContext(AccessibleContext context) {
        if (context != null)
        {

            AccessibleComponent acComponent = context.getAccessibleComponent();

            if (acComponent != null)
            {
                // getBounds supplies the size. Its x and y are then replaced by the screen
                // location, so the returned rectangle mixes the component's own width and height
                // with absolute coordinates. Example: bounds (10, 20, 100, 30) with a screen
                // location of (410, 320) returns (410, 320, 100, 30).
                Rectangle r =  acComponent.getBounds();
                if (r != null)
                {
                    // A missing screen location or any exception from getLocationOnScreen discards
                    // the whole rectangle rather than returning parent-relative coordinates.
                    try{
                        final Point pt = acComponent.getLocationOnScreen();

                        if (pt == null)
                        {
                            UiPathTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing getLocationOnScreen");
                            r = null;
                        }
                        else{
                            r.x = pt.x;
                            r.y = pt.y;
                        }
                    } catch( Exception e)
                    {
                        UiPathTrace.warning("getAccessibleBoundsOnScreenFromContext: getLocationOnScreen exception " + "ac=" + context.getClass().getName() + " ex: " + e.toString() );
                        r = null;
                    }

                    return r;
                }
                else
                {
                    UiPathTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing bounds");
                }
            }
            else
            {
                UiPathTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing AccessibleComponent " + "ac = " + context.getClass().toString());
            }
        }
        else
        {
            UiPathTrace.trace("getAccessibleBoundsOnScreenFromContext; " + "ac = null");
        }

        return null;
    }

    /**
     * Returns -1 when the context is null or its screen bounds cannot be resolved. The Y, height
     * and width getters below follow the same pattern, each reading one field of the same screen
     * rectangle.
     */
    public int getAccessibleXcoordFromContext(AccessibleContext context) {
        if (context != null)
        {
            Rectangle r = getAccessibleBoundsOnScreenFromContext(context);
            if (r != null)
            {
                UiPathTrace.debug(" - Returning Accessible x coord from Context: "+r.x);
                return r.x;
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleXcoordFromContext ac = null");
        }

        return -1;
    }

    public int getAccessibleYcoordFromContext(AccessibleContext context) {
        UiPathTrace.debug("getAccessibleYcoordFromContext() called");
        if (context != null)
        {
            Rectangle r = getAccessibleBoundsOnScreenFromContext(context);
            if (r != null)
            {
                return r.y;
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleYcoordFromContext; " + "ac = null");
        }

        return -1;
    }

    public int getAccessibleHeightFromContext(AccessibleContext context) {
        if (context != null)
        {
            Rectangle r = getAccessibleBoundsOnScreenFromContext(context);
            if (r != null)
            {
                return r.height;
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleHeightFromContext; " + "ac = null");
        }

        return -1;
    }

    public int getAccessibleWidthFromContext(AccessibleContext context) {
        if (context != null)
        {
            Rectangle r = getAccessibleBoundsOnScreenFromContext(context);
            if (r != null)
            {
                return r.width;
            }
        }
        else
        {
            UiPathTrace.debug("getAccessibleWidthFromContext; " + "ac = null");
        }
        return -1;
    }

    /**
     * Only two cases yield a component: a CustomAccessible wrapper whose source is a Component, or
     * an Accessible that is itself a Component. Anything else, and any exception, gives null.
     */
    public static Component getComponentFromAccessible( Accessible acc) {
        Component c = null;

        try{

            if ( acc == null ){
                UiPathTrace.error("Start getComponentFromAccessible: invalid argument");
                return null;
            }

            if (acc instanceof CustomAccessible) {
                CustomAccessible ca = (CustomAccessible)acc;
                Object obj = ca.getSource();
                if (obj instanceof Component)
                    return (Component)obj;
            }


            if (acc instanceof Component){
                c = (Component)acc;
            }

        } catch(Exception e){
            UiPathTrace.exception("Start getComponentFromAccessible: exception", e);
            return null;
        }

        return c;
    }

    /**
     * Gets the java component associated with target context.
     *
     * @param ac The AccesbileContext.
     * @return the JComponent related to the context.
     */
    public static Component getComponentFromAccessibleContext(AccessibleContext ac) {
        // Tries these strategies in order, returning at the first that succeeds: the
        // CustomAccessible source, children of a custom parent container, the parent reported by
        // the first accessible child, the parent's child at this context's index, and the native
        // window handle. Every candidate except the CustomAccessible source is accepted only if
        // its own getAccessibleContext equals the argument, so a wrong match is rejected.
        Component c = null;


        try {
            if ( ac == null )
            {
                UiPathTrace.error("Start getComponentFromAccessibleContext: invalid argument");
                return null;
            }

            if (ac instanceof CustomAccessible) {
                CustomAccessible ca = (CustomAccessible)ac;
                Object obj = ca.getSource();
                if (obj instanceof Component)
                    return (Component)obj;
            }

            Accessible acParent = ac.getAccessibleParent();

            // Runs only for plain contexts whose parent is a custom component. Each container
            // child is compared by accessible context, and a warning is logged for every child
            // that does not match before the loop moves on.
            if (!(ac instanceof CustomAccessible) && acParent instanceof AccessibleCustomComponent) {
                AccessibleCustomComponent acc = (AccessibleCustomComponent)acParent;
                Object obj = acc.getSource();
                Container container = null;

                if (obj instanceof Container) {
                    container = (Container)obj;
                }

                if (container != null) {
                    Component[] components = container.getComponents();
                    if (components != null) {
                        for (Component currComponent : components) {
                            if (ac.equals(currComponent.getAccessibleContext())) {
                                return currComponent;
                            }
                            else {
                                UiPathTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; c = " + currComponent.getClass().toString());
                            }
                        }
                    }
                }
            }

            // Wrapped in its own try so that a failure while asking a child for its parent is
            // logged and the index and native-handle strategies still run.
            try {
                if (ac.getAccessibleChildrenCount() > 0) {
                    Accessible child = ac.getAccessibleChild(0);
                    if (child != null) {
                        AccessibleContext childAccCtx = child.getAccessibleContext();
                        if (childAccCtx != null) {
                            Accessible acc = childAccCtx.getAccessibleParent();
                            if (acc instanceof Component) {
                                if (ac.equals(acc.getAccessibleContext())) {
                                    return (Component)acc;
                                }
                                else {
                                    UiPathTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; accessible = " + acc.getClass().toString());
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                UiPathTrace.exception("getComponentFromAccessibleContext Can't get component using a child, continue with other methods. exception = ", e);
            }
            // The instanceof test also rules out a null parent.
            if (acParent instanceof Accessible) {
                int accIndex = ac.getAccessibleIndexInParent();

                // A negative index means the context cannot report its position in the parent, so
                // this strategy is skipped.
                if (accIndex < 0) {
                    UiPathTrace.warning("getComponentFromAccessibleContext: accessible index parent not found for acc = " + ac);
                }
                else {
                    javax.accessibility.AccessibleContext acParentContext = acParent.getAccessibleContext();
                    Accessible asChild = acParentContext.getAccessibleChild(accIndex);


                    if (asChild instanceof Component) {
                        if (ac.equals(asChild.getAccessibleContext())) {
                            return (Component)asChild;
                        }
                        else {
                            UiPathTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; asChild = " + asChild.getClass().toString());
                        }
                    }
                    else {
                        if (asChild != null) {
                            asChild.getClass();
                        }
                        else {
                            UiPathTrace.trace("getComponentFromAccessibleContext: asChild is null");
                        }
                    }
                }
            }
            // A handle of 0 means no native window was found, and the method falls through to
            // null. Unlike the earlier strategies, a component found here that does not match ends
            // the search with null at once.
            int wndHandle = NativeWindowHelper.getNativeWindowHandleFromContext(ac);
            if (wndHandle != 0) {
                c = NativeWindowHelper.getComponentFromNativeWindowHandle(wndHandle);
                if (c != null) {
                    if (ac.equals(c.getAccessibleContext())) {
                        return c;
                    }
                    else {
                        UiPathTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() + "; comp = " + c.getClass().toString());
                        return null;
                    }
                }
            }
        }
        catch (Exception e) {
            UiPathTrace.exception("getComponentFromAccessibleContext exception: ", e);
            return null;
        }

        return null;
    }

    /**
     * Returns the control name.
     * @param ac - is the AccessibleContext associated with the Component.
     */
    public String getControlName(AccessibleContext ac) {

        // The name comes from the resolved component's getName, not from the accessible name. It
        // is then filtered, and the result is null when the context is null or no component can be
        // resolved.
        UiPathTrace.trace("Start getControlName");

        if (ac == null)
        {
            UiPathTrace.error("getControlName: invalid argument");
            return null;
        }

        Component comp = getComponentFromAccessibleContext(ac);

        if (comp == null)
        {
            UiPathTrace.info("getControlName: cannot get JComponent");
            return null;
        }

        String name = comp.getName();

        if ( name != null) {
            name = FilterCustomComponentName(ac, name);
        }

        UiPathTrace.trace("End getControlName");

        return name;
    }


    /**
     * Adds filtering for the returned name.
     *
     * @param context the AccessibleContext that has the name.
     * @param name the name to filter
     * @return the name, without trailing digits for custom components whose name starts with "jf".
     */
    public String FilterCustomComponentName(AccessibleContext context, String name) {

        // Null arguments are passed through unchanged so callers can chain this call without extra
        // checks.
        if ( context == null || name == null ) {
            UiPathTrace.trace("FilterCustomComponentName invalid arguments");
            return name;
        }

        // Applies only to custom-component contexts whose name starts with "jf". The pattern
        // removes a trailing run of digits, for example "jfButton12" becomes "jfButton" and "jf7"
        // becomes "jf"; a name with no trailing digits is returned as is.
        if ( context instanceof AccessibleCustomComponent
                && name.startsWith("jf") ) {

            name = name.replaceAll("\\d*$", ""); // remove trailing numbers from incremental generic name
        }

        return name;
    }

    /**
     * Finds the first descendant internal frame whose on-screen bounds contain the point.
     *
     * @param pt the point on screen
     * @param accParent the container to search in
     * @return the internal frame's context, or null if none is found.
     */
    public AccessibleContext getChildInternalFrame(Point pt,
                                                   AccessibleContext accParent)
    {
        AccessibleContext ac = null;

        if ( accParent == null)
        {
            UiPathTrace.error("accParent is null in getChildInternalFrame");
            return null;
        }

        try{

            UiPathTrace.trace("Start getChildInternalFrame " + accParent.getAccessibleName());

            // Builds a role filter for the text "internal frame" and searches all descendants of
            // the parent, with the result count capped only by Integer.MAX_VALUE and the bridge's
            // default timeout.
            StringAttributeValue attr = new StringAttributeValue(false,
                    MatchingType.NORMAL,
                    "internal frame",
                    1.0);

            SearchResult[] colAll = getAccessBridge().getElemCollectionInContainer(
                    FindScope.FIND_DESCENDANTS,
                    0,
                    accParent,
                    AttributesContainer.buildFromRole(attr),
                    Integer.MAX_VALUE,
                    getAccessBridge().getDefaultResponseTimeout());

            // The first frame in result order whose screen rectangle contains the point wins. A
            // null result array raises an exception here, which the catch below turns into a null
            // return.
            for (int i = 0; i < colAll.length; i++)
            {
                Rectangle r = getAccessibleBoundsOnScreenFromContext(colAll[i].element);

                if ( r != null && r.contains(pt))
                {
                    ac = colAll[i].element;
                    break;
                }
            }

        }catch( Exception e){
            UiPathTrace.exception("getChildInternalFrame exception ", e);
            ac = null;

        }catch( Error err){
            UiPathTrace.error("getChildInternalFrame error " + err.toString());
            ac = null;
        }

        UiPathTrace.trace("End getChildInternalFrame");

        return ac;
    }

    /**
     * Returns the position the Component (or one of its parents)
     * relative to the screen.
     *
     * @param ac
     *            the AccessibleContext
     * @return the component's size and position on the screen.
     */
    public Rectangle getElemRect(AccessibleContext ac) {
        // Climbs the parent chain until it finds a context whose screen rectangle has positive
        // width and height. For example, a child reporting width 0 inside a panel at (400, 300,
        // 200, 50) yields the panel's rectangle. It returns null once a context has no parent.
        while (true) {
            Rectangle r = getAccessibleBoundsOnScreenFromContext(ac);
            if (r == null || r.height <= 0 || r.width <= 0) {
                AccessibleContext acParent = getAccessibleContextUtils().getAccessibleParentFromContext(ac);
                if (acParent == null) {
                    return null;
                }
                ac = acParent;
            }
            else {
                return r;
            }
        }

    }


    /**
     * Prefers the class of the resolved AWT component. Only when no component is found does a
     * CustomRenderedObject supply its renderer class; otherwise the result is null.
     */
    public static Class getRepresentativeComponentClass( AccessibleContext ac) {
        if ( ac == null )
            return null;

        Component comp = getComponentFromAccessibleContext(ac);

        if ( comp != null) {
            return comp.getClass();
        }
        else {
            if (ac instanceof CustomRenderedObject) {
                return ((CustomRenderedObject)ac).getRendererClass();
            }

        }

        return null;
    }


    /**
     * Reads the static bridge field on every call, so these helpers always reflect whatever
     * instance is currently stored there.
     */
    private UiPathBridgeImpl getAccessBridge(){
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleContextUtils getAccessibleContextUtils() {
        return getAccessBridge().getAccContextUtils();
    }

    private AccessibleChildrenUtils getAccessibleChildrenUtils(){
        return getAccessBridge().getAccChildrenUtils();
    }
}
