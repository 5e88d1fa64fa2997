/*
 * Static registry linking native window handles with accessibility objects. Handle lookups ask the
 * registered NativeWindowHandler list in registration order, and the first non-null answer wins. A
 * shared Hashtable keyed by weak references to AccessibleContext objects records the handle each
 * context came from, so that it can be mapped back. initHWNDcalls must run before the reflective
 * paths work: it stores the toolkit and, when JAWT is not in use, the two toolkit methods that the
 * conversions invoke. Entries whose context has been collected are purged during the scans in
 * saveContextToWindowHandleMapping and getNativeWindowHandleFromContext.
 */
package ZenvaRo.NativeWindow;

import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Button;
import java.awt.Component;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class NativeWindowHelper {
    // windows-specific code

    private static Hashtable contextToWindowHandleMap = new Hashtable();
    /**
     * Handlers in registration order; both lookup methods below ask them in that order.
     */
    private static Vector nativeWindowHandlers = new Vector();

    /**
     * Set by initHWNDcalls in its non-JAWT branch; while null, the reflective lookups in this
     * package return null or -1.
     */
    public static Method javaGetComponentFromNativeWindowHandleMethod;
    public static Method javaGetNativeWindowHandleFromComponentMethod;
    public static Toolkit toolkit;

    /**
     * Returns true if JAWT is in use, or if either reflected toolkit method is found and its test
     * call returns without an exception; the test results themselves are discarded. For example,
     * if only getComponentFromNativeWindowHandle exists, the result is still true.
     */
    public static boolean initHWNDcalls() {
	Class argTypes [] = new Class [1];
	argTypes[0] = Integer.TYPE;
	Class argTypesForGNWHFC [] = new Class [1];
        try {
            argTypesForGNWHFC[0] = Class.forName("java.awt.Component");
        } catch (ClassNotFoundException e) {
            debugString("Exception: "+e.toString());
        }

        Object[] args = new Object[1];
	boolean inited = false;

	// The toolkit is stored even under JAWT, because both reflective invokes use it as their
	// target.
	toolkit = Toolkit.getDefaultToolkit();
	if (getAccessBridge().useJAWT_DLL()) {
	    inited = true;
        } else {
            try {
                javaGetComponentFromNativeWindowHandleMethod =
                        toolkit.getClass().getMethod("getComponentFromNativeWindowHandle", argTypes);
                if (javaGetComponentFromNativeWindowHandleMethod != null) {
                    try {
                        args[0] = new Integer(1);	// any int to test if it works
                        Component c = (Component) javaGetComponentFromNativeWindowHandleMethod.invoke(toolkit, args);
                        inited = true;
                    } catch (InvocationTargetException e) {
                        debugString("Exception: "+e.toString());
                    } catch (IllegalAccessException e) {
                        debugString("Exception: "+e.toString());
                    }
                }
            } catch (NoSuchMethodException e) {
                debugString("Exception: "+e.toString());
            } catch (SecurityException e) {
                debugString("Exception: "+e.toString());
            }

            try {
		javaGetNativeWindowHandleFromComponentMethod =
		    toolkit.getClass().getMethod("getNativeWindowHandleFromComponent", argTypesForGNWHFC);
	        if (javaGetNativeWindowHandleFromComponentMethod != null) {
	            try {
	                // A throwaway AWT button serves as the test component; any exception from the
	                // call is only logged.
	                args[0] = new Button("OK");
	                Integer i = (Integer)javaGetNativeWindowHandleFromComponentMethod.invoke(toolkit, args);
                    inited = true;
	            } catch (InvocationTargetException e) {
                    debugString("Exception: "+e.toString());
	            } catch (IllegalAccessException e) {
                    debugString("Exception: "+e.toString());
			    } catch (Exception e) {
                    debugString("Exception: "+e.toString());
	            }
	        }
            } catch (NoSuchMethodException e) {
                debugString("Exception: "+e.toString());
            } catch (SecurityException e) {
                debugString("Exception: "+e.toString());
            }
        }

	return inited;
    }

    /**
     * Appended at the end, so a later handler is asked only after all earlier ones, and a handler
     * added twice is asked twice.
     */
    public static void addNativeWindowHandler(NativeWindowHandler handler) {
	getAccessBridge().debugString("addNativeWindowHandler = " + handler.getClass());
        if (handler == null) {
            throw new IllegalArgumentException();
        }
        nativeWindowHandlers.addElement(handler);
    }

    public static boolean removeNativeWindowHandler(NativeWindowHandler handler) {
	getAccessBridge().debugString("removeNativeWindowHandler = " + handler.getClass());
        if (handler == null) {
            throw new IllegalArgumentException();
        }
        // Vector removes only the first matching entry and reports whether one was found.
        return nativeWindowHandlers.removeElement(handler);
    }

    /**
     * Keys are WeakReference objects, which compare by identity, so an existing context cannot be
     * found by a map lookup and is matched by scanning referents with equals. A new context gets a
     * fresh entry; a known one keeps its key, and its handle is replaced only when it differs. A
     * null context is ignored.
     */
    public static void saveContextToWindowHandleMapping(AccessibleContext ac, int windowHandle) 
    {
    	UiPathTrace.trace("saveContextToWindowHandleMapping...");
    	if (ac == null) {
    		return;
    	}
	
    	boolean found = false;
    	java.lang.ref.WeakReference weakRef;
    	java.lang.ref.WeakReference oldWeakRef = null;
    	int oldHandle = -1;
    	// walk the whole map so that cleared weak references are purged as well
    	Iterator<java.util.Map.Entry<java.lang.ref.WeakReference, java.lang.Integer>> iter = contextToWindowHandleMap.entrySet().iterator();
       while (iter.hasNext()) 
       {
    		Map.Entry<java.lang.ref.WeakReference, java.lang.Integer> mapEntry = iter.next();
    		weakRef = mapEntry.getKey();
    		// A cleared reference yields null, which fails this test and sends the entry to
    		// removal.
    		if(weakRef.get() instanceof AccessibleContext)
    		{
    			if (ac.equals(weakRef.get())) {
    				found = true;
    				oldWeakRef = weakRef;
    				oldHandle = mapEntry.getValue().intValue();
    			}
    		}
    		else
    		{
   			 UiPathTrace.info("Removing 1 weak reference from saved context map");
   			 iter.remove();    			
    		}
    	}
	
        if (found == false) {
        	UiPathTrace.trace("saveContextToWindowHandleMapping: ac = " + ac + "; handle = " + windowHandle);
        	contextToWindowHandleMap.put(new java.lang.ref.WeakReference(ac), new Integer(windowHandle));
        } else {
        	if (oldHandle != windowHandle) {
        		debugString("saveContextToWindowHandleMapping: update ac = " + ac + "; new handle = " + windowHandle);
        		// Reusing the found key object keeps one entry per context instead of adding a
        		// second weak reference.
        		contextToWindowHandleMap.replace(oldWeakRef, new Integer(windowHandle));
        	}
        }
    }

    /**
     * Null when no handler knows the handle.
     */
    public static AccessibleContext getContextFromNativeWindowHandle(int windowHandle) 
    {
    	AccessibleContext rac = null;        
    	Accessible a = getAccessibleFromNativeWindowHandle(windowHandle);
    	if(a != null)
    	{
    		rac = a.getAccessibleContext();
    	}    
    	return rac;
    }

    /**
     * Stops at the first non-null answer: with two handlers where the first returns null, the
     * second's answer is used.
     */
    public static Accessible getAccessibleFromNativeWindowHandle(int windowHandle)
    {
    	Accessible accessible;
    	int size = NativeWindowHelper.nativeWindowHandlers.size();
    	for (int i = 0; i < size; i++) 
    	{
    		NativeWindowHandler handler = (NativeWindowHandler) NativeWindowHelper.nativeWindowHandlers.elementAt(i);
    		accessible = handler.getAccessibleFromNativeWindowHandle(windowHandle);
    		if (accessible != null) 
    		{
    			return accessible;
    		}
    	}
    	return null;
    }

    /**
     * Same first-non-null search as above, but for the Component.
     */
    public static Component getComponentFromNativeWindowHandle(int windowHandle) 
    {
    	Component component;
    	int size = NativeWindowHelper.nativeWindowHandlers.size();
    	for (int i = 0; i < size; i++) 
    	{
    		NativeWindowHandler handler = (NativeWindowHandler) NativeWindowHelper.nativeWindowHandlers.elementAt(i);
    		component = handler.getComponentFromNativeWindowHandle(windowHandle);
    		if (component != null) 
    		{
    			return component;
    		}
    	}
    	return null;
    }

    /**
     * Returns the handle saved for a context equal to ac, or 0 when none is saved, so a saved
     * handle of 0 looks the same as a missing one. The first loop only traces the referents; the
     * second does the match and purges cleared references.
     */
    public static int getNativeWindowHandleFromContext(AccessibleContext ac) 
    {
    	int result = 0;
    	java.lang.ref.WeakReference weakRef;
    	Enumeration myEnum = contextToWindowHandleMap.keys();
    	while(myEnum.hasMoreElements())
    	{
    		weakRef = (java.lang.ref.WeakReference)myEnum.nextElement();
    		UiPathTrace.trace("next elem = " + weakRef.get());
    	}
    	
    	Iterator<java.util.Map.Entry<java.lang.ref.WeakReference, java.lang.Integer>> iter = contextToWindowHandleMap.entrySet().iterator();
       while (iter.hasNext()) 
       {
    		Map.Entry<java.lang.ref.WeakReference, java.lang.Integer> mapEntry = iter.next();
    		weakRef = mapEntry.getKey();
    		if(weakRef.get() instanceof AccessibleContext)
    		{
    			if (ac.equals(weakRef.get())) 
				{
    				Integer value = mapEntry.getValue();
    				if (value != null) 
					{
    					result = value;
    				}
    			}
    		}
    		else
    		{
   			 UiPathTrace.info("Removing 1 weak reference from saved context map");
   			 iter.remove();    			
    		}
	    }

    	if (result != 0)
    	{
    		UiPathTrace.info("getNativeWindowHandleFromContext returning " + result);
    		return result;
    	} 
    	else 
    	{
    		UiPathTrace.info("getNativeWindowHandleFromContext returning 0. ac = " + ac);
    		return 0;
    	}
    }

    /**
     * Under JAWT the handle comes straight from the bridge and nothing is saved. Otherwise the
     * toolkit result is saved against the component's context and returned, with -1 for a null
     * result, a failed call or a missing method.
     */
    public static int getNativeWindowHandleFromComponent(java.awt.Component c) {
	if (getAccessBridge().useJAWT_DLL()) {
	    debugString("*** calling jawtGetNativeWindowHandleFromComponent");
	    return getAccessBridge().jawtGetNativeWindowHandleFromComponent(c);
	} else {
	    Object[] args = new Object[1];
	    debugString("*** calling javaGetNativeWindowHandleFromComponent");
	    if (javaGetNativeWindowHandleFromComponentMethod != null) {
		try {
		    args[0] = c;
		    Integer i = (Integer) javaGetNativeWindowHandleFromComponentMethod.invoke(toolkit, args);
		    if (i == null) {
			return -1;
		    } else {
                        // Component's own getAccessibleContext can return null, which
                        // saveContextToWindowHandleMapping ignores.
                        saveContextToWindowHandleMapping(c.getAccessibleContext(), i.intValue());
			return i.intValue();
		    }
		} catch (InvocationTargetException e) {
            debugString("Exception: "+e.toString());
		    return -1;
		} catch (IllegalAccessException e) {
            debugString("Exception: "+e.toString());
		    return -1;
		}
	    } else {
		return -1;
	    }
	}
    }

    
    public static void debugString(String str){
    	getAccessBridge().debugString(str);
    }
    private static UiPathBridgeImpl getAccessBridge()
    {
    	return UiPathBridgeImpl.theAccessBridge;
    }
}
