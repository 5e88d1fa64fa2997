package ZenvaRo;

import ZenvaRo.NativeWindow.NativeWindowHelper;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the bridge that the JVM loaded, a real window on the screen, its native
 * handle as the native caller takes it, and screen points of its controls.
 */
public class BridgeTestSupport {

    /** The bridge that the toolkit made as an assistive technology; tests never make their own. */
    public static UiPathBridgeImpl bridge()
    {
        // Getting the toolkit loads the assistive technologies, and that is what sets
        // theAccessBridge. Without this call the field can still be null when a test runs first.
        Toolkit.getDefaultToolkit();
        return UiPathBridgeImpl.theAccessBridge;
    }

    /** Opens a frame holding content at (50,50) and returns once it is shown. */
    public static JFrame show(final Component content) throws Exception
    {
        // This is a one-slot array so the anonymous Runnable can hand the frame out.
        final JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame[0] = new JFrame("test");
                frame[0].getContentPane().add(content);
            }
        });
        return (JFrame) open(frame[0], 50, 50);
    }

    /** Shows a window at a fixed place and waits until it is open, so its components no longer move. */
    public static Window open(final Window window, final int x, final int y) throws Exception
    {
        final CountDownLatch opened = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The listener is added before setVisible, so the opened event cannot fire before
                // anyone listens for it.
                window.addWindowListener(new WindowAdapter()
                {
                    public void windowOpened(WindowEvent e)
                    {
                        opened.countDown();
                    }
                });
                // placed before pack makes its peer, so the window is made there and never moved
                window.setLocation(x, y);
                window.pack();
                window.setVisible(true);
            }
        });
        // A window that never opens fails the test after 10 seconds instead of hanging it.
        if (!opened.await(10, TimeUnit.SECONDS))
            throw new IllegalStateException("window not shown");
        return window;
    }

    /** The frame's native window handle, taken off the event thread as the native caller does. */
    public static int handle(JFrame frame)
    {
        // This runs on the calling thread, not through invokeAndWait.
        return NativeWindowHelper.getNativeWindowHandleFromComponent(frame);
    }

    /** The screen point at the centre of a shown component. */
    public static Point centre(final Component c) throws Exception
    {
        final Point[] p = new Point[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // This is read on the event thread after the window opened, so the layout has
                // settled. For example, a 40x20 component at (100,200) gives (120,210).
                Point o = c.getLocationOnScreen();
                p[0] = new Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2);
            }
        });
        return p[0];
    }

    /**
     * Disposal runs on the event thread, like every other change made to the window here.
     */
    public static void dispose(final JFrame frame) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame.dispose();
            }
        });
    }
}
