/*
 * The start. This example plays the bridge's native caller, and does the host's part and no more.
 * This JVM runs as a host application's JVM: started with
 * -Djavax.accessibility.assistive_technologies=ZenvaRo.UiPathBridgeImpl, it has loaded the bridge
 * as its toolkit started. The host's part is the small window below; the rest
 * is what the native caller does: take the window's handle and ask the bridge about a point.
 */
import ZenvaRo.ElementPurpose;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Point;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Example {

    public static void main(String[] args) throws Exception
    {
        final JFrame frame = new JFrame("Example");
        final JTextField field = new JTextField("Jane Doe", 12);
        final JButton button = new JButton("Save");
        final Point[] centre = new Point[2];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                JLabel label = new JLabel("Name:");
                label.setLabelFor(field);
                JPanel panel = new JPanel();
                panel.add(label);
                panel.add(field);
                panel.add(new JCheckBox("Remember me"));
                panel.add(button);
                frame.getContentPane().add(panel);
                frame.pack();
                frame.setLocation(40, 40);
                frame.setVisible(true);
            }
        });
        // let the window be mapped before asking where its controls are on the screen
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                centre[0] = centreOf(button);
                centre[1] = centreOf(field);
            }
        });

        UiPathBridgeImpl bridge = UiPathBridgeImpl.theAccessBridge;
        int hWnd = NativeWindowHelper.getNativeWindowHandleFromComponent(frame);
        System.out.println("window handle: 0x" + Integer.toHexString(hWnd));

        for (int i = 0; i < centre.length; i++)
        {
            AccessibleContext ctx = bridge.getElemFromPoint(hWnd, centre[i].x, centre[i].y, ElementPurpose.DEFAULT, bridge.getDefaultResponseTimeout());
            System.out.println("element at (" + centre[i].x + "," + centre[i].y + "): name=" + bridge.getElemName(hWnd, ctx)
                + " role=" + bridge.getElemRole(hWnd, ctx));
            if (i == 1)
                System.out.println("value of the text field: " + bridge.getElementValue(ctx));
        }

        frame.dispose();
        System.exit(0);
    }

    static Point centreOf(JComponent c)
    {
        Point p = c.getLocationOnScreen();
        return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    }
}
