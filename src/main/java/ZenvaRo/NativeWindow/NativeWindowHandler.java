package ZenvaRo.NativeWindow;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
* This interface is for handling Accessibility requests on a Window specified by
* a native window handle (HWND).
*/

public interface NativeWindowHandler {

  // @return						the Accessible associated with the native window handle
  //
  public Accessible getAccessibleFromNativeWindowHandle(int HWND);
  
  /**
   * Null means this handler cannot resolve the handle, and lookup moves on to the next handler.
   */
  public Component getComponentFromNativeWindowHandle(int HWND);

}
