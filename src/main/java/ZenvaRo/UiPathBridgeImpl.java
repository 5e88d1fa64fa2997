/*
 * Connects a native caller to Java accessibility. The static initializer loads the native library
 * once. The constructor then publishes the instance in the static theAccessBridge field, builds
 * role tables, derives Java version flags, starts the native side when native window calls
 * initialize, and creates the seven Accessible*Utils helpers that do most of the work. Most public
 * methods first test InvocationUtils.isDispatchThread; off that thread they repeat themselves
 * through InvocationUtils.invokeAndWait and return the value left in an EDTResult. Elements are
 * named either by an AccessibleContext or by an int native window handle that is turned into a
 * root context, and the container searches walk the tree with an explicit Stack under a
 * millisecond timeout. Screen coordinates pass through ScalingUtils on the way in and out of app
 * space.
 */
package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleActionUtils;
import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.AccessibleUtils.AccessibleTableUtils;
import ZenvaRo.AccessibleUtils.AccessibleTextUtils;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomAccessibleState;
import ZenvaRo.CustomAccessible.CustomSelectableCell;
import ZenvaRo.CustomAccessible.CustomSelectableNode;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.NativeWindow.DefaultNativeWindowHandler;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.Search.Unified.DepthFirstSearchAlgorithm;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.Helpers.AttributeAccessPolicy;
import ZenvaRo.Search.Unified.Helpers.TagMatchingPolicy;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.UnifiedSearchResult;
import ZenvaRo.Utils.InvocationUtils;
import ZenvaRo.Utils.JavaReturnCodes;
import ZenvaRo.Utils.ScalingUtils;
import ZenvaRo.Utils.StringUtils;

import com.sun.java.accessibility.util.EventQueueMonitor;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleBundle;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * The instance methods share the helper objects and role lists set up in the constructor, so they
 * can be used only once construction has finished.
 */
public class UiPathBridgeImpl {

    
    /**
     * Holds the outcome of the static initializer's attempt to load the native library: true after
     * the first candidate path that loads, false when both candidates fail. Nothing else in this
     * class assigns it.
     */
    private static boolean nativeBridgeDllLoaded = false;    
    
    /**
     * Row and column values handed to pushChildrenForElementSearch when the attributes container
     * carries no tableRow or tableCol; -1 is what is passed in that case.
     */
    public static final int DEFAULT_TABLE_ROW_VALUE = -1;
    public static final int DEFAULT_TABLE_COL_VALUE = -1;
    /**
     * One-based target index used by getElementInContainer when the container has no nIndex. A
     * given nIndex of 0 is also turned into 1, so 0 and 1 both pick the first match.
     */
    public static final int DEFAULT_INDEX_VALUE = 1;
    /**
     * Sixty thousand milliseconds. It is the search timeout when setSelectedItem, getAllItems and
     * clearSelectedItems collect label descendants, and getDefaultResponseTimeout returns it. It
     * is an instance constant, not a static one.
     */
    private final int DEFAULT_RESPONSE_TIMEOUT = 60 * 1000; // 1 minute
    
    static {
        // Runs once when the class is initialized, before any constructor, so the library behind
        // the native methods at the end of the class is loaded, or has failed to load, before
        // start is called. Inside AccessController.doPrivileged the file and library access is
        // checked against this class's own protection domain when a security manager is present.
        AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                UiPathBridgeImpl.nativeBridgeDllLoaded = UiPathBridgeImpl.loadUiPathBridgeDll();
                return null;
            }
        });
    }
    
    /* true if JDK version is 1.3+ */
    private boolean runningOnJDK1_3 = false;
    
    /* true if JDK version is 1.4+ */
    private boolean runningOnJDK1_4 = false;
    
    /* true if JDK version is 1.5+ */
    private boolean runningOnJDK1_5 = false;
    
    /* true if JDK version is 1.4.1+ */
    private boolean useJAWT_DLL = false;
    
    /* true if JDK version is 1.6+ */
    private boolean runningOnJDK1_6 = false;

    /* true if JDK version is 1.9+ */
    private boolean runningOnJDK1_9 = false;
    
    /**
     * The version flags are instance fields computed in the constructor from the java.version
     * string; before construction finishes they read false.
     */
    public boolean isRunningOnJDK1_9() { return runningOnJDK1_9; }
    
    public boolean isRunningOnJDK1_4() { return runningOnJDK1_4; }
    
    public boolean isRunningOnJDK1_3() { return runningOnJDK1_3; }
    
    /* Maps the en_US display string of every AccessibleRole to the role */
    private Hashtable accessibleRoleMap = new Hashtable();
    /**
     * Roles for which an extended virtual-name search is done. initAccessibleRoleMap fills it, and
     * getExtendedVirtualNameSearchRoles hands out the same list object.
     */
    private ArrayList extendedVirtualNameSearchRoles = new ArrayList();
    /**
     * Parent roles (table and tool bar) under which that extended search is not done;
     * getNoExtendedVirtualNameSearchParentRoles exposes it.
     */
    private ArrayList noExtendedVirtualNameSearchParentRoles = new ArrayList();
    /**
     * Roles whose children are read from the component instead of the accessible children, as
     * listed in initAccessibleRoleMap; getUseComponentChildrenSearchRoles exposes it.
     */
    private ArrayList useComponentChildrenSearchRoles = new ArrayList();
    /**
     * Progress bar, slider and scroll bar. These are the only roles for which getElementValue
     * falls back to AccessibleValue when the context has no AccessibleText.
     */
    private ArrayList accessibleValueSearchRoles = new ArrayList();    
    
    /* This static variable handles a static (single) instance */
    public static UiPathBridgeImpl theAccessBridge;
    
    /**
     * Lets callers use the same sixty-second timeout as the internal item collections.
     */
    public int getDefaultResponseTimeout() { return DEFAULT_RESPONSE_TIMEOUT; }

    /**
     * Entry point object that forwards commands to the respective util classes
     */
    AccessibleActionUtils accActionUtils;
    /**
     * All seven helpers are assigned at the end of the constructor, after startWrapper has
     * returned, and the methods below use them without null checks.
     */
    AccessibleChildrenUtils accChildrenUtils;
    AccessibleComponentUtils accComponentUtils;
    AccessibleContextUtils accContextUtils;
    AccessibleSelectionUtils accSelectionUtils;
    AccessibleTableUtils accTableUtils;
    AccessibleTextUtils accTextUtils;    
    
    /**
     * Construction order is: publish this instance, prime AccessibleBundle, build the role tables,
     * read the Java version, start the native side when native window calls initialize, then
     * create the helpers. A failed native window initialization is only logged. The object is
     * still completed with its helpers, but start is never called.
     */
    public UiPathBridgeImpl()
    {
        // Each construction overwrites the static reference. With several instances it points at
        // the last one built, and it is set before the rest of the constructor runs.
        theAccessBridge = this;
        
        initAccessibleBundleMap();
        initAccessibleRoleMap();        
                
        // The flags below come from String.compareTo, which compares character by character, not
        // numerically. For "1.8.0_292": against "1.5" the first difference is '8' above '5', so
        // runningOnJDK1_5 is true; against "1.9" it is '8' below '9', so runningOnJDK1_9 is false.
        // For "11.0.2" the second character '1' sorts above '.', so every flag is true.
        String javaVersion = UiPathBridgeImpl.getJavaVersionProperty();
        
        debugString("JDK version = " + javaVersion);
        
        // The three-part threshold works the same way. "1.4.0" first differs from "1.4.1" at the
        // last character, '0' below '1', so it gives false; "1.4.2" gives true.
        useJAWT_DLL = (javaVersion.compareTo("1.4.1") >= 0);
        runningOnJDK1_3 = (javaVersion.compareTo("1.3") >= 0);
        runningOnJDK1_4 = (javaVersion.compareTo("1.4") >= 0);
        runningOnJDK1_5 = (javaVersion.compareTo("1.5") >= 0);
        runningOnJDK1_6 = (javaVersion.compareTo("1.6") >= 0);
        runningOnJDK1_9 = (javaVersion.compareTo("1.9") >= 0);
        
        // Only when native window calls initialize are the event queue monitor primed, the default
        // native window handler registered and the native side started, in that order, so the
        // handler is in place before start.
        if (NativeWindowHelper.initHWNDcalls())
        {         
           /**
             * Initialize the event queue monitor.  This call caches a reference
             * to the event queue of the calling process for later use.  We need to
             * call this method before the process embedding the Java VM replaces the
             * window procedure for the top-level window.
             */
            EventQueueMonitor.isGUIInitialized();

             // Add the default native window handler
            NativeWindowHelper.addNativeWindowHandler(new DefaultNativeWindowHandler());
            
            // Goes to standard output rather than to the trace used everywhere else.
            System.out.println("UiPathBridgeImpl call start native");            
            startWrapper();
        }
        else
            debugString("Cannot load the AccessBridge - couldn't init HWND calls");
        
        // The helpers exist only from this point on, after startWrapper has returned.
        accActionUtils = new AccessibleActionUtils();
        accChildrenUtils = new AccessibleChildrenUtils();
        accComponentUtils = new AccessibleComponentUtils();
        accContextUtils = new AccessibleContextUtils();
        accSelectionUtils = new AccessibleSelectionUtils();
        accTableUtils = new AccessibleTableUtils();
        accTextUtils = new AccessibleTextUtils();
    }

    
    
    ///// METHODS FORWARDED TO AccessibleComponentUtils /////
    
    // Returns the screen rectangle of a Java control
    public Rectangle getElemRectangle (final int hWnd, final AccessibleContext accObj)
    {        
        // Off the dispatch thread, the call is wrapped in a runnable that calls this same method
        // with the same arguments. That runnable goes to InvocationUtils.invokeAndWait together
        // with accObj, and the value the runnable stored in the EDTResult is cast and returned;
        // the repeated call then takes the path below. The other methods that open with this check
        // follow the same pattern, boxing primitive results into Integer or Boolean for the trip.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemRectangle(hWnd, accObj);
                }
            }, accObj);
            return (Rectangle)result.resultValue;
        }
        
        // The helper gives bounds in app space, and ScalingUtils converts them in place before
        // they are returned. This is the reverse of the point conversion in getElemFromPoint, so
        // callers both give and receive coordinates outside app space.
        Rectangle rect = accComponentUtils.getAccessibleBoundsOnScreenFromContext(accObj);
        ScalingUtils.translateRectangleOutsideAppSpace(rect);
        return rect;
    }
    
    // Returns the context of the element at a point
    // this function descends from the context of the window to the deepest child at the point
    // and then looks for a related element if the element purpose is not fulfilled
    // The hWnd might be the root element
    public AccessibleContext getElemFromPoint(final int hWnd, final int x, final int y, final ElementPurpose elementPurpose, final int timeout)
    {        
        // For the hop, the window's context is looked up on the calling thread and passed as the
        // context argument; the repeated call looks it up again.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemFromPoint(hWnd, x, y, elementPurpose, timeout);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
            return (AccessibleContext)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemFromPoint");
        
        // A handle that maps to no context makes the method return null without any descent.
        AccessibleContext accTopCtx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
        if (accTopCtx == null)
        {
            UiPathTrace.error("Cannot getContextFromNativeWindowHandle in getElemFromPoint");
            return null;
        }
        
        // The caller's point is converted in place into app space, the space in which
        // getChildFromPoint and RelatedElement.Find are given the point here.
        Point worldPnt = new Point(x, y);
        // The descent and RelatedElement.Find below use the app-space point.
        ScalingUtils.translatePointToAppSpace(worldPnt);
        
        // currCtx is the node being descended from and ctx is the result. They move together, so
        // after the loop ctx is the deepest context hit, or the window's own context when it has
        // no child at the point.
        AccessibleContext currCtx = accTopCtx;                
        AccessibleContext ctx = accTopCtx;
        
        try
        {            
            long start = System.currentTimeMillis();

            // Descend to the deepest child at the given point
            while (true)
            {
                // Each round asks only the current node for its child at the point. The loop ends
                // when there is none or the node returns itself, by reference or by equals, which
                // keeps a node that reports itself from looping forever. Example: frame, root
                // pane, panel, button; the button returns null, so ctx is the button.
                AccessibleContext childCtx = accChildrenUtils.getChildFromPoint(worldPnt, currCtx);
                
                if ((childCtx == null) || (childCtx == currCtx) || (childCtx.equals(currCtx)))
                {
                    UiPathTrace.trace("getElemFromPoint exit loop");
                    break;
                }
                
                currCtx = childCtx;
                ctx = childCtx;
                
                // The timeout, in milliseconds since start, is checked only after a successful
                // step down. If the window has no child at the point, the loop exits before any
                // check, so even a zero timeout returns the window's context.
                if (System.currentTimeMillis() - start > timeout)                
                {
                    UiPathTrace.error("getElemFromPoint: timeout");
                    // A timeout returns null and drops the partial descent, while an exception,
                    // caught below, keeps the last context reached.
                    return null;
                }
            }
            
            if (ctx != null)
            {
                // When the deepest element does not serve the requested purpose, a related element
                // is looked for around it with the same app-space point. If none is found, the
                // deepest element is kept.
                if (!RelatedElement.IsPurposeFulfilled(elementPurpose, ctx))
                {
                    AccessibleContext relatedCtx = RelatedElement.Find(elementPurpose, ctx, worldPnt);
                    if (relatedCtx != null)
                        ctx = relatedCtx;
                }
                
                // The component class and its superclass chain are only traced; this block does
                // not change the result.
                Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ctx);                

                if (comp != null)
                {
                    Class componentClass = comp.getClass();
                    UiPathTrace.trace("getElemFromPoint: found child class=" + componentClass);
                    Class superClass = componentClass.getSuperclass();
                    while (superClass != null)
                    {
                        UiPathTrace.trace("getElemFromPoint: super class=" + superClass);
                        superClass = superClass.getSuperclass();
                    }
                }
            }
                        
        } 
        catch (Exception e)
        {
            // The exception is traced and swallowed, so ctx still holds the context reached before
            // it, and that context is returned below.
            UiPathTrace.exception("getElemFromPoint exception ", e);
        }
        
        UiPathTrace.trace("End getElemFromPoint");
        
        return ctx;
    }

    ///// METHODS FORWARDED TO AccessibleContextUtils /////

    // Returns the role of the AccessibleContext
    public String getElemRole (final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemRole(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        // A null accObj means the element is the window itself: its context comes from the handle,
        // and null is returned when the handle maps to nothing. The accessor methods that follow
        // use the same fallback.
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        return accContextUtils.getAccessibleRoleStringFromContext(ctx);
    }
   
   // Returns the name of the element
    public String getElemName (final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        return accContextUtils.getAccessibleNameFromContext(ctx);
    }
    
    // Returns the state of the element
    public String getElemState (final int hWnd, final AccessibleContext accObj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemState(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
       
        // The set from the helper is changed in place by the add below, and only then formatted by
        // getStateSetString.
        AccessibleStateSet accStates = accContextUtils.getAccessibleStateSetFromContext(ctx);
        AccessibleRole role = ctx.getAccessibleRole();    
       
        // Lists, tables and trees always report the MANAGES_DESCENDANTS state
        if (role == AccessibleRole.LIST || role == AccessibleRole.TABLE || role == AccessibleRole.TREE)
            accStates.add(CustomAccessibleState.MANAGES_DESCENDANTS);
       
        return accContextUtils.getStateSetString(accStates);        
    }  
    
    // Returns the virtual (text label) name of the element
    public String getElemVirtName (final int hWnd, final AccessibleContext accObj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemVirtName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemVirtName");
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        // Null means undecided. The empty string chosen below for table cells is a real answer and
        // skips the virtual-name lookup.
        String retStr = null;
        
        // Check boxes and combo boxes inside a JTable get an empty virtual name
        Accessible accParent = ctx.getAccessibleParent();
        if (accParent != null)
        {
            // The parent's component is tested, not the element's own. So only check boxes and
            // combo boxes whose accessible parent is backed by a JTable get the empty name; other
            // roles in a table, and these roles elsewhere, go through getVirtualName.
            Component accParentComponent = AccessibleComponentUtils.getComponentFromAccessible(accParent);
            if (accParentComponent instanceof JTable)
            {
                AccessibleRole role = ctx.getAccessibleRole();
                if (role == AccessibleRole.CHECK_BOX || role == AccessibleRole.COMBO_BOX)
                    retStr = "";
            }   
        }
        
        if (retStr == null)
            retStr = accContextUtils.getVirtualName(ctx);
            
        UiPathTrace.trace("End getElemVirtName");
        
        return retStr;
    }    
    
    // Returns the name of the component (component.getName())
    public String getElemComponentName (final int hWnd, final AccessibleContext accObj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemComponentName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemComponentName");
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;        
        
        // Null when no component backs the context; otherwise whatever Component.getName returns,
        // which may itself be null.
        Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ctx);
        if (comp != null)
            retStr = comp.getName();
        
        UiPathTrace.trace("End getElemComponentName");
        
        return retStr;
    }    
    
    // Returns the simple name of the class of a component (component.getClass().getSimpleName())
    public String getElemClassName (final int hWnd, final AccessibleContext accObj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemClassName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemClassName");
        
        AccessibleContext ctx = accObj;
        
        // Class.getSimpleName exists only from Java 5 on, so older runtimes get null at once. The
        // check comes before the null-context fallback, so no handle lookup happens either.
        if (!runningOnJDK1_5)
            return null;
        
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;
        
        // The helper picks which class to report for the context; a null from it makes the method
        // return null.
        Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
        if (componentClass != null)
            retStr = componentClass.getSimpleName();
        
        UiPathTrace.trace("End getElemClassName");
        
        return retStr;
    }
    
    // Returns the full name of the base class of a component (first class in the component.getSuperclass chain that has a "javax.swing" or "java.awt" prefix)
    public String getElemBaseClassName (final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemBaseClassName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemBaseClassName");
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;
        
        Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
        // Walks up from the representative class and returns the first class whose full name
        // starts with "javax.swing" or "java.awt"; this may be the class itself. Example: a class
        // MyButton extending javax.swing.JButton gives "javax.swing.JButton". A class with no
        // superclass ends the walk without being tested, so a chain that reaches java.lang.Object
        // without a match yields null.
        while(componentClass != null)
        {
            if (componentClass.getSuperclass() == null)
                break;
            
            String clsName = componentClass.getName();            
            if (clsName.startsWith("javax.swing") || clsName.startsWith("java.awt"))
            {
                retStr = componentClass.getName();
                break;
            }
            
            componentClass = componentClass.getSuperclass();
        }
        
        UiPathTrace.trace("End getElemBaseClassName");
        
        return retStr;
    }    
    
    // Returns the full name of the class of a component (component.getClass().getName())
    public String getElemFullClassName (final int hWnd, final AccessibleContext accObj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemFullClassName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemFullClassName");
        
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;
        
        Class componentClass = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
        if (componentClass != null)
            retStr = componentClass.getName();
        
        UiPathTrace.trace("End getElemFullClassName");
        
        return retStr;
    }    
    
    
    // Returns the simple name of the class of the accessible context
    public String getElemAccessibleContextClassName (final int hWnd, final AccessibleContext accObj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemAccessibleContextClassName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemAccessibleContextClassName");
        
        AccessibleContext ctx = accObj;
        
        // Same Java 5 gate as in getElemClassName, since getSimpleName is used below.
        if (!runningOnJDK1_5)
            return null;
        
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;                
        // This is the class of the accessible context object itself, not of a backing component as
        // in getElemClassName.
        retStr = ctx.getClass().getSimpleName();
        UiPathTrace.trace("End getElemAccessibleContextClassName");

        return retStr;
    }    
    
    // Returns the full name of the class of the accessible context
    public String getElemAccessibleContextFullClassName (final int hWnd, final AccessibleContext accObj)
    {                
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemAccessibleContextFullClassName(hWnd, accObj);
                }
            }, accObj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemAccessibleContextFullClassName");
        
        AccessibleContext ctx = accObj;
        if (ctx == null)        
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String retStr = null;                
        // Full class name of the context object; unlike the simple-name variant, this method has
        // no Java version gate.
        retStr = ctx.getClass().getName();       
        
        UiPathTrace.trace("End getElemAccessibleContextFullClassName");
        
        return retStr;
    }
    
    
    // Returns the index of an element among the elements matching the same attributes inside its container
    // This function is different to AccessibleContextUtils.getAccessibleIndexInParent
    // The index is zero for frames, dialogs and elements that are unique
    public int getIndexInParent (final int hTopWnd, final AccessibleContext obj, final AccessibleContext parentObj, final AttributesContainer attributesContainer,  final boolean ensureUniqueMatchingIndex, final int timeout)
    {
        // The int result makes the trip back boxed in an Integer inside the EDTResult.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(getIndexInParent(hTopWnd, obj, parentObj, attributesContainer, ensureUniqueMatchingIndex, timeout));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        UiPathTrace.trace("Start getIndexInParent");
        
        // -1 signals invalid arguments, a missing container or a timeout. 0 means the element
        // needs no index. Positive values are one-based positions among the matching elements.
        int indexInParent = -1;
        // A zero window handle is rejected even when parentObj is given, so callers must always
        // pass a real handle here.
        if (obj == null || hTopWnd == 0 || attributesContainer == null)
        {
            UiPathTrace.error("Invalid parameters");
            return indexInParent;
        }        

            AccessibleRole objRole = obj.getAccessibleRole();
            // Frames and dialogs return 0 at once, before any container lookup or tree walk.
            if (objRole == AccessibleRole.FRAME || objRole == AccessibleRole.DIALOG)
            {
                UiPathTrace.trace("Frame/dialog: don't compute the index because it is zero");
                return 0;
            }
            
            AccessibleContext targetParentObj = parentObj;
            if (parentObj == null)
            {
                UiPathTrace.trace("No parent object; get it from hTopWnd");
                
                // Get the top parent object from the window handle
                // the top parent object is the container where we should look for it
                targetParentObj = accContextUtils.getTopParentFromWnd(hTopWnd);
                if (targetParentObj == null)
                {
                    UiPathTrace.error("Cannot get top parent from nWnd");
                    return indexInParent;
                }
            }
                
            // Counting starts at zero. Every matching element met before the target adds one, then
            // the target itself adds one, which gives a one-based position.
            indexInParent = 0;
            UiPathTrace.warning("getIndexInParent ctx = " + obj.getClass().toString());
                
            // Labels, texts and unknown elements may be found inside tables, trees, lists and labels,
            // so the children of those collections have to be searched as well
            objRole = obj.getAccessibleRole();
            // Only for label, text and unknown targets are the children of collections searched
            // (flag 1); for any other target role, collections are treated as leaves below.
            int parentRoleForIndexNeeded = 0;
            if ((objRole == AccessibleRole.LABEL) || (objRole == AccessibleRole.TEXT) || (objRole == AccessibleRole.UNKNOWN))
                parentRoleForIndexNeeded = 1;
        
            // When the helper decides the parent role is to be ignored for this element, 0 is
            // returned without walking the tree.
            if (accContextUtils.isParentRoleIgnoredForIndex(obj, targetParentObj))
            {
                UiPathTrace.warning("getIndexInParent: don't compute the index because it takes too long for label in big structure");
                return 0;
            }
            else
            {        
                // Process all the contexts inside the top parent object
                Stack stack = new Stack();
                
                // The selector's row and column values are handed to every push of children, with
                // -1 when absent.
                int nTableRow = (attributesContainer.tableRow != null) ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE;
                int nTableCol = (attributesContainer.tableCol != null) ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE;  
                
                // Only the container's children are pushed, so the container itself is never
                // compared or counted.
                accChildrenUtils.pushChildrenForElementSearch(targetParentObj, stack, nTableRow, nTableCol);         
                                
                boolean found = false;
                boolean unique = true;
                int iterations = 0;                
                
                UiPathTrace.trace("Processing UI tree");                    
                
                // The matching policy is built once from the selector attributes and reused for
                // every context popped.
                TagMatchingPolicy tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
                
                long start = System.currentTimeMillis();
                
                // Popping the most recently pushed child first makes the walk depth-first. The
                // visiting order, and so the index, depends on the order in which
                // pushChildrenForElementSearch pushes children.
                while (!stack.isEmpty())
                {
                    iterations++;
                    boolean pushChildren = true;
                    AccessibleContext ctx = (AccessibleContext) stack.pop();
                    
                    AttributeAccessPolicy attrAccessPolicy = new AttributeAccessPolicy(ctx);
                    
                    // The identity test runs before attribute matching and only until the target
                    // is found. So the target is counted once, through this branch, even though it
                    // would also match its own selector.
                    if (!found && isSameObject(ctx, obj))
                    {
                        UiPathTrace.trace("Object found in getIndexInParent, index=" + indexInParent);                        
                        
                        // Example: two matching elements are popped before the target, so
                        // indexInParent is 2 here and becomes 3.
                        indexInParent++;
                        found = true;
                        
                        // The scan stops at the target unless uniqueness must be confirmed and the
                        // target was the first match (index 1). In that case it goes on, without
                        // the target's children, to see whether any other element matches.
                        if (!ensureUniqueMatchingIndex || (indexInParent > 1))
                            break;
                        
                        pushChildren = false;
                    } 
                    else if (tagMatchingPolicy.match(attrAccessPolicy).success)
                    {
                        UiPathTrace.trace("Attributes matching in getIndexInParent");
                        // Any other match marks the index as not unique. After the target, this
                        // ends the scan with the target's index unchanged; before the target, the
                        // match is counted.
                        unique = false;
                        
                        if (found)
                            break;
                        
                        indexInParent++;
                    }
                    
                    // Don't push children for elements inside this collection
                    AccessibleRole ctxRole = ctx.getAccessibleRole();       

                    // Tables, trees, lists and labels count as collections. For targets outside
                    // the label, text and unknown roles, their children are not pushed, which also
                    // keeps large collections from being walked.
                    boolean isArrayCtx = (ctxRole == AccessibleRole.TABLE || ctxRole == AccessibleRole.TREE || ctxRole == AccessibleRole.LIST || ctxRole == AccessibleRole.LABEL);                        
                    if (isArrayCtx  && (parentRoleForIndexNeeded == 0 ))
                        pushChildren = false;

                    if (pushChildren)
                        accChildrenUtils.pushChildrenForElementSearch(ctx, stack, nTableRow, nTableCol);                               
                    else
                        UiPathTrace.trace("continue in getIndexInParent without pushing children, object can't be in collection, currentRole = " + ctxRole.toString() );
                        
                    // Elapsed time is checked once per popped element; going over the timeout
                    // returns -1 whatever has been counted so far.
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > timeout)
                    {
                        UiPathTrace.error("getIndexInParent: timeout");
                        return -1;
                    }
                }
                
                UiPathTrace.trace("UI tree processed in " + iterations + " iterations; found: " + found + ", index: " + indexInParent + ", unique: " + unique);
                
                if (found)
                {
                    // Example: with ensureUniqueMatchingIndex true, the target is the first match
                    // and nothing matches after it, so unique stays true and 1 becomes 0; had a
                    // later element matched, 1 is kept. Without ensureUniqueMatchingIndex, a
                    // target met first also ends as 0, since the scan stopped at it.
                    if (unique && indexInParent == 1)
                    {
                        // it is unique, no need to index it
                        indexInParent = 0;                        
                    }
                }
                else 
                {
                    UiPathTrace.error("getIndexInParent: target element not found obj = " + obj.getClass().toString() );
                    // A target never met in the walk yields 0 rather than -1, so only invalid
                    // input and timeouts produce -1.
                    indexInParent = 0;
                }                                    
            }
        
        UiPathTrace.trace("End getIndexInParent, index=" + indexInParent);
        
        return indexInParent;
    }
    
    // Returns the hierarchy of accessible contexts from a given context to a predefined relative context
    public AccessibleContext[] getParentHierarchy (final AccessibleContext accCtx, final AccessibleContext relToCtx)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getParentHierarchy(accCtx, relToCtx);
                }
            }, accCtx);
            return (AccessibleContext[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getParentHierarchy");
        
        // The walk starts from accCtx, which is itself never added; the list is built nearest
        // ancestor first.
        AccessibleContext accCurrCtx = accCtx;
        AccessibleContext accParent = null;
        
       List accList = new ArrayList();        
        while (true)     
        {
            accParent = accContextUtils.getAccessibleParentFromContext(accCurrCtx);
            if (accParent == null)
            {
                UiPathTrace.trace("Top parent reached");
                break;
            }                        
            
            AccessibleRole role = accParent.getAccessibleRole();            
            // A frame or dialog parent ends the walk and is not added, so the hierarchy stops
            // below the top-level window.
            if (role == AccessibleRole.FRAME || role == AccessibleRole.DIALOG)
                break;
            
            String name = accContextUtils.getAccessibleNameFromContext(accParent);
            // Ancestors the helper does not find interesting for a selector are left out of the
            // list but still climbed through.
            if (accContextUtils.isInterestingForSelector(name, role))
                accList.add(accParent);
            
            // relToCtx is tested after the add, so it is included when interesting and then ends
            // the walk. With a null relToCtx, the walk runs up to a frame, a dialog or the top.
            if (relToCtx != null && ((accParent == relToCtx) || (accParent.equals(relToCtx))))
                break;
            
            accCurrCtx = accParent;
        }
        
        // Example: a button in panel P, in scroll pane S, in frame F, where P is not interesting
        // and S is: the result is [S].
        AccessibleContext[] aResult = (AccessibleContext[])accList.toArray(new AccessibleContext[accList.size()]);                
        
        UiPathTrace.trace("End getParentHierarchy");
        
        return aResult;
    }
    
   // advanced getParentHierarchy in a single EDT hop
    // - returns all the ancestors up to the top parent
    // - the list indices of the interesting ancestors are written to outInterestingIndices, followed by -1 if there is room
    public AccessibleContext[] getAncestryInfo(final AccessibleContext accCtx, final int[] outInterestingIndices)
    {
        // outInterestingIndices must not be null, since its length is read; the repeated call on
        // the dispatch thread writes into the same array.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getAncestryInfo(accCtx, outInterestingIndices);
                }
            }, accCtx);
            return (AccessibleContext[])result.resultValue;
        }

        UiPathTrace.trace("Start getAncestryInfo");
        
        AccessibleContext accCurrCtx = accCtx;
        AccessibleContext accParent = null;
        
        List accList = new ArrayList();
        // Number of slots of outInterestingIndices written so far. Once it reaches the array
        // length, further interesting ancestors are still listed but not indexed.
        int currInteresting = 0;
        while (true)     
        {
            // Unlike getParentHierarchy, there is no stop at frames, dialogs or a relative
            // context: every ancestor up to the one without a parent is returned.
            accParent = accContextUtils.getAccessibleParentFromContext(accCurrCtx);
            if (accParent == null)
            {
                UiPathTrace.trace("Top parent reached");
                // The -1 terminator is written only if a slot is left, so a full array carries no
                // terminator. Slots after the terminator are never touched.
                if(currInteresting < outInterestingIndices.length) outInterestingIndices[currInteresting] = -1;
                break;
            }                        
            
            String name = accContextUtils.getAccessibleNameFromContext(accParent);
            AccessibleRole role = accParent.getAccessibleRole();            
            // Example: ancestors A, B, C, with B and C interesting and an array of length 4. The
            // result is [A, B, C] and the array becomes [1, 2, -1, untouched]. With length 2 the
            // array becomes [1, 2] and has no terminator.
            if (accContextUtils.isInterestingForSelector(name, role))
            {
                accList.add(accParent);
                //save index of interesting object in the list
                if(currInteresting < outInterestingIndices.length) outInterestingIndices[currInteresting++] = accList.size()-1;
            }
            else
            {
                accList.add(accParent);
            }
            
            accCurrCtx = accParent;
        }
        
        AccessibleContext[] aResult = (AccessibleContext[])accList.toArray(new AccessibleContext[accList.size()]);
         
        UiPathTrace.trace("End getAncestryInfo");
        
        return aResult;
    }
    
    
    // Returns the accessible context of the element matching certain attributes
    // The function searches recursively the top parent accesible context for matching elements.
    public AccessibleContext getElementInContainer(final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int timeout)
    {        
        // For the hop, the context argument is parentObj, or else the top parent looked up from
        // the handle on the calling thread.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElementInContainer(hTopWnd, parentObj, attributesContainer, timeout);
                }
            }, parentObj != null ? parentObj :accContextUtils.getTopParentFromWnd(hTopWnd));
            return (AccessibleContext)result.resultValue;
        }
        
        try
        {        
            UiPathTrace.trace("Start getElementInContainer");
            
            AccessibleContext accResult = null;            
            // && binds tighter than ||, so the call is rejected when both parentObj and hTopWnd
            // are missing, or when attributesContainer is null; either a parent or a handle is
            // enough otherwise.
            if (parentObj == null && hTopWnd == 0 || attributesContainer == null)
            {
                UiPathTrace.error("Invalid parameters");
                return accResult;
            }
            
            // The target index is one-based, and 0 is treated like an absent index. A negative
            // index never equals the match count, so the walk runs to its end or its timeout and
            // returns null.
            int targetIndex = (attributesContainer.nIndex != null) ? attributesContainer.nIndex.value : DEFAULT_INDEX_VALUE;
            if (targetIndex == 0)
                targetIndex = DEFAULT_INDEX_VALUE;

            int nTableRow = (attributesContainer.tableRow != null) ? attributesContainer.tableRow.value : DEFAULT_TABLE_ROW_VALUE;
            int nTableCol = (attributesContainer.tableCol != null) ? attributesContainer.tableCol.value : DEFAULT_TABLE_COL_VALUE;
        
            // With a given parent, only the elements below it are candidates. From a window
            // handle, the top parent itself is pushed and can match.
            boolean skipRoot = true;    
            AccessibleContext targetParentObj = parentObj;
            if (targetParentObj == null)
            {                        
                // Get the top parent object form the native window handle
                // the top parent object is the container where we should look for it
                targetParentObj = accContextUtils.getTopParentFromWnd(hTopWnd);
                skipRoot = false;
                if (targetParentObj == null)
                {
                    UiPathTrace.error("getContextFromNativeWindowHandle failed");
                    return accResult;
                }
            }
            
            // Process all the contexts inside top object
            Stack stack = new Stack();
            if(skipRoot)
                accChildrenUtils.pushChildrenForElementSearch(targetParentObj, stack, nTableRow, nTableCol);
            else
                stack.push(targetParentObj);
            
            int nCount = 0;                                        
            TagMatchingPolicy tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
            
            long start = System.currentTimeMillis();
            
            while (!stack.isEmpty()) 
            {
                AccessibleContext ctx = (AccessibleContext) stack.pop();
                AttributeAccessPolicy attrAccessPolicy = new AttributeAccessPolicy(ctx);
                            
                // A context skipped here is not matched, and its children are not pushed. So a
                // table's whole subtree is left out when the selector role is "internal frame".
                if ((attributesContainer.role != null) && isSkippableForSearch(ctx, attributesContainer.role.value))
                {
                    UiPathTrace.trace("Skip searching inside current context"); 
                    continue;
                }

                // Search for matching tags
                MatchingResult tagsMatchResult = tagMatchingPolicy.match(attrAccessPolicy);
                if (tagsMatchResult.success)
                    ++nCount;
                
                // nCount changes only on a match, so equality is first reached at the matching
                // context itself. Example: with targetIndex 2, the first match sets nCount to 1
                // and the walk goes on; the second sets it to 2, and that context is returned.
                if (nCount == targetIndex)        
                {    
                    UiPathTrace.trace("getElementInContainer breaking the loop");
                    accResult = ctx;
                    break;
                }
                // The children of every non-target context are pushed, including those of earlier
                // matches, so a match nested inside another match is counted too.
                accChildrenUtils.pushChildrenForElementSearch(ctx, stack, nTableRow, nTableCol);                                    
                
                long elapsed = System.currentTimeMillis() - start;
                // A timeout returns null even if matches were counted; nothing is kept between
                // calls.
                if (elapsed > timeout)
                {
                    UiPathTrace.error("getElementInContainer: timeout");
                    return null;
                }
            }
            
            UiPathTrace.trace("End getElementInContainer accResult=" + accResult);
            if(accResult == null) UiPathTrace.error("End getElementInContainer NOT FOUND hTopWnd=" + hTopWnd);
            
            return accResult;
        }
        catch (Exception e)
        {
            // Any exception during the walk, including one from client accessibility code, yields
            // null just like a miss.
            UiPathTrace.exception("getElementInContainer exception ", e);
            return null;
        }
    }
    
     // Returns a collection of SearchResult objects for all the elements matching certain attributes inside a container
    public SearchResult[] getElemCollectionInContainer(final int scope, final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int nMaxCount, final int timeout)
    {
        // Same argument rules as getElementInContainer; scope decides whether elements below the
        // first level are walked.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemCollectionInContainer(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout);
                }
            }, parentObj != null ? parentObj :accContextUtils.getTopParentFromWnd(hTopWnd));
            return (SearchResult[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemCollectionInContainer");
        
        SearchResult[] retSearchResult = null;
        
        if (parentObj == null && hTopWnd == 0 || attributesContainer == null)
        {
            UiPathTrace.error("Invalid parameters");
            return retSearchResult;
        }
                
        // A given parent contributes only its children as candidates; a window root is itself a
        // candidate.
        boolean skipRoot = true;
        AccessibleContext targetParentObj = parentObj;
        if (targetParentObj == null)
        {                   
            // Get the top parent object form the native window handle
            // the top parent object is the container where we should look for it
            targetParentObj = accContextUtils.getTopParentFromWnd(hTopWnd);
            skipRoot = false;
            if (targetParentObj == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return retSearchResult;
            }                
        }
        
        // Process all the contexts inside top object            
        Stack stack = new Stack();
        
        // pushChildren is used here instead of pushChildrenForElementSearch, so the selector's
        // tableRow and tableCol play no part in which children are walked.
        if (skipRoot)
            accChildrenUtils.pushChildren(targetParentObj, stack);
        else
            stack.push(targetParentObj);
        
        // The collection is sized by nMaxCount. setSelectedItem, getAllItems and
        // clearSelectedItems pass Integer.MAX_VALUE to gather every label descendant.
        ResultsCollection resultsCollection = new ResultsCollection(nMaxCount);
        
        TagMatchingPolicy tagMatchingPolicy = new TagMatchingPolicy(attributesContainer);
        
        long start = System.currentTimeMillis();
        
        while (!stack.isEmpty())
        {
            AccessibleContext ctx = (AccessibleContext) stack.pop();
            AttributeAccessPolicy attrAccessPolicy = new AttributeAccessPolicy(ctx);
            
            if ((attributesContainer.role != null) && isSkippableForSearch(ctx, attributesContainer.role.value))
            {
                UiPathTrace.trace("Skip searching inside current context"); 
                continue;
            }                    

            // Search for matching tags
            MatchingResult tagMatchResult = tagMatchingPolicy.match(attrAccessPolicy);
            
            // Each match becomes a SearchResult with its matching score and the empty result id;
            // ResultsCollection.accept decides whether it is kept.
            if (tagMatchResult.success)
            {                        
                SearchResult result = new SearchResult(ctx,
                        tagMatchResult.matchingScore,
                        ResultIdGenerator.EMPTY_ID);
                resultsCollection.accept(result);
            }
            
            // Fullness is checked after every pop, so the walk stops as soon as the collection
            // reports itself full.
            if (resultsCollection.isFull())
            {
                UiPathTrace.trace("getElemCollectionInContainer breaking the loop");
                break;
            }
            
            // With any scope other than FIND_DESCENDANTS nothing more is pushed. A given parent
            // then yields its direct children only, and a window root yields only the root itself.
            if (FindScope.FIND_DESCENDANTS == scope)
                accChildrenUtils.pushChildren(ctx, stack);                    
            
            // Unlike getElementInContainer, a timeout only ends the walk; the matches gathered so
            // far are still returned.
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > timeout)
            {
                UiPathTrace.error("getElementCollectionInContainer: timeout");
                break;
            }                
        }
        List results = resultsCollection.getResults();
        UiPathTrace.trace("End getElemCollectionInContainer. Found " + results.size() + " elements");
        
        // position is left unset here; only the Ex variant fills it.
        return resultsCollection.toArray();
    }
    
    
    // Returns a collection of SearchResult objects (AccessibleContext and Rectangle) for all the elements matching certain attributes inside a container
    public SearchResult[] getElemCollectionInContainerEx(final int scope, final int hTopWnd, final AccessibleContext parentObj, final AttributesContainer attributesContainer, final int nMaxCount, final int timeout)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemCollectionInContainerEx(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout);
                }
            }, parentObj != null ? parentObj :accContextUtils.getTopParentFromWnd(hTopWnd));
            return (SearchResult[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemCollectionInContainerEx");
        
        // The plain collection is built first, within the same dispatch-thread call, and then each
        // result gets its bounds.
        SearchResult[] retSearchResult = getElemCollectionInContainer(scope, hTopWnd, parentObj, attributesContainer, nMaxCount, timeout);
        // The null return for invalid parameters is handed on as it is.
        for (int i = 0; retSearchResult != null && i < retSearchResult.length; i++)
        {
            // Bounds are read per result and converted out of app space in place, so positions use
            // the same coordinates callers use with getElemFromPoint.
            retSearchResult[i].position = accComponentUtils.getAccessibleBoundsOnScreenFromContext(retSearchResult[i].element);
            ScalingUtils.translateRectangleOutsideAppSpace(retSearchResult[i].position);            
        }
        
        UiPathTrace.trace("End getElemCollectionInContainerEx");
        
        return retSearchResult;
    }
    
    /*
     * Check if elements state is contained in javaState
     * the function parses the comma separated string contained into 'javaState' and converts it to a set object
     * then checks that every state of the attribute set is contained in the received context set.
     */
    public boolean checkJState(String ctxJavaState, Set attrJavaState)
    {
        // Order of checks: a null element state string fails even when no states are required,
        // while a non-null string with a null or empty required set passes.
        if (ctxJavaState == null)
        {
            UiPathTrace.error("checkJState: invalid argument");
            return false;
        }
        
        if (attrJavaState == null || attrJavaState.isEmpty())
            return true;        
        
        // The element's states are parsed into a set. If that yields nothing, any non-empty
        // requirement fails.
        Set ctxSet = StringUtils.parseJState(ctxJavaState);
        if (ctxSet == null || ctxSet.isEmpty())
        {
            UiPathTrace.info("checkJState: ctxSet is null or empty; return false");
            return false;
        }       

        // Every required state must be present; extra states on the element are ignored. Example:
        // element "enabled,focusable,visible" with required {enabled, visible} gives true;
        // required {focused} gives false at the first missing entry.
        boolean bRez = true;
        Iterator it = attrJavaState.iterator();
        while (it.hasNext())
        {
            if (!ctxSet.contains(it.next()))
            {
                bRez = false;
                break;
            }
        }

        return bRez;
    }
    
    // Gets the parent element object of a certain element object
    public AccessibleContext getParentElement (final AccessibleContext obj) 
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getParentElement(obj);
                }
            }, obj);
            return (AccessibleContext)result.resultValue;
        }
        
        // A null element yields a null parent; otherwise the helper supplies the parent.
        if (obj == null)
            return null;
        return accContextUtils.getAccessibleParentFromContext(obj);
    }

    
    // Scrapes all textual elements of a window that intersect a certain screen rectangle
    public JavaTextInfo[] getTextFromRectInfo(final boolean force, final int nWnd, final int left, final int top, final int right, final int bottom )
    {  
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getTextFromRectInfo(force, nWnd, left, top, right, bottom);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (JavaTextInfo[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getTextFromRectInfo");
        
        // The edges are turned into origin and size: left 100, top 50, right 300, bottom 150 gives
        // x 100, y 50, width 200, height 100. The rectangle is then converted into app space in
        // place.
        Rectangle clientRect = new Rectangle(left, top, right - left, bottom - top);
        ScalingUtils.translateRectangleToAppSpace(clientRect);

        // Get the top parent object from the window handle
        // the top parent object is the container where we should look for the text
        AccessibleContext topParentObj = accContextUtils.getTopParentFromWnd(nWnd);
        if (topParentObj == null)
        {
            UiPathTrace.error("Cannot get top parent from nWnd");
            return null;
        }
        
        // Parse text from the top parent object
        List textInfoList = new ArrayList();
        // The whole window tree is parsed with the caller's force flag, passing false and null
        // where getRectFromTextInfo passes true and the searched text.
        accTextUtils.parseObject(topParentObj, force, false, null, textInfoList);
        
        // An empty rectangle, for example one with right equal to left, turns the filter off, and
        // every text item in the window is returned.
        if (!clientRect.isEmpty())
        {
            List validTextInfos = new ArrayList();

            // Go through the list and add the valid objects
            for (int i = 0; i < textInfoList.size(); i++)
            {
                JavaTextInfo info = (JavaTextInfo)textInfoList.get(i);
                // The test uses each item's rectangle in app space, before any conversion, so both
                // rectangles are in the same space.
                if (clientRect.intersects(info.rect))
                    validTextInfos.add(info);
            }
            
            textInfoList = validTextInfos;
        }
        
        JavaTextInfo[] result = (JavaTextInfo[])textInfoList.toArray(new JavaTextInfo[textInfoList.size()]);
        
        // Conversion out of app space happens after filtering, once per returned item.
        for (int i = 0; i < result.length; i++)
            ScalingUtils.translateOutsideAppSpace(result[i]);
        
        UiPathTrace.trace("End getTextFromRectInfo");
        
        return result;
    }
    
    
    ///// METHODS FORWARDED TO AccessibleTextUtils /////
        
    // Sets the text value of a concrete Java control. This is dependent on the control. For example set an edit box value to a certain string
    public boolean setElementValue(final AccessibleContext obj, final String value)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Boolean(setElementValue(obj, value));
                }
            }, obj);
            return ((Boolean)result.resultValue).booleanValue();
        }
        
        UiPathTrace.trace("Start setElementValue"); 
            
        // A null element or value is rejected with an exception, not with false; an empty string
        // passes this check.
        if (obj == null || value == null)
        {
            UiPathTrace.error("setElementValue: invalid arguments");
            throw new IllegalArgumentException();
        }
        
        // Three strategies are tried in order until one reports success: text contents, then
        // selecting an item whose name matches value, then setting a label in a JTable. Example:
        // for a combo box without editable text the first fails and the second selects the item.
        boolean bRez = accTextUtils.setTextContents(obj, value);
        
        if (!bRez)
        {
            // 1 means that the item was selected
            bRez = (setSelectedItem(obj, value) == AccessibleSelectionUtils.SELECT_SUCCESS);
        }
            
        if (!bRez)
        {
            UiPathTrace.trace("setElementValue: try setLabelInJTable");
        
            // Last attempt; its result is returned as it is.
            bRez = accTableUtils.setLabelInJTable(obj, value);
        }
        else
            UiPathTrace.trace("End setElementValue");
        
        return bRez;
    }
    
    // Returns the value of a control. The output value is dependent on the control value
    // For example if it is a edit box it would return the value in the edit box and if it is a check box it would return if that checkbox is checked or unchecked    
    public String getElementValue(final AccessibleContext obj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElementValue(obj);
                }
            }, obj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElementValue"); 
        
        if (obj == null)
        {
            UiPathTrace.error("getElementValue: invalid obj");
            throw new IllegalArgumentException();
        }
        
        String res = null;
        
        UiPathTrace.trace("getElementValue: try to get the selected item using JCombo first");        
        // The combo helper is tried first, whatever the role; any non-null string from it is
        // returned at once.
        res = accSelectionUtils.getSelectedItemCombo(obj);
        if (res != null)
        {
            UiPathTrace.trace("End getElementValue JCombo res='" + res + "'");       
            return res;
        }        
        
        AccessibleContext selectedCtx = obj;
        
        AccessibleRole role = obj.getAccessibleRole();
        if (role == AccessibleRole.COMBO_BOX)
        {           
            // For a combo we should get the selected item
            UiPathTrace.trace("getElementValue: COMBO_BOX case");  
            
            // Get the number of selected items
            int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
            // A combo box with no selection gives the empty string rather than null.
            if (selCount <= 0)
            {
                res = "";
                UiPathTrace.trace("getElementValue: selCount is zero");
                return res; 
            }
            
            UiPathTrace.trace("getElementValue: selCount=" + selCount);        
                
            // When several items are selected, the last one is used, at index selCount - 1.
            selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
            // When one item is selected but cannot be fetched, index 0 is added to the selection
            // and fetched again. Reading the value therefore touches the combo box's selection.
            if (selectedCtx == null && selCount == 1)
            {       
                // Workaround for broken combo items implementation                  
                UiPathTrace.trace("getElementValue: selectedCtx is null");                    
                accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
                selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
            }
           
            // A selection still unavailable returns null, since res has not been set yet.
            if (selectedCtx == null)
            {
                UiPathTrace.error("getElementValue: selectedCtx is null");
                return res;
            }
        }
        else if (role == AccessibleRole.RADIO_BUTTON || role == AccessibleRole.CHECK_BOX)
        {
            // For a radio button or a chech box we should get the selected item (checked, unchecked)
            UiPathTrace.trace("getElementValue: RADIO_BUTTON or CHECK_BOX case");             
            // Check boxes and radio buttons answer with the words "checked" or "unchecked" from
            // the CHECKED state, never with their text.
            AccessibleStateSet ss = accContextUtils.getAccessibleStateSetFromContext(obj);
            res = (ss.contains(AccessibleState.CHECKED)) ? "checked" : "unchecked";
            UiPathTrace.trace("End getElementValue, radio/checkbox case; res='" + res + "'"); 
            return res;
        }
        
        // Will first try to get the text with selectedCtx.getAccessibleText
        // If the object does not support text and it's role is one of numerical types
        // the value from selectedCtx.getAccessibleValue is used
        
        UiPathTrace.trace("getElementValue get text from context");  
        
        // For a combo box this is the selected item; for anything else it is the element itself.
        AccessibleText accText = selectedCtx.getAccessibleText();
        AccessibleValue accValue = null;
        
        // role is the element's role, not that of the selected item, and the numeric fallback
        // applies only to the roles in accessibleValueSearchRoles.
        if (null == accText && accessibleValueSearchRoles.contains(role))
        {
            accValue = selectedCtx.getAccessibleValue();
        }
                
        if (accText != null)
        {            
            // Get the char count
            int charCount = accText.getCharCount();    
        
            UiPathTrace.trace("getElementValue charCount=" + charCount);
                
            // Characters are requested from 0 to charCount - 1, for example 0 to 4 for five
            // characters; zero characters gives the empty string without a call.
            if (charCount > 0)                        
                res = accTextUtils.getAccessibleTextRangeFromContext(selectedCtx, 0, charCount - 1);                                                
            else
                res = "";
        }
        else if (accValue != null)
        {
            // The number becomes text through string concatenation; for example, an Integer 42
            // becomes "42".
            res = "" + accValue.getCurrentAccessibleValue();
        }
        else
        {
            // fallback to AccessibleName                
            UiPathTrace.trace("getElementValue null accText case");
            // With neither text nor a numeric value, the accessible name stands in for the value.
            res = accContextUtils.getAccessibleNameFromContext(selectedCtx);                            
        }
        
        // A null from any branch above becomes the empty string, so apart from exceptions the only
        // null result comes from the combo branch above.
        if (res == null)
            res = "";
        
        UiPathTrace.trace("End getElementValue res='" + res + "'");        
                    
        return res;
    }
    
    // Scrapes all the text found inside a certain object
    public JavaTextInfo[] scrapeText(final AccessibleContext obj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = scrapeText(obj);
                }
            }, obj);
            return (JavaTextInfo[])result.resultValue;
        }
        
        UiPathTrace.trace("Start scrapeText"); 
        
        if (obj == null)
        {
            UiPathTrace.error("scrapeText: invalid obj");
            throw new IllegalArgumentException();
        }
        
        List textInfoList = new ArrayList();
        // Same parse as the window scrape, but of one element, with force false and no searched
        // text.
        accTextUtils.parseObject(obj, false, false, null, textInfoList);
                
        JavaTextInfo[] result = (JavaTextInfo[])textInfoList.toArray(new JavaTextInfo[textInfoList.size()]);
        
        int size = (result != null) ? result.length : 0;
        
        UiPathTrace.trace("End scrapeText result.length=" + size);
        
        return result;
    }
    
    ///// METHODS FORWARDED TO AccessibleActionUtils /////    
    
    // Does a click action on a concrete Java control
    public int clickElement(final AccessibleContext obj, final int x, final int y, final boolean async)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(clickElement(obj, x, y, async));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        UiPathTrace.trace("Start clickElement"); 
                
        if (obj == null)
        {
            UiPathTrace.error("clickElement: invalid obj");
            throw new IllegalArgumentException();
        }       
                      
        // Starts at CLICK_SUCCESS. The synchronous branch replaces it with the helper's code; the
        // asynchronous branch can replace it only with CLICK_NOT_SUPPORTED.
        int result = JavaReturnCodes.CLICK_SUCCESS;
        
        if (!async)
        {
            // The click is done on the dispatch thread before returning, and the helper's return
            // code reaches the caller.
            result = accActionUtils.doAccessibleActions(obj, "click");
        }
        else 
        {
            UiPathTrace.trace("Async click");
            
            // The support for the action is checked now, the action itself runs later on the UI thread
            if (!accActionUtils.checkActionIsSupported(obj, "click"))
                result = JavaReturnCodes.CLICK_NOT_SUPPORTED;
            // The click is left to a new thread that queues it through invokeAndWait, so this
            // method, already on the dispatch thread, returns without waiting for it; the returned
            // code reflects only the support check.
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    InvocationUtils.invokeAndWait(new Runnable() 
                    { 
                        public void run()
                        {
                            accActionUtils.doAccessibleActions(obj, "click");
                        }
                    }, obj);
                }
              });
            // The thread is started and not joined, and the later click's own return code is
            // discarded.
            t.start();	 
        }

        UiPathTrace.trace("End clickElement. Result: "+ result);        
        
        return result;        
    }    
    
     /**
     * Sets the check state of a check box element
     */
    public boolean setCheckedState(final AccessibleContext ctx, final boolean checked, final boolean async)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Boolean(setCheckedState(ctx, checked, async));
                }
            }, ctx);
            return ((Boolean)result.resultValue).booleanValue();
        }
        
        UiPathTrace.trace("Start setCheckedState"); 
        
        if (ctx == null)
        {
            UiPathTrace.error("setCheckedState: invalid obj");
            throw new IllegalArgumentException();
        }       
        
        // Only check boxes are accepted; any other role returns false without changing anything.
        AccessibleRole role = ctx.getAccessibleRole();
        if (role != AccessibleRole.CHECK_BOX)
        {
            UiPathTrace.error("setCheckedState: not a CHECK_BOX");
            return false;
        }
        
        AccessibleValue accValue = ctx.getAccessibleValue();
        if (accValue != null)
        {
            // The checked state is written as Integer 1 or 0 and read back, and the method fails
            // when the read-back value differs. Example: checked true writes 1; a value that reads
            // 0 afterwards gives false.
            Integer val = checked ? new Integer(1) : new Integer(0);
            accValue.setCurrentAccessibleValue(val);
            
            // Check to see that it worked
            Integer currValue = (Integer)accValue.getCurrentAccessibleValue();
            if (currValue == null || !currValue.equals(val))
            {
                UiPathTrace.error("setCheckedState: setCurrentAccessibleValue failed");
                return false;
            }            
        }
        
        UiPathTrace.trace("End setCheckedState"); 
        
        return true;
    }
    
    ///// METHODS FORWARDED TO AccessibleComponentUtils /////
    
    // Sets the focus on a control
    public boolean setFocus(final AccessibleContext obj)
    {
        // The thread name is traced before the hop, so one call from a worker thread is traced
        // twice, once per thread.
        UiPathTrace.trace("setFocus " + Thread.currentThread().getName());
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Boolean(setFocus(obj));
                }
            }, obj);
            return ((Boolean)result.resultValue).booleanValue();
        }
        
        UiPathTrace.trace("Start setFocus"); 
        
        if (obj == null)
        {
            UiPathTrace.error("setFocus: invalid obj");
            throw new IllegalArgumentException();
        }
        
        // The method returns true once the request has been made; the result does not say whether
        // focus actually moved.
        accComponentUtils.requestFocus(obj);
        
        UiPathTrace.trace("End setFocus"); 
            
        return true;
    }
        
    // Returns the focus of a window
    public AccessibleContext getFocus(final int hWnd)
    {   
        // The window's context is looked up on the calling thread for the hop.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getFocus(hWnd);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
            return (AccessibleContext)result.resultValue;
        }
        
        UiPathTrace.trace("Start getFocus");
        
        AccessibleContext ctx = null;
        
        Component comp = null;
        // Only a component that is a Window is asked for its focus owner. Any other component, or
        // none, falls through to the helper's global focus lookup.
        Component component = NativeWindowHelper.getComponentFromNativeWindowHandle(hWnd);
        if (component instanceof Window)
            comp = ((Window)component).getFocusOwner();
        
        Accessible accessible = null;
        
        if (comp != null)
        {
            UiPathTrace.trace("found focused context from window component");
            // The focused component is mapped through CustomTranslator. Without an Accessible for
            // it, the window's own context is used instead of the focus owner's.
            accessible = CustomTranslator.getAccessible(comp);
            
            if (accessible != null) 
            {
                ctx = accessible.getAccessibleContext();
            }
            // else use the accessible context of the window component
            else 
            {
                ctx = component.getAccessibleContext();
            }
        }   
        else
        {
            // Try to find the focused component using the static component
            ctx = accComponentUtils.getAccessibleContextWithFocus();
        }
        
        // Check if it is in the same window
        if (ctx != null)
        {
            // The window's context first: an override wrapper made for it re-parents the window's
            // children to itself, so the climb below ends at a wrapper that equals it
            AccessibleContext topParentCtx = accContextUtils.getTopParentFromWnd(hWnd);
            // The focused element's top-level object must be the window's top parent, by reference
            // or by equals. Otherwise focus belongs to another window and null is returned.
            AccessibleContext topLevelCtx = accContextUtils.getTopLevelObject(ctx);
            if (topLevelCtx == null || topParentCtx == null)
            {
                UiPathTrace.error("getFocus: cannot get top objects");
                return null;
            }
            
            if (topLevelCtx != topParentCtx && !topLevelCtx.equals(topParentCtx))
            {
                UiPathTrace.trace("getFocus: top objects are different");
                ctx = null;
            }            
        }
        else 
        {
            UiPathTrace.trace("getFocus: no focus");
        }
        
        UiPathTrace.trace("End getFocus");      
        
        return ctx;
    }    
    
    ///// METHODS FORWARDED TO AccessibleSelectionUtils /////
    
    // Returns the value of the selected item
    public String getSelectedItem(final AccessibleContext obj)
    {    
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getSelectedItem(obj);
                }
            }, obj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getSelectedItem"); 
        
        if (obj == null)
        {
            UiPathTrace.error("getSelectedItem: invalid obj");
            throw new IllegalArgumentException();
        }
        
        String res = null;
        
        UiPathTrace.trace("getSelectedItem: try to get the selected item using JCombo first");
        // As in getElementValue, a non-null answer from the combo helper ends the method.
        res = accSelectionUtils.getSelectedItemCombo(obj);
        if (res != null)
        {
            UiPathTrace.trace("End getSelectedItem JCombo res='" + res + "'");       
            return res;
        }   
        
        // Elements without AccessibleSelection give the empty string, not an error.
        AccessibleSelection accSel = obj.getAccessibleSelection();
        if (accSel != null)
        {
            AccessibleRole objRole = obj.getAccessibleRole();
            boolean isTree = (objRole == AccessibleRole.TREE);
            // Trees have their own helper for reading the selected node.
            if (isTree)
            {
                UiPathTrace.trace("getSelectedItem tree case");
                res = accSelectionUtils.getSelectedTreeItem(obj);
            }
            else
            {
                // Get the number of selected items
                int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
                UiPathTrace.trace("getSelectedItem selCount=" + selCount);
                
                // No selection gives the empty string.
                if (selCount <= 0)
                {
                    UiPathTrace.trace("getSelectedItem: no selection");
                    res = "";
                }
                else
                {                        
                    // CustomSelectableCell instances are treated like combo boxes for the
                    // workaround below.
                    boolean isCombo = (objRole == AccessibleRole.COMBO_BOX) || (obj instanceof CustomSelectableCell);
                    // With several selections, the last one, at index selCount - 1, is read.
                    AccessibleContext selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);                    

                    UiPathTrace.trace("getSelectedItem isCombo=" + isCombo);
                    // Only combo-like elements get the workaround of adding index 0 when their
                    // single selection cannot be fetched; for other elements a missing selection
                    // ends as the empty string.
                    if (isCombo && selCount == 1 && selectedCtx == null)
                    {
                        // Workaround for broken combo items implementation                  
                        UiPathTrace.trace("getSelectedItem selectedCtx is null");                    
                        accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
                        selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
                    }

                    if (selectedCtx != null)
                    {
                        // Get the text of the selected item
                        AccessibleText accText = selectedCtx.getAccessibleText();
                        
                        if (accText != null)
                        {
                            UiPathTrace.trace("getSelectedItem accText not null");                            
                            
                            // Get the char count
                            int charCount = accText.getCharCount();    
                        
                            UiPathTrace.trace("getSelectedItem charCount=" + charCount);
                                
                            if (charCount > 0)                        
                                res = accTextUtils.getAccessibleTextRangeFromContext(selectedCtx, 0, charCount - 1);                            
                            else
                                res = "";
                        }
                        else
                        {
                            // fallback to AccessibleName                            
                            res = accContextUtils.getAccessibleNameFromContext(selectedCtx);                            
                        }
                    } 
                }
            }
        }
        else
        {
            UiPathTrace.trace("getSelectedItem: obj.getAccessibleSelection is null for " + obj.getClass());
        }
        
        // Null from any branch becomes the empty string, so no path through this method returns
        // null.
        if (res == null)
            res = "";
        
        UiPathTrace.trace("End getSelectedItem res='" + res + "'"); 
        
        return res;                
    }

    // Returns an array of values representing all selected items
    public String[] getSelectedItems(final AccessibleContext obj)
    {    
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getSelectedItems(obj);
                }
            }, obj);
            return (String[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getSelectedItems"); 
        
        if (obj == null)
        {
            UiPathTrace.error("getSelectedItems: invalid obj");
            throw new IllegalArgumentException();
        }
        
        // Only lists are accepted; other roles throw IllegalArgumentException, and a list without
        // AccessibleSelection throws IllegalStateException.
        if (obj.getAccessibleRole() != AccessibleRole.LIST)
        {
            UiPathTrace.error("getSelectedItems: Object not selectable.");
            throw new IllegalArgumentException();
        }
        
        AccessibleSelection accSel = obj.getAccessibleSelection();
        if (accSel == null)
        {
            UiPathTrace.error("getSelectedItems: Object not selectable");
            throw new IllegalStateException();
        }
        
        // Zero selections give an empty array, not null.
        int nSelectedItems = accSel.getAccessibleSelectionCount();
        if (nSelectedItems == 0)
            return new String[0];
                
        String[] sResults =  new String[nSelectedItems];
        // Names are collected in the order the selection reports them. A selected item with a null
        // name aborts with IllegalComponentStateException instead of leaving a gap. Example: items
        // "A" and "C" selected give ["A", "C"].
        for (int i = 0; i < nSelectedItems; ++i)
        {
            Accessible selectedItem = accSel.getAccessibleSelection(i);
            String selItemName = selectedItem.getAccessibleContext().getAccessibleName();
            if (selItemName != null)
                sResults[i] = selItemName;
            else
            {
                UiPathTrace.error("getSelectedItems: List item in illegal state");
                throw new IllegalComponentStateException();
            }
        }
        
        return sResults;
    }
    
    // Sets the selected item for a certain control. The string representing an item should be found inside the items structure. It is the effective representation of the item value (text based)
    // Returns 1 on success, 0 on failure, 2 if the control is not selectable and 3 if the item is not found
    public int setSelectedItem(final AccessibleContext obj, String value)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(setSelectedItem(obj, value));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        UiPathTrace.trace("Start setSelectedItem"); 
        
        // A null element, a null value or an empty value throws IllegalArgumentException before
        // any role check.
        if (obj == null || value == null || value.length() == 0)
        {
            UiPathTrace.error("Invalid arguments in setSelectedItem");
            throw new IllegalArgumentException();
        }
        
        AccessibleRole objRole = obj.getAccessibleRole();
        // Tab lists are handled entirely by the helper, which also decides the return code.
        if (objRole == AccessibleRole.PAGE_TAB_LIST)
        {
            UiPathTrace.trace("setSelectedItem page tab list case");
            
            return accSelectionUtils.setSelectedTabPage(obj, value);
        }
        else
        {
            // Other elements need AccessibleSelection; without it, SELECT_NOT_SUPPORTED is
            // returned.
            AccessibleSelection accSel = obj.getAccessibleSelection();
            if (accSel == null)
            {
                UiPathTrace.error("setSelectedItem: object does not support selection");
                return AccessibleSelectionUtils.SELECT_NOT_SUPPORTED;
            }
        
            try
            {
                // The candidates are all descendants with role "label". They are gathered with a
                // zero handle, which is allowed because obj is given, with no count limit and the
                // default timeout; their order gives the item index.
                StringAttributeValue value_ = new StringAttributeValue(false, MatchingType.NORMAL, "label", 1.0); 
                    
                // Collect all the descendants having the label role
                SearchResult[] items = getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0, obj, AttributesContainer.buildFromRole(value_), Integer.MAX_VALUE, DEFAULT_RESPONSE_TIMEOUT);    
                // No label descendants gives SELECT_ITEMS_NOT_FOUND.
                if (items == null || items.length == 0)
                {
                    UiPathTrace.trace("setSelectedItem: getElemCollectionInContainer returns null or emtpy array");
                    return AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
                }
            
                AccessibleContext selItemCtx = null;
                boolean isTree = (objRole == AccessibleRole.TREE);
                boolean isCombo = (objRole == AccessibleRole.COMBO_BOX) || (obj instanceof CustomSelectableCell);
                // nItemIndex counts the non-null items seen, including the current one. When the
                // loop stops at a match, it holds that item's zero-based position among usable
                // items. Example: items "A", "B", "C" and value "B" leave nItemIndex at 1.
                int nItemIndex = -1;
                
                UiPathTrace.trace("setSelectedItem isTree=" + isTree + " isCombo=" + isCombo);
                UiPathTrace.trace("setSelectedItem items.length=" + items.length);
                
                for (int i = 0; i < items.length; ++i)
                {
                    if(items[i] == null) {
                        UiPathTrace.warning("Null search result at index: " + i);
                        continue;
                    }
                    
                    AccessibleContext itemCtx = items[i].element;
                    if (itemCtx == null)
                    {
                        UiPathTrace.warning("Null item at index: " + i);
                        continue;
                    }
                    
                    nItemIndex++;
                    
                    boolean bItemFound = false;
                    String itemAccName = itemCtx.getAccessibleName();
                    if (itemAccName != null)
                    {
                        // Wildcard.equalsOrMatch compares the item name with value, which may
                        // contain wildcards; items without a name are never matched.
                        if (Wildcard.equalsOrMatch(itemAccName, value))
                        {
                            UiPathTrace.trace("setSelectedItem item found");
                            bItemFound = true;
                            selItemCtx = itemCtx;
                            // Non-tree elements stop at the first match. Trees go on, so the last
                            // matching node wins and nItemIndex ends at the last usable item.
                            if (!isTree)
                            {
                                UiPathTrace.trace("setSelectedItem not isTree; break");
                                break;
                            }
                        }
                    } 
                    
                    // For trees, the parent of every non-matching node has its selection cleared,
                    // so earlier selections elsewhere in the tree are removed before the target is
                    // selected.
                    if (isTree && !bItemFound)
                    {
                        UiPathTrace.trace("setSelectedItem isTree and removeSelection");
                        
                        AccessibleContext iaccParent = accContextUtils.getAccessibleParentFromContext(itemCtx);
                        if (iaccParent != null) 
                        {
                            UiPathTrace.trace("setSelectedItem iaccParent is not null");
                            accSelectionUtils.clearAccessibleSelectionFromContext(iaccParent);
                        }
                    }                   
                }
                
                // No matching name gives SELECT_ITEMS_NOT_FOUND.
                if (selItemCtx == null)
                {
                    UiPathTrace.trace("setSelectedItem: Item not found");

                    return AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
                }
                
                UiPathTrace.trace("setSelectedItem: Item found at index=" + nItemIndex);
                
                int nResult = AccessibleSelectionUtils.SELECT_SUCCESS;
                
                // Check if selection exists
                boolean bAlreadySelected = false;
                // The already-selected test is used for trees and plain selections; the combo
                // branches select whether or not the item is already selected.
                AccessibleStateSet ss = accContextUtils.getAccessibleStateSetFromContext(selItemCtx);
                bAlreadySelected = ss.contains(AccessibleState.SELECTED);
                
                UiPathTrace.trace("setSelectedItem: isAlreadySelected=" + bAlreadySelected);
                                    
                if (isTree)
                {
                    if (!bAlreadySelected)
                    {
                        AccessibleContext parentCtx = accContextUtils.getAccessibleParentFromContext(selItemCtx);
                        if (parentCtx == null)
                            throw new RuntimeException("Canot get parent of itemFound");                            

                        // A tree node is selected through its parent's selection, at the node's
                        // own index in that parent rather than at nItemIndex. A missing parent
                        // throws, and the catch below turns that into SELECT_FAILURE.
                        accSelectionUtils.addAccessibleSelectionFromContext(parentCtx, selItemCtx.getAccessibleIndexInParent());
                    }
                }
                else if (isCombo && obj instanceof CustomAccessible)
                {
                    // Custom combo components are selected through accessibility at nItemIndex.
                    UiPathTrace.trace("setSelectedItem: combo selection with accessibility for custom component");
                    accSelectionUtils.addAccessibleSelectionFromContext(obj, nItemIndex);
                }                    
                else if (isCombo && !(obj instanceof CustomAccessible))
                {
                    UiPathTrace.trace("setSelectedItem: combo selection");
                    
                    Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(obj);
                    // A real JComboBox is set directly with setSelectedIndex(nItemIndex) and
                    // repainted. An exception there, for example for an index outside the box's
                    // range, gives SELECT_FAILURE.
                    if (comp instanceof JComboBox) 
                    {
                        JComboBox jcb = (JComboBox)comp;
                        
                        try
                        {                                
                            UiPathTrace.trace("setSelectedItem: jcombo select index=" + nItemIndex);
                            jcb.setSelectedIndex(nItemIndex);                                
                            jcb.repaint();                                
                            nResult = AccessibleSelectionUtils.SELECT_SUCCESS;
                        }
                        catch (Exception ex)
                        {
                            UiPathTrace.error("setSelectedItem: " + ex);
                            nResult = AccessibleSelectionUtils.SELECT_FAILURE;
                        }
                    }
                    else
                    {                            
                        // Combo boxes backed by other components use the accessibility selection
                        // at nItemIndex.
                        accSelectionUtils.addAccessibleSelectionFromContext(obj, nItemIndex);
                        nResult = AccessibleSelectionUtils.SELECT_SUCCESS;
                    }
                }                    
                else if (!bAlreadySelected)
                {
                    // For other elements, such as lists, the old selection is cleared and the item
                    // added, unless the item is already selected, in which case nothing changes.
                    UiPathTrace.trace("setSelectedItem: accessibility selection");
                    
                    accSelectionUtils.clearAccessibleSelectionFromContext(obj);
                    accSelectionUtils.addAccessibleSelectionFromContext(obj, nItemIndex);                        
                }                            

                UiPathTrace.trace("End setSelectedItem res=" + (nResult == AccessibleSelectionUtils.SELECT_SUCCESS));
                
                return nResult;
            }                     
            catch(Throwable th)
            {
                // Any Throwable, errors included, is traced and reported as SELECT_FAILURE.
                UiPathTrace.exception("setSelectedItem exception", th);
                return AccessibleSelectionUtils.SELECT_FAILURE;
            }
        }
    }
            
    // Sets the selected items for a certain control. The array of strings representing items should be found inside the items structure
    // Returns 1 on success and 3 if an item is not found
    public int setSelectedItems(final AccessibleContext obj, final String[] values, final boolean unselectExistingselection)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(setSelectedItems(obj, values,  unselectExistingselection));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        UiPathTrace.trace("Start setSelectedItems"); 
        
        if (obj == null)
        {
            UiPathTrace.error("setSelectedItems: invalid obj");
            throw new IllegalArgumentException();
        }
        
        if (obj.getAccessibleRole() != AccessibleRole.LIST)
        {
            UiPathTrace.error("setSelectedItems: Selection not supported for control.");
            throw new IllegalArgumentException();
        }
        
        AccessibleSelection accSel = obj.getAccessibleSelection();
        
        if (accSel == null)
        { 
            UiPathTrace.error("setSelectedItems: Control not in a selectable state");
            throw new IllegalStateException();
        }

        // Map the names of the children to their indices
        HashMap selectedItemsMap = new HashMap();
        // Child names are mapped to child indices. With duplicate names, the later child's index
        // overwrites the earlier one, so only that child can be selected by name.
        int nrOfChildren = obj.getAccessibleChildrenCount();
        for (int i = 0; i < nrOfChildren; ++i)
        {
            String itemName = obj.getAccessibleChild(i).getAccessibleContext().getAccessibleName();
            selectedItemsMap.put(itemName, new Integer(i));
        }

        // Becomes true at the first value that matches nothing; no selection is then changed at
        // all.
        boolean bItemNotFound = false;
        HashMap selectedItemIndices = new HashMap();      
        for (int i = 0; i < values.length; ++i)
        {
            String itemToFind = values[i];
            // Check if the item exists
            Integer itemIndex = (Integer)selectedItemsMap.get(itemToFind);
            // An exact name is moved from the lookup map into the chosen set, so a later wildcard
            // cannot pick it again.
            if (itemIndex == null)
            {
                // Values containing '?' or '*' move every still-unchosen name they match into the
                // chosen set.
                boolean bItemFound = false;
                
                // Try using wildcards
                if (itemToFind.indexOf('?') != -1 || itemToFind.indexOf('*') != -1)
                {
                    for (Iterator iter = selectedItemsMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry element = (Map.Entry)iter.next();
                        String mapItemName = (String)element.getKey();
                        if (Wildcard.equalsOrMatch(mapItemName, itemToFind))
                        {
                            selectedItemIndices.put(mapItemName, (Integer)element.getValue());
                            iter.remove();
                            bItemFound = true;
                        }
                    }                    
                }

                // A value also counts as found when it matches a name already chosen. Example:
                // values "Item*" then "Item1". The first moves Item1 and Item2 out of the map; the
                // second is no longer in the map but matches the chosen Item1, so it is found.
                for (Iterator iter = selectedItemIndices.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry element = (Map.Entry)iter.next();
                    String mapItemName = (String)element.getKey();
                    if (Wildcard.equalsOrMatch(mapItemName, itemToFind))
                    {                        
                        bItemFound = true;
                        break;
                    }
                }
                
                if (!bItemFound)
                {
                    bItemNotFound = true;
                    break;
                }
            }
            else
            {
                selectedItemIndices.put(itemToFind, itemIndex);
                selectedItemsMap.remove(itemToFind);
            }
        }
        
        // Only when every value was found is the old selection optionally cleared and every chosen
        // index added.
        if (!bItemNotFound)
        {
            // Check if unselectExistingselection
            if (unselectExistingselection)
                accSelectionUtils.clearAccessibleSelectionFromContext(obj);

            // HashMap iteration order is unspecified, so indices are added in no particular order
            // relative to values.
            for (Iterator iter = selectedItemIndices.entrySet().iterator(); iter.hasNext();) {
                Map.Entry element = (Map.Entry)iter.next();
                Integer itemIndex = (Integer)element.getValue();
                accSel.addAccessibleSelection(itemIndex.intValue());
            }
        }
        
        UiPathTrace.trace("End setSelectedItems"); 
        
        // Only SELECT_ITEMS_NOT_FOUND or SELECT_SUCCESS can come back from here.
        return bItemNotFound ? AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND : AccessibleSelectionUtils.SELECT_SUCCESS;
    }
        
     // Returns an array of screen rectangles where a string or text is found
    public JavaTextInfo[] getRectFromTextInfo(final boolean force, final int nWnd, final String info)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    result.resultValue = getRectFromTextInfo(force, nWnd, info);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (JavaTextInfo[])result.resultValue;
        }
                        
        UiPathTrace.trace("Start getRectFromTextInfo");
        
        // Null text or a zero handle throws IllegalArgumentException.
        if (info == null || nWnd == 0)
        {
            UiPathTrace.error("getRectFromTextInfo: invalid arguments");
            throw new IllegalArgumentException();
        }
        
        // Get the top parent object from the window handle
        // the top parent object is the container where we should look for the text
        AccessibleContext topParentObj = accContextUtils.getTopParentFromWnd(nWnd);
        if (topParentObj == null)
        {
            UiPathTrace.error("getRectFromTextInfo: cannot get top parent from nWnd");
            return null;
        }
        
        // Parse text from the top parent object
        List textInfoList = new ArrayList();
        // Same parse as getTextFromRectInfo, but with true and the searched text instead of false
        // and null; each result is then converted out of app space.
        accTextUtils.parseObject(topParentObj, force, true, info, textInfoList);
        JavaTextInfo[] result = (JavaTextInfo[])textInfoList.toArray(new JavaTextInfo[textInfoList.size()]);
        for (int i = 0; i < result.length; i++)
            ScalingUtils.translateOutsideAppSpace(result[i]);
        
        UiPathTrace.trace("End getRectFromTextInfo");
        
        return result;       
    }    
    
    // Returns the names of all the items found inside the items structure
    public String[] getAllItems(final AccessibleContext obj)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getAllItems(obj);
                }
            }, obj);
            return (String[])result.resultValue;
        }
        
        UiPathTrace.trace("Start getAllItems"); 
        
        if (obj == null)
        {
            UiPathTrace.error("getAllItems: invalid obj");
            throw new IllegalArgumentException();
        }
        
        List tabItems = null;        
        
        AccessibleRole role = obj.getAccessibleRole();
        // Tab lists take their items from the helper, and a null list from it returns null.
        if (role == AccessibleRole.PAGE_TAB_LIST)
        {
            UiPathTrace.trace("getAllItems PAGE_TAB_LIST case");
            
            tabItems = accContextUtils.getAllTabItems(obj);
            if (tabItems == null)
            {
                UiPathTrace.error("getAllItems: cannot get tab items");
                return null;
            }
        }
        else if (role == AccessibleRole.COMBO_BOX ||
                    role == AccessibleRole.TREE || 
                    role == AccessibleRole.LIST || 
                    obj instanceof CustomSelectableCell || 
                    obj instanceof CustomSelectableNode)
        {
            tabItems = new ArrayList();
            
            // Other list-like elements collect the names of all label descendants, gathered the
            // same way setSelectedItem gathers its candidates.
            StringAttributeValue value = new StringAttributeValue(false, MatchingType.NORMAL, "label", 1.0); 
            
            // Collect all the descendants having the label role
            SearchResult[] items = getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0, obj, AttributesContainer.buildFromRole(value), Integer.MAX_VALUE, DEFAULT_RESPONSE_TIMEOUT);    
            // No label descendants gives null rather than an empty array.
            if (items == null || items.length == 0)
            {
                UiPathTrace.trace("getAllItems: getElemCollectionInContainer returns null or emtpy array");
                return null;
            }
            
            UiPathTrace.trace("getAllItems items.length=" + items.length);
                            
            for (int i = 0; i < items.length; ++i)
            {
                AccessibleContext ctx = items[i].element;
                String itemString = accContextUtils.getAccessibleNameFromContext(ctx);                
                // Labels without a name are left out of the result.
                if(itemString != null) {
                    UiPathTrace.trace("getAllItems: item[" + i + "]=" + itemString);
                    tabItems.add(itemString);
                }
            }                
        }
        else
        {
            UiPathTrace.trace("getAllItems: object not selectable");
            return null;
        }
        
        String[] result = (String[])tabItems.toArray(new String[tabItems.size()]);
        
        UiPathTrace.trace("End getAllItems result.length=" + result.length); 
        
        return result; 
    }
    
    ///// METHODS FORWARDED TO AccessibleChildrenUtils /////
    
     // Check if objects are the same
    // 1. We first test if the references are the same (it is the same object)
    // 2. Then we test accOne.equals(accTwo).
    // 3. If both objects are in a collection, we test if they have the same parent and the same index in parent
    // 4. For labels and elements with unknown parents, we compare their tree paths
    public boolean isSameObject(final AccessibleContext accOne, final AccessibleContext accTwo)
    {
        // Equal references need no call on the UI thread
        if (accOne == accTwo)
        {
            UiPathTrace.trace("isSameObject: equal references");
            return true;
        }

        // The hop passes accOne as the context; the reference test above already ran on the
        // calling thread.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Boolean(isSameObject(accOne, accTwo));
                }
            }, accOne);
            return ((Boolean)result.resultValue).booleanValue();
        }
        
        // Client code may throw when the UI object is no longer attached
        try
        {
            // Reached only when the references differ, so two nulls have already returned true and
            // a single null gives false.
            if (accOne == null || accTwo == null)
            {
               UiPathTrace.trace("isSameObject: accOne is null");
               return false;
            }
            
            // A true equals ends the test; otherwise the structural comparisons below follow.
            if (accOne.equals(accTwo))
            {
               UiPathTrace.trace("isSameObject: equals");
               return true;
            }
            
            // The parent role is taken from accOne only; an element with no parent counts as
            // UNKNOWN.
            Accessible accParent = accOne.getAccessibleParent();
            AccessibleRole parentRole = AccessibleRole.UNKNOWN;
            if (accParent != null)
                parentRole = accParent.getAccessibleContext().getAccessibleRole();
            
            boolean compareIndexInParent = (parentRole == AccessibleRole.TABLE) ||
                                           (parentRole == AccessibleRole.LIST) ||
                                           (parentRole == AccessibleRole.TREE) ||
                                           (parentRole == AccessibleRole.COMBO_BOX) ||
                                           (parentRole == AccessibleRole.LABEL) ||
                                           (parentRole == AccessibleRole.PAGE_TAB_LIST);
                                            
            if (compareIndexInParent)
            {
                AccessibleContext accParentOne = accContextUtils.getAccessibleParentFromContext(accOne);
                AccessibleContext accParentTwo = accContextUtils.getAccessibleParentFromContext(accTwo);

                // Both parents are fetched through the helper and must match by reference or by
                // equals; equal indices in that parent then count as the same element. Example:
                // two context objects for the third child of one list both report index 2 and
                // compare equal.
                if (accParentOne != null && (accParentOne == accParentTwo || accParentOne.equals(accParentTwo)))
                {
                    if (accOne.getAccessibleIndexInParent() == accTwo.getAccessibleIndexInParent())
                    {
                        UiPathTrace.trace("isSameObject: same index in parent");
                        return true;
                    }
                }
            }

            // For elements under a label or an unknown parent, a last check reads a field named
            // "path" from both objects by reflection; equal TreePath values mean the same node.
            if (parentRole == AccessibleRole.LABEL || parentRole == AccessibleRole.UNKNOWN) 
            {
                // When no path can be read from the first object, the comparison ends false.
                TreePath path1 = (TreePath) ReflectionHelpers.getDeclaredField(accOne, "path", true);
                TreePath path2 = (TreePath) ReflectionHelpers.getDeclaredField(accTwo, "path", true);

                if (path1 != null && (path1 == path2 || path1.equals(path2)))
                {
                    return true;
                }                
            }
        
        }
        catch(Exception e)
        {
            // Exceptions from client accessibility code are traced and end as false.
            UiPathTrace.exception("isSameObject: possibly client code null exception", e);
        }
        
        return false;
    }    
        
    ///// METHODS FORWARDED TO AccessibleTableUtils /////
    /*
     * Get the table row count
     */
    public int getTableRowCount(final AccessibleContext obj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(getTableRowCount(obj));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        if (obj == null)
        {
            UiPathTrace.error("getTableRowCount: invalid obj");
            throw new IllegalArgumentException();
        }
        
        return accTableUtils.getAccessibleTableRowCount(obj);
    }
    
    /*
     * Get the table column count
     */
    public int getTableColCount(final AccessibleContext obj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(getTableColCount(obj));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        if (obj == null)
        {
            UiPathTrace.error("getTableColCount: invalid obj");
            throw new IllegalArgumentException();
        }
         
        return accTableUtils.getAccessibleTableColumnCount(obj);
        
    }
    
    /*
     * Get the table row of the currently accessed object
     * Returns the row index (or -1)
     */
    public int getElemTableRow(final AccessibleContext obj)
    {  
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(getElemTableRow(obj));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        if (obj == null)
        {
            UiPathTrace.error("getElemTableRow: invalid obj");
            throw new IllegalArgumentException();
        }
        
        // The row is derived from the element's index in its parent's AccessibleTable; no parent,
        // or a parent without a table, gives -1.
        Accessible accParent = obj.getAccessibleParent();
        if (accParent == null)
            return -1;
        
        AccessibleTable accessibleTable = accParent.getAccessibleContext().getAccessibleTable();
        if (accessibleTable != null)
        {            
            int indexInParent = obj.getAccessibleIndexInParent();
            return accTableUtils.getAccessibleTableRow(accessibleTable, indexInParent);
        }
        else 
        {
            return -1;
        }
    }
    
    /*
     * Get the table column of the currently accessed object
     * Returns the column index (or -1)
     */
    public int getElemTableCol(final AccessibleContext obj)
    {  
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(getElemTableCol(obj));
                }
            }, obj);
            return ((Integer)result.resultValue).intValue();
        }
        
        if (obj == null)
        {
            UiPathTrace.error("getElemTableCol: invalid obj");
            throw new IllegalArgumentException();
        }
        
        Accessible accParent = obj.getAccessibleParent();
        if (accParent == null)
            return -1;
        
        // The column comes from the same index-in-parent mapping as the row does.
        AccessibleTable accessibleTable = accParent.getAccessibleContext().getAccessibleTable();
        if (accessibleTable != null)
        {            
            int indexInParent = obj.getAccessibleIndexInParent();
            return accTableUtils.getAccessibleTableColumn(accessibleTable, indexInParent);
        }
        else 
        {
            return -1;
        }           
    }
    
     /*
     * Get the table cell row header text of the currently accessed object
     * 
     */
    public String getElemHeaderRow(final int hTopWnd, final AccessibleContext obj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemHeaderRow(hTopWnd, obj);
                }
            }, obj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemHeaderRow");
        // null is returned for every failure, including an exception caught below.
        String retVal = null;
        try {
            AccessibleContext ctx = obj;
            if (ctx == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hTopWnd);
                if (ctx == null)
                {
                    UiPathTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            
            Accessible accParent = ctx.getAccessibleParent();
            AccessibleContext parentCtx = null;
            if (accParent != null)
                parentCtx = accParent.getAccessibleContext();
            
            // Only a parent with role TABLE is handled; anything else returns null.
            if (parentCtx != null && parentCtx.getAccessibleRole() == AccessibleRole.TABLE) {
                int indexInParent = ctx.getAccessibleIndexInParent();
                AccessibleTable accessibleTable = parentCtx.getAccessibleTable();
                // Subtracting the column from the child index gives the child index of column 0 in
                // the same row when children run row by row. Example: index 13 in column 3 gives
                // 10, and that cell's value is returned as the row header.
                int rowHeaderIndex = indexInParent - accTableUtils.getAccessibleTableColumn(accessibleTable, indexInParent);
                AccessibleContext rowHeaderChild = accContextUtils.getChildFromContextSafe(parentCtx, rowHeaderIndex);
                // getElementValue runs directly here because this code is already on the dispatch
                // thread.
                retVal=getElementValue(rowHeaderChild);
            }
            else
                UiPathTrace.trace("getElemHeaderRow: element not inside a table");
        }
        catch(Exception ex) {
            UiPathTrace.exception("Exception caught in getElemHeaderRow:",ex);
        }
        UiPathTrace.trace("End getElemHeaderRow");
        return retVal;
    }
    
    /*
     * Get the table cell col header text of the currently accessed object
     * 
     */
    public String getElemHeaderCol(final int hTopWnd, final AccessibleContext obj)
    {        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = getElemHeaderCol(hTopWnd, obj);
                }
            }, obj);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start getElemHeaderCol");
        
        AccessibleContext ctx = obj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hTopWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        String colValue = null;

        Accessible accParent = ctx.getAccessibleParent();
        AccessibleContext parentCtx = null;
        if (accParent != null)
            parentCtx = accParent.getAccessibleContext();
       
        // The column index comes from the element's index within its table parent.
        if (parentCtx != null && parentCtx.getAccessibleRole() == AccessibleRole.TABLE) {
            int indexInParent = ctx.getAccessibleIndexInParent();
            AccessibleTable accessibleTable = parentCtx.getAccessibleTable();
            int colIndex = accTableUtils.getAccessibleTableColumn(accessibleTable, indexInParent);
            
            Component accParentComponent = AccessibleComponentUtils.getComponentFromAccessibleContext(parentCtx);                    
            // For a JTable, the header text is read from the header's column model at that column
            // index and converted with toString.
            if (accParentComponent instanceof JTable) {            
                JTableHeader tableHeader = ((JTable) accParentComponent).getTableHeader();
                if(tableHeader !=null)
                {
                    TableColumnModel colModel = tableHeader.getColumnModel();
                    if (colModel != null) {
                        TableColumn col = colModel.getColumn(colIndex);
                        if (col != null)
                            colValue = col.getHeaderValue().toString();
                        else
                            UiPathTrace.error("getElemHeaderCol: TableColumn is null");
                    } else {
                        UiPathTrace.warning("getElemHeaderCol: TableColumnModel is null");
                    }
                }
                else
                {
                    UiPathTrace.trace("getElemHeaderCol: JTableHeader is null");
                }
            }
            else {
                // For other tables, the accessible column header is used at its last row. Example:
                // a two-row header reads row 1; one row or none reads row 0.
                AccessibleTable headerAT = accessibleTable.getAccessibleColumnHeader();
                if (headerAT != null) {
                    // we try with the last row -> if the header are structured
                    int rowHeaderIndex = Math.max(0, headerAT.getAccessibleRowCount() - 1);
                    Accessible accChild = headerAT.getAccessibleAt(rowHeaderIndex, colIndex);
                    if(accChild != null)
                    {
                        AccessibleContext ctxChild = accChild.getAccessibleContext();
                        colValue = ctxChild.getAccessibleName();
                    } else {
                        UiPathTrace.error("getElemHeaderCol: headerAT.getAccessibleAt is null");
                    }  
                }
                else {
                    UiPathTrace.warning("getElemHeaderCol: getAccessibleColumnHeader is null");
                }
            }
        }
        
        UiPathTrace.trace("End getElemHeaderCol");
        
        return colValue;
    }
    
    /**
     * Extract row/column data from table object
     */
    public String extractData(final AccessibleContext ac, final boolean getColNames, final int maxResults)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = extractData(ac, getColNames, maxResults);
                }
            }, ac);
            return (String)result.resultValue;
        }
        
        UiPathTrace.trace("Start extractData ac = " + (ac != null ? ac.getClass().toString() : null));
        
        // A null element, or one without an AccessibleTable, gives null.
        if (ac == null)
        {
            UiPathTrace.error("extractData: null argument");
            return null;
        }        
        
        AccessibleTable at = ac.getAccessibleTable();
        if (at == null)
        {
            UiPathTrace.error("extractData: not a table");
            return null;
        }
        
        // Rows are capped at maxResults: 500 rows with maxResults 100 gives 100 rows, and zero or
        // a negative value produces none. All columns are always read.
        int tableRowsCount = Math.min(maxResults, at.getAccessibleRowCount());
        int tableColsCount = at.getAccessibleColumnCount();
                
        // The helper's cache is prepared before reading cells and reset after the loop; column
        // names are read once, up front.
        accContextUtils.calculateCacheIfNecessary(ac);
        String[] colNames = accTableUtils.GetColumnNames(ac, tableColsCount, getColNames);
        
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            // The output has a root element "extract" with one "row" element per table row. Each
            // row holds one "column" element per column, with the column name as its name
            // attribute and the cell value as text.
            Element extractElem = doc.createElement ("extract");
            
            // Each row is processed in a separate "row" element
            String res = null;            
            for (int row = 0; row < tableRowsCount; row++)
            {
                Element rowElem = doc.createElement("row");
                                
                for (int col = 0; col < tableColsCount; col++)
                {
                    // Cells are fetched by row and column through the helper; a missing cell gives
                    // an empty value.
                    AccessibleContext cellAC = accTableUtils.getAccessibleTableCellAccessibleContext(at, row, col);
                    
                    res = "";                    
                    try 
                    {
                        if (cellAC != null)
                        {
                            // The cell value follows getElementValue's rules. An empty value on a
                            // cell that has children falls back to the combined values of its
                            // descendants.
                            res = getElementValue(cellAC);
                            
                            // If we don't have an element value, we will try to check if we have 
                            // any descendants, and if we do we will add their value to the result
                            if ((res == null || res.length() == 0) && cellAC.getAccessibleChildrenCount() > 0)
                            {
                                // We have to get all the descendants accessible contexts and check if we can extract any value from them
                                res = accChildrenUtils.getValueOfElementDescendents(cellAC);                            
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure in one cell leaves that cell empty, and the extraction goes
                        // on.
                        UiPathTrace.error("extractData: " + e);
                        res = "";
                    }
                    
                    Element colElem = doc.createElement("column");
                    
                    Text txtNode = doc.createTextNode(res);
                    colElem.appendChild(txtNode);
                    
                    colElem.setAttribute("name", colNames[col]);
                    
                    rowElem.appendChild(colElem);
                }
                
                extractElem.appendChild(rowElem);
            }
            
            accContextUtils.resetCacheIfNecessary(ac);
            
            doc.appendChild(extractElem);
            
            // use the XML transformation to get a textual representation of the XML
            TransformerFactory  factory  = javax.xml.transform.TransformerFactory.newInstance();
            
            // Prevent the processing of external entities, stylesheets and DTDs
            try 
            {
                // Each setting is attempted; a factory that rejects one is traced, and the
                // transformation still runs.
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD,        "");                
            }
            catch(Exception e)
            {
                UiPathTrace.error("extractData: Can't set property: " + e);
            }
            catch(Error e)
            {
                UiPathTrace.error("extractData: Can't set property: " + e);
            }
            
            // The DOM is serialized as XML into a string, starting from the document element.
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.METHOD, "xml");            
            StringWriter st = new StringWriter();
            
            StreamResult streamResult = new StreamResult(st);
            transformer.transform(new DOMSource(doc.getDocumentElement()), streamResult);
            
            // String.replaceAll exists only from Java 1.4 on, so older runtimes return the text
            // unfiltered. On newer ones, every character outside the character class below is
            // removed.
            String result = st.toString();
            
            // Strip the characters that are not allowed in XML
            if (runningOnJDK1_4)
                result = result.replaceAll("[^(\\x09\\x0A\\x0D\\x20-\\x7E\\x85\\xA0-\\uD7FF\\uE000-\\uFDCF\\uFDF0-\\uFFFD)]", "");
            
            UiPathTrace.trace("End extractData");
            
            return result;
        } catch(Exception e) {
            // Exceptions and errors both end with null.
            UiPathTrace.error("extractData: " + e);
            return null;
        } catch(Error e) {
            UiPathTrace.error("extractData: Missing functionality to extract data. Installing Apache Xalan-J will allow extract data to work. " + e);
            return null;
        }        
    } 
        
    // Returns 1 on success and 0 if there is no context
    public int clearSelectedItems(final AccessibleContext ac)
    {
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = new Integer(clearSelectedItems(ac));
                }
            }, ac);
            return ((Integer)result.resultValue).intValue();
        }
         
        // A null element gives SELECT_FAILURE; otherwise SELECT_SUCCESS is returned whatever the
        // clearing did.
        if (ac == null)
            return AccessibleSelectionUtils.SELECT_FAILURE;

        // A tree's own selection holds only its top rows; a deeper node is selected through its
        // parent node, so the parent of every node is cleared as setSelectedItem does
        if (ac.getAccessibleRole() == AccessibleRole.TREE)
        {
            // All label descendants of the tree are collected with no limit and the default
            // timeout, and the selection of each one's parent is cleared.
            SearchResult[] items = getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, 0, ac, AttributesContainer.buildFromRole(new StringAttributeValue(false, MatchingType.NORMAL, "label", 1.0)), Integer.MAX_VALUE, DEFAULT_RESPONSE_TIMEOUT);
            for (int i = 0; items != null && i < items.length; ++i)
                accSelectionUtils.clearAccessibleSelectionFromContext(accContextUtils.getAccessibleParentFromContext(items[i].element));
        }

        // The element's own selection is cleared last, for trees and other elements alike.
        accSelectionUtils.clearAccessibleSelectionFromContext(ac);
        return AccessibleSelectionUtils.SELECT_SUCCESS;         
    }    
    
    /**
     * Each element is parsed on its own, with force false and no searched text, and element i's
     * items end up in row i of the result.
     */
    public JavaTextInfo[][] scrapeMultipleText(final AccessibleContext[] objects)
    {  
        // The check runs before the hop, so null or empty input throws on the calling thread; the
        // first element serves as the context for the hop.
        if (objects == null || objects.length == 0)
        {
            UiPathTrace.error("scrapeMultipleText: invalid objects");
            throw new IllegalArgumentException();
        }
        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    result.resultValue = scrapeMultipleText(objects);
                }
            }, objects[0]);
            return (JavaTextInfo[][])result.resultValue;
        }
        
        UiPathTrace.trace("Start scrapeMultipleText"); 
        
        List resultsToReturn = new ArrayList();
        // The largest per-element item count seen, starting at 1; it sizes the array handed to
        // toArray.
        int maxArraySize = 1;       
        
        for (int currentObject = 0; currentObject < objects.length; currentObject++)
        {
            List textInfoList = new ArrayList();
            accTextUtils.parseObject(objects[currentObject], false, false, null, textInfoList);                
            JavaTextInfo[] result = (JavaTextInfo[])textInfoList.toArray(new JavaTextInfo[textInfoList.size()]);
        
            int size = (result != null) ? result.length : 0;

            UiPathTrace.trace("End scrapeMultipleText object " + currentObject + ": result.length=" + size);

            if(size > maxArraySize) {
                maxArraySize = size;
            }
            
            resultsToReturn.add(result);
        }
        
        // The list holds one array per element in input order, so row i of the result holds the
        // items of objects[i].
        return  (JavaTextInfo[][])resultsToReturn.toArray(new JavaTextInfo[objects.length][maxArraySize]); 
        
    }

/**
 * There is no single hop here. The top-parent lookup, the construction of the search and each
 * search slice are sent to the dispatch thread separately.
 */
public UnifiedSearchResult findSelectors(final int hTopWnd, final AccessibleContext context, PartialSearchRequest[] searchRequests, long previousTaskId, final int timeout, final boolean isForMonitoring)
    {       
        // Same validity rule as the container searches: a context or a handle is needed, and the
        // requests must not be null.
        if (context == null && hTopWnd == 0 || searchRequests == null)
        {
            UiPathTrace.error("Invalid parameters");
            return null;
        }
        
        UiPathTrace.trace("Start FindSelectors. requests count = " + searchRequests.length);
        
        AccessibleContext frameContext = null;
        boolean skipRoot = true;
        AccessibleContext parent = context;
        if (parent == null) 
        {
            UiPathTrace.trace("FindSelectors: parent is null, start from native window");
            // Off the dispatch thread, the top parent is first looked up there. An exception or a
            // null result leads to a second lookup on the calling thread.
            if (!InvocationUtils.isDispatchThread())
            {
                try
                {
                    final EDTResult result = new EDTResult();
                    InvocationUtils.invokeAndWait(new Runnable() 
                    { 
                        public void run()
                        {
                            result.resultValue = accContextUtils.getTopParentFromWnd(hTopWnd);
                        }
                    }, null);
                    frameContext = (AccessibleContext)result.resultValue;
                }
                catch(Exception e)
                {
                    UiPathTrace.exception("Exception thrown when trying to find the top parent from window handle", e);
                }
            }
            
            if (frameContext == null)
                frameContext = accContextUtils.getTopParentFromWnd(hTopWnd);
            // Starting from a window root puts the root itself in the search; a given context has
            // only what lies below it searched, as in getElementInContainer.
            skipRoot = false;
            if (frameContext == null)
            {
                UiPathTrace.error("getTopParentFromWnd failed");
                return null;
            }
            parent = frameContext;
        }  
        
        // Ids are restarted from previousTaskId before the search; after it, the next value drawn
        // becomes the task id returned with the results.
        ResultIdGenerator.reset(previousTaskId); 
        
        final AccessibleContext parentContext = parent;
        final boolean isStartingFromContext = skipRoot;
        final DepthFirstSearchAlgorithm depthFirstSearchAlgorithm;
        
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() 
            { 
                public void run()
                {
                    // The search object is built on the dispatch thread with the resolved root and
                    // flags.
                    result.resultValue = new DepthFirstSearchAlgorithm(parentContext, isStartingFromContext, isForMonitoring, searchRequests, timeout);
                }
            }, parent);
            depthFirstSearchAlgorithm = (DepthFirstSearchAlgorithm)result.resultValue;
        }
        else 
            depthFirstSearchAlgorithm = new DepthFirstSearchAlgorithm(parent, skipRoot, isForMonitoring, searchRequests, timeout);
        
        // A null search object ends the call with null.
        if (depthFirstSearchAlgorithm == null)
        {
            UiPathTrace.error("DepthFirstSearchAlgorithm initialization failed");
            return null;
        }
        
        UiPathTrace.trace("DepthFirstSearchAlgorithm initialized");
        
        // if not running on EDT then it means that we have to invoke DFSA step by step
        // in order to avoid blocking the EDT
        
        // if running in ui thread we don't fragment the execution in order to increase the speed of the operation
        
        final int frameTime;
        
        // when monitoring, the search is partitioned in short frames
        if (isForMonitoring)
        {
            // a frame time is set to minimize the update time of the UI tree
            frameTime = 20; // 20 ms 
            // Example: a monitoring search needing about 70 ms of work runs in four slices of up
            // to 20 ms each, the last one ending early, with the dispatch thread released between
            // them.
            UiPathTrace.trace("FindSelectors: partitioning search in frames of " + frameTime + "ms");
        }
        else 
        {
            UiPathTrace.trace("FindSelectors: searching without partitioning");
            // Without monitoring, one slice may use the whole timeout.
            frameTime = timeout; 
        }
        
        FindSelectorsResult[] results = null;
        
        // The holder is shared by all slices and written only by the slice that completes the
        // search.
        if (!InvocationUtils.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
        
            // do the processing step by step using InvocationUtils
            // each step is dependent by the frameTime 
            if(depthFirstSearchAlgorithm.isCompleted())
            {
                // A search already complete after construction returns its results without any
                // slice.
                UiPathTrace.trace("FindSelectors: no children were found"); 
                results = depthFirstSearchAlgorithm.getResults();
            }
            
            // Each slice runs on the EDT. Results are stored only by the slice that completes the
            // search, so the loop runs until that slice, even when the deadline passes in between.
            while (results == null) 
            {
                UiPathTrace.trace("findSelectors search step"); 
                
                InvocationUtils.invokeAndWait(new Runnable() 
                { 
                    public void run()
                    {                
                        // Each slice continues where the previous one stopped; the search object
                        // keeps its own state between slices.
                        depthFirstSearchAlgorithm.continueSearching(frameTime);   
                        if (depthFirstSearchAlgorithm.isCompleted())
                            result.resultValue = depthFirstSearchAlgorithm.getResults();    
                    }
                }, parent);
                results = (FindSelectorsResult[])result.resultValue;
            }            
            UiPathTrace.trace("FindSelectors: completed"); 
        }
        else 
        {
            UiPathTrace.trace("FindSelectors: Searching in one step because the calling thread is already the UI thread"); 
            // On the dispatch thread, the whole search runs in one call with the full timeout.
            depthFirstSearchAlgorithm.continueSearching(timeout);
            results = depthFirstSearchAlgorithm.getResults();
        }
                        
        // The task id is drawn after the search, whether or not the results are null.
        long taskId = ResultIdGenerator.getNext();
        
        if (results != null)
            UiPathTrace.trace("End findSelectors. Results length: " + results.length);
        else
            UiPathTrace.error("End findSelectors. Null results");
        // Null results are still wrapped with the task id rather than returned as null.
        return new UnifiedSearchResult(results, taskId);
    }
    
    
    // An 'internal frame' is never searched for inside a table
    private boolean isSkippableForSearch(AccessibleContext ctx, String selectorTag)
    {
        // Any Throwable while reading the role makes the context not skippable.
        try
        {
            AccessibleRole ctxRole = ctx.getAccessibleRole();
            
            if (ctxRole == null)
                return false;
            
            if (ctxRole.equals(AccessibleRole.TABLE) && selectorTag != null && selectorTag.equals("internal frame"))
            {
                UiPathTrace.trace("Detected skippable for search of role 'internal frame' inside role 'table'");
                return true;
            }
            
            return false;
        }
        catch(Throwable t)
        {
            UiPathTrace.exception("isSkippableForSearch exception", t);
            return false;
        }
    }
    
   
    /**
     *  Loads the native bridge DLL (the _x64 variant on a 64-bit JVM) from the parent folder
     *  of the code location, or else from the code location itself
     */
    private static boolean loadUiPathBridgeDll()
    {
        // Base name of the library; a 64-bit JVM, as reported by sun.arch.data.model, gets the
        // _x64 suffix.
        String dllName = "UiPathJavaBridgeImplV8";
        
        String jvmDataModel = System.getProperty("sun.arch.data.model");
        if (jvmDataModel != null && jvmDataModel.equals("64")) {
            dllName = dllName + "_x64";
        }
        
        // The path of the class's code source, cut after its last slash. A jar at
        // "/C:/app/lib/bridge.jar" gives "/C:/app/lib/", while a class folder whose path ends in a
        // slash stays as it is.
        String path = UiPathBridgeImpl.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        
        int lastSlash = path.lastIndexOf("/");
        if(lastSlash != -1){
            path = path.substring(0, lastSlash + 1);
        }
        
        // The parent folder is tried first, then the code folder itself, and the first one that
        // loads wins. Example: from "/C:/app/lib/", the library file is looked for in "/C:/app/"
        // after the "../" step is resolved, then in "/C:/app/lib/".
        if (loadUiPathBridgeDll(dllName, path, "../")) {
            return true;
        } else if (loadUiPathBridgeDll(dllName, path, "")) {
            return true;
        }
        
        return false;
    }
    
    private static boolean loadUiPathBridgeDll(String dllName, String path, String root)
    {    
        try
        {
            String dllUri = path + root + dllName + ".dll";        
            // getCanonicalPath resolves the "../" step. URL paths keep spaces encoded as %20, so
            // those are turned back into spaces; other escapes are left as they are.
            String dllCanonicalPath = StringUtils.ReplaceAll(new File(dllUri).getCanonicalPath(), "%20", " ");

            // System.load needs an absolute path, which the canonical path provides.
            System.load(dllCanonicalPath);

            System.out.println("UiPathJavaBridge DLL loaded from: " + dllCanonicalPath);
            
            return true;
         }
        catch (IOException ex)
        {
            // Both a path error and a library that cannot be loaded return false, so the next
            // candidate can be tried; other throwables are not caught here.
            System.out.println("loadUiPathBridgeDll - " + ex);
            return false;
        }
        catch (UnsatisfiedLinkError ex)
        {
            System.out.println("loadUiPathBridgeDll - " + ex);
            return false;
        } 
    }
        
    /**
     * Works on the static lookup table of AccessibleBundle, reached by reflection. Any exception,
     * including refused reflective access, is traced, and construction continues.
     */
    private void initAccessibleBundleMap()
    {
        try
        {
            // Adds lookup entries to AccessibleBundle.table for Locale.US 
            // and Locale.getDefault()
            
            // Perform a call in order to load the dependent classes
            AccessibleRole instantiated = AccessibleRole.UNKNOWN;
            // The first toDisplayString call has the role display strings resolved for the default
            // locale; a second call does the same for Locale.US when the two locales differ.
            instantiated.toDisplayString();
            
            Locale defLocale = Locale.getDefault();
            boolean sameLocale = defLocale.equals(Locale.US);
            if (!sameLocale)
            {
                // Also instantiate for locale US
                instantiated.toDisplayString(Locale.US);
            }

            Hashtable table = (Hashtable)ReflectionHelpers.getDeclaredField(AccessibleBundle.class, "table");
            if (table != null)
            {                               
                if (!sameLocale)
                {
                    // Hashtable.contains tests values and containsKey tests keys. When a locale is
                    // a key but not yet a value, an entry keyed by a constant prefix plus the
                    // locale's string form is added with the locale as its value, so afterwards
                    // the locale is present on both sides.
                    if (!table.contains(defLocale) && table.containsKey(defLocale))
                        table.put("fix_tablelookup_" + defLocale.toString(), defLocale);
                }

                if (!table.contains(Locale.US) && table.containsKey(Locale.US))
                    table.put("fix_tablelookup_" + Locale.US.toString(), Locale.US);
                                
            }
        }
        catch(Exception ex)
        {
            UiPathTrace.exception("initAccessibleBundleMap", ex);
        }
    }
    
    private void initAccessibleRoleMap()
    {
        try
        {
            // The public fields of AccessibleRole are read by reflection, so roles present in the
            // running Java version are mapped without being listed here.
            Class clazzAccessibleRole = Class.forName("javax.accessibility.AccessibleRole");
            if(null != clazzAccessibleRole)
            {
                AccessibleRole role = AccessibleRole.UNKNOWN;
                Field[] fields = clazzAccessibleRole.getFields();

                for(int i=0; i<fields.length; i++)
                {
                    Field field = fields[i];
                    // Only public fields whose declared type is exactly AccessibleRole become
                    // entries.
                    if (AccessibleRole.class != field.getType()) continue;
                    
                    // The fields are static, so the object passed to get is ignored.
                    AccessibleRole fieldAccessibleRole = (AccessibleRole)field.get(role);
                    
                    // Keys are the US English display strings, so the map does not change with the
                    // default locale; a later field with the same display string replaces an
                    // earlier one.
                    String roleAsString = fieldAccessibleRole.toDisplayString(Locale.US);

                    accessibleRoleMap.put(roleAsString, fieldAccessibleRole);
                }
            }
        } 
        catch(Exception ex)
        {
            UiPathTrace.exception("initAccessibleRoleMap", ex);
        }

        // The role lists below are filled even when the reflective part above failed.
        extendedVirtualNameSearchRoles.add(AccessibleRole.COMBO_BOX);
        
        // These role constants may be missing on older runtimes. A NoSuchFieldError then skips
        // only that one role, and the remaining roles are still added.
        try{ 
            extendedVirtualNameSearchRoles.add(AccessibleRole.DATE_EDITOR);
        }catch(NoSuchFieldError e){ }
        
        extendedVirtualNameSearchRoles.add(AccessibleRole.LIST);
        extendedVirtualNameSearchRoles.add(AccessibleRole.PASSWORD_TEXT);
        extendedVirtualNameSearchRoles.add(AccessibleRole.SLIDER);
        
        try{ 
            extendedVirtualNameSearchRoles.add(AccessibleRole.SPIN_BOX);
        }catch(NoSuchFieldError e){ }
        
        extendedVirtualNameSearchRoles.add(AccessibleRole.TABLE);
        extendedVirtualNameSearchRoles.add(AccessibleRole.TEXT);
        extendedVirtualNameSearchRoles.add(AccessibleRole.UNKNOWN);

        // Parent roles for which no extended virtual name search is done
        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TABLE);
        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TOOL_BAR);
        
        // These roles should use the component to access the children and not the accessible children
        useComponentChildrenSearchRoles.add(AccessibleRole.PANEL);
        useComponentChildrenSearchRoles.add(AccessibleRole.GLASS_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.ROOT_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.SCROLL_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.VIEWPORT); 
        useComponentChildrenSearchRoles.add(AccessibleRole.FRAME);
        useComponentChildrenSearchRoles.add(AccessibleRole.WINDOW);
        useComponentChildrenSearchRoles.add(AccessibleRole.DIALOG);
        
        try{ 
            useComponentChildrenSearchRoles.add(AccessibleRole.GROUP_BOX);
        }catch(NoSuchFieldError e){ }
        
        useComponentChildrenSearchRoles.add(AccessibleRole.UNKNOWN);
        
        // Add roles for which the value should be numeric
        accessibleValueSearchRoles.add(AccessibleRole.PROGRESS_BAR);
        accessibleValueSearchRoles.add(AccessibleRole.SLIDER);
        accessibleValueSearchRoles.add(AccessibleRole.SCROLL_BAR);
    }
    
    /**
     * Writes a debug message to the UiPath trace
     */
    public void debugString (String message)
    {
        // Forwards the message to the trace at debug level.
        UiPathTrace.debug(message);
    }
    
    /**
     * The raw java.version value, read anew on each call.
     */
    public static String getJavaVersionProperty()
    {
        return System.getProperty("java.version");
    }
    
    /**
     * Public entry to the private native start. If the static initializer could not load the
     * library, the call fails with UnsatisfiedLinkError.
     */
    public void startWrapper()
    {
        start();
    }    
    
    /**
     * Native functions implemented in the bridge DLL
     */
    private native void start();
    public native void javaShutdown();
    
    /**
     * Native conversions between components and native window handles, implemented in the loaded
     * library; handles travel as int.
     */
    public native int jawtGetNativeWindowHandleFromComponent(Component component);
    public native Component jawtGetComponentFromNativeWindowHandle(int hWnd);
    
    public boolean useJAWT_DLL() { return useJAWT_DLL; }
    
    /**
     * The getters return the live helper objects created in the constructor, shared by every
     * caller.
     */
    public AccessibleActionUtils getAccActionUtils()
    {
        return accActionUtils;
    }
    
    public AccessibleChildrenUtils getAccChildrenUtils()
    {
        return accChildrenUtils;
    }
    
    public AccessibleComponentUtils getAccComponentUtils()
    {
        return accComponentUtils;
    }
    
    public AccessibleContextUtils getAccContextUtils()
    {
        return accContextUtils;
    }
    
    public AccessibleSelectionUtils getAccSelectionUtils()
    {
        return accSelectionUtils;
    }
    
    public AccessibleTableUtils getAccTableUtils()
    {
        return accTableUtils;
    }
    
    public AccessibleTextUtils getAccTextUtils()
    {
        return accTextUtils;
    }        
    
    /**
     * The role lists are returned as the same objects this class holds, not copies, so a change
     * made by one caller is seen by every other caller.
     */
    public ArrayList getUseComponentChildrenSearchRoles()
    {
        return useComponentChildrenSearchRoles;
    }    
    
    public ArrayList getExtendedVirtualNameSearchRoles()
    {
        return extendedVirtualNameSearchRoles;
    }    
    
    public ArrayList getNoExtendedVirtualNameSearchParentRoles()
    {
        return noExtendedVirtualNameSearchParentRoles;
    }
}
