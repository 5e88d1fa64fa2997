/*
 * Default handler that turns a native window handle into a Component and then into an Accessible,
 * recording each found context against the handle in NativeWindowHelper's shared map. The
 * component lookup uses the bridge's JAWT call when useJAWT_DLL is true. Otherwise it invokes, on
 * NativeWindowHelper.toolkit, the toolkit method that NativeWindowHelper.initHWNDcalls looked up
 * and stored, so that setup must run first.
 */
package ZenvaRo.NativeWindow;

import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * This is the default implementation of the NativeWindowHandler interface.
 * It uses JAWT_DLL if available, otherwise the toolkit's
 * getComponentFromNativeWindowHandle(handle) method invoked through reflection.
 */

public class DefaultNativeWindowHandler implements NativeWindowHandler 
{

	public Accessible getAccessibleFromNativeWindowHandle(int handle)
	{
		Accessible accessible = null;
		Component component = getComponentFromNativeWindowHandle(handle);
		accessible = CustomTranslator.getAccessible(component);
		if(accessible != null)
		{
			AccessibleContext ac = accessible.getAccessibleContext();
			// Saving lets NativeWindowHelper.getNativeWindowHandleFromContext later map this
			// context back to the handle.
			NativeWindowHelper.saveContextToWindowHandleMapping(ac, handle);
			return accessible;
		}
		return null;
	}

    public Component getComponentFromNativeWindowHandle(int HWND) 
    {
    	if (getAccessBridge().useJAWT_DLL()) 
    	{
    		debugString("*** calling jawtGetComponentFromNativeWindowHandle");
    		return getAccessBridge().jawtGetComponentFromNativeWindowHandle(HWND);
    	} 
    	else 
    	{
    		debugString("*** calling javaGetComponentFromNativeWindowHandle");
    		Object[] args = new Object[1];
    		if (NativeWindowHelper.javaGetComponentFromNativeWindowHandleMethod != null) 
    		{
    			try 
    			{
    				// Reflection takes arguments as objects; invoke unboxes this to the method's
    				// int parameter.
    				args[0] = new Integer(HWND);
    				Object obj = NativeWindowHelper.javaGetComponentFromNativeWindowHandleMethod.invoke(NativeWindowHelper.toolkit, args);

    				if(obj instanceof Accessible)
    				{
						AccessibleContext ac = ((Accessible)obj).getAccessibleContext();
						NativeWindowHelper.saveContextToWindowHandleMapping(ac, HWND);					
    				}
    				return (Component) obj;    				
    			} 
    			catch (InvocationTargetException e) 
    			{
    				// Failures are logged and reported as null, so NativeWindowHelper's handler
    				// loop moves on to the next handler.
    				debugString("Exception: "+e.toString());
    				return null;
    			} 
    			catch (IllegalAccessException e) 
    			{
    				debugString("Exception: "+e.toString());
    				return null;
    			}
    		} 
    		else 
    		{
    			// The method field is null when initHWNDcalls took the JAWT branch, was not run,
    			// or did not find the method.
    			return null;
    		}
    	}
    }

    private void debugString(String str){
    	getAccessBridge().debugString(str);
    }
    private static UiPathBridgeImpl getAccessBridge()
    {
    	return UiPathBridgeImpl.theAccessBridge;
    }

}
