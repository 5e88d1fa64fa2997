/*
 * Checks the bridge end to end: the instance from BridgeTestSupport exists and its utilities are
 * built. A frame's native handle resolves back to that same frame. A lookup by point over a button
 * then gives the button's name and role.
 */
package ZenvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ZenvaRo.NativeWindow.NativeWindowHelper;

import java.awt.Point;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class StartTest {

    @Test
    public void bridgeLoadedByTheJvmAnswersForARealWindow() throws Exception
    {
        UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
        // If this fails, the bridge instance was never created, so none of the later calls can be
        // made.
        assertNotNull("the JVM did not load the bridge", bridge);
        // the util objects are built after the native start(), so the constructor got past it
        assertNotNull(bridge.getAccContextUtils());

        JPanel panel = new JPanel();
        panel.add(new JLabel("Label"));
        JButton button = new JButton("Press");
        panel.add(button);
        JFrame frame = BridgeTestSupport.show(panel);
        try
        {
            int hWnd = BridgeTestSupport.handle(frame);
            // A zero handle means the frame has no native window yet, and neither the handle
            // mapping nor the point lookup could work.
            assertTrue(hWnd != 0);
            // maps back through the handler that the constructor registered before start()
            assertSame(frame, NativeWindowHelper.getComponentFromNativeWindowHandle(hWnd));

            // The point is taken at the button's centre, so the element found is the button rather
            // than the label or panel beside it.
            Point p = BridgeTestSupport.centre(button);
            AccessibleContext ctx = bridge.getElemFromPoint(hWnd, p.x, p.y, ElementPurpose.DEFAULT, 5000);
            assertEquals("Press", bridge.getElemName(hWnd, ctx));
            assertEquals("push button", bridge.getElemRole(hWnd, ctx));
        }
        finally
        {
            // This runs in finally so that a failed assertion still closes the frame before later
            // tests run.
            BridgeTestSupport.dispose(frame);
        }
    }
}
