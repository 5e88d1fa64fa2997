/*
 * Checks the accessibility overrides by showing components in a real frame, finding their
 * accessible contexts by screen point through the bridge, and asserting roles, names, values,
 * selection and parent links. The fields frame and hWnd are shared state: open must run before any
 * at(Component, ...) call, because that helper resolves points against the stored window handle,
 * and close disposes the frame after each test. One test asks CustomTranslator directly without a
 * window. Another drives ReflectionHelpers with the nested Taker class.
 */
package ZenvaRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtDialog;
import ZenvaRo.CustomAccessible.Override.AWT.OverridenAccessibleAwtList;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJDialog;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSpinner;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJSplitPane;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTabbedPane;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenAccessibleJTable;
import ZenvaRo.CustomAccessible.Override.Swing.OverridenJLayeredPane;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Swing and AWT overrides that CustomAccessibleContextFactory registers, as the bridge that the
 * JVM loaded reaches them through CustomTranslator on a real window.
 */
public class OverridesTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own bridge reference
     * and its own frame and handle.
     */
    private final UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
    /**
     * Stays null in tests that never call open, which is why close checks it before disposing.
     */
    private JFrame frame;
    /**
     * The native handle of frame, set by open; the point lookups and most bridge calls are
     * resolved against it.
     */
    private int hWnd;

    @After
    public void close() throws Exception
    {
        if (frame != null)
            BridgeTestSupport.dispose(frame);
    }

    private void open(Component content) throws Exception
    {
        frame = BridgeTestSupport.show(content);
        hWnd = BridgeTestSupport.handle(frame);
    }

    private AccessibleContext at(int handle, Point p)
    {
        // The timeout of 5000 is passed through unchanged; the coordinates must already be screen
        // coordinates, as the other at overload builds them.
        return bridge.getElemFromPoint(handle, p.x, p.y, ElementPurpose.DEFAULT, 5000);
    }

    private AccessibleContext at(Component c, int dx, int dy) throws Exception
    {
        // If o is the component's centre, shifting it by dx minus half the width (and likewise for
        // y) gives the component's top-left corner plus (dx, dy). For example, a 100x20 component
        // centred at (350, 210) with dx=10, dy=5 moves by (-40, -5) to (310, 205); odd sizes lose
        // half a pixel to integer division.
        Point o = BridgeTestSupport.centre(c);
        o.translate(dx - c.getWidth() / 2, dy - c.getHeight() / 2);
        return at(hWnd, o);
    }

    @Test
    public void factoryGivesRegisteredOverridesAndNoneToAnUnregisteredComponent()
    {
        // Each registered Swing or AWT class must come back as its own override type, not as the
        // plain component.
        assertTrue(CustomTranslator.getAccessible(new JCheckBox()) instanceof OverridenAccessibleJCheckBox);
        assertTrue(CustomTranslator.getAccessible(new JSpinner()) instanceof OverridenAccessibleJSpinner);
        assertTrue(CustomTranslator.getAccessible(new java.awt.List()) instanceof OverridenAccessibleAwtList);
        assertTrue(CustomTranslator.getAccessible(new JTable()) instanceof OverridenAccessibleJTable);
        assertTrue(CustomTranslator.getAccessible(new JTabbedPane()) instanceof OverridenAccessibleJTabbedPane);
        // A class with no registration must come back as the very same object, not wrapped, hence
        // assertSame rather than instanceof.
        JPanel panel = new JPanel();
        assertSame(panel, CustomTranslator.getAccessible(panel));
    }

    @Test
    public void tableHeaderAndItsCellsTakeTheOverrideRoles() throws Exception
    {
        // One row and two columns, so column index 1 is the header "ColB".
        JTable table = new JTable(new Object[][] {{"a", "b"}}, new Object[] {"ColA", "ColB"});
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(200, 80));
        open(pane);

        // the header rectangle of the second column, as the entry computes its bounds
        Rectangle r = table.getTableHeader().getHeaderRect(1);
        // getHeaderRect is relative to the header component, so its offsets fit the at(Component,
        // dx, dy) helper directly.
        AccessibleContext cell = at(table.getTableHeader(), r.x + 5, r.y + 5);
        assertEquals("header cell", bridge.getElemRole(hWnd, cell));
        assertEquals("ColB", bridge.getElemName(hWnd, cell));
        assertEquals(1, cell.getAccessibleIndexInParent());
        // The cell's parent must be the header itself, with the override's "table header" role.
        assertEquals("table header", bridge.getElemRole(hWnd, bridge.getParentElement(cell)));
    }

    @Test
    public void awtListChoiceAndCheckboxItemsSelectionAndValue() throws Exception
    {
        // A one-column grid gives each control a full-width row, so every control has a usable
        // size to hit.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        // Four visible rows, so all three items are on screen and can be hit by point.
        java.awt.List list = new java.awt.List(4);
        list.add("one");
        list.add("two");
        list.add("three");
        panel.add(list);
        Choice choice = new Choice();
        choice.add("red");
        choice.add("green");
        panel.add(choice);
        Checkbox check = new Checkbox("awt");
        panel.add(check);
        open(panel);

        // items are rows of the font's height from the list's top
        int row = list.getFontMetrics(list.getFont()).getHeight();
        // row + row/2 is the middle of the second item; with a 16-pixel font height that is y=24,
        // inside the band from 16 to 31.
        AccessibleContext item = at(list, 10, row + row / 2);
        assertEquals("label", bridge.getElemRole(hWnd, item));
        assertEquals("two", bridge.getElemName(hWnd, item));
        // Item-level calls go to the list's context, reached as the item's parent.
        AccessibleContext listCtx = bridge.getParentElement(item);
        assertArrayEquals(new String[] {"one", "two", "three"}, bridge.getAllItems(listCtx));
        // Selecting by item text must move the real List's selection to index 2.
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItem(listCtx, "three"));
        assertEquals(2, list.getSelectedIndex());
        assertEquals("three", bridge.getSelectedItem(listCtx));
        // The middle of the third row must now report the selected state through the item context.
        assertTrue(bridge.getElemState(hWnd, at(list, 10, 2 * row + row / 2)).contains("selected"));

        AccessibleContext choiceCtx = at(choice, choice.getWidth() / 2, choice.getHeight() / 2);
        assertEquals("combo box", bridge.getElemRole(hWnd, choiceCtx));
        assertArrayEquals(new String[] {"red", "green"}, bridge.getAllItems(choiceCtx));
        // Setting the value to an item's text selects that item (index 1) in the real Choice.
        assertTrue(bridge.setElementValue(choiceCtx, "green"));
        assertEquals(1, choice.getSelectedIndex());
        assertEquals("green", bridge.getElementValue(choiceCtx));
        // deselecting an item of a Choice keeps the item
        choiceCtx.getAccessibleSelection().removeAccessibleSelection(1);
        assertArrayEquals(new String[] {"red", "green"}, bridge.getAllItems(choiceCtx));

        AccessibleContext checkCtx = at(check, check.getWidth() / 2, check.getHeight() / 2);
        assertEquals("awt", bridge.getElemName(hWnd, checkCtx));
        // The change must reach the real AWT Checkbox and read back as the value "checked".
        assertTrue(bridge.setCheckedState(checkCtx, true, false));
        assertTrue(check.getState());
        assertEquals("checked", bridge.getElementValue(checkCtx));
    }

    /** A control with a call for a component and one for any object. */
    public static class Taker
    {
        public String take(Component c)
        {
            return "component";
        }

        public String take(Object o)
        {
            return "object";
        }
    }

    @Test
    public void reflectionTakesTheClosestOverloadAndSeesCoreClasses()
    {
        // A JButton fits both take(Component) and take(Object); expecting "component" requires
        // callMethod to pick the most specific parameter type.
        assertEquals("component", ReflectionHelpers.callMethod(new Taker(), "take", new JButton()));
        // The class is named by a string, so the lookup must resolve a class from the core
        // library.
        assertTrue(ReflectionHelpers.isAssignableFrom(new JPanel(), "javax.swing.JComponent"));
    }

    @Test
    public void dialogsAnswerThroughTheirOverrides() throws Exception
    {
        open(new JPanel());
        final JDialog swing = new JDialog(frame, "Swing dialog");
        swing.getContentPane().add(new JButton("Yes"));
        final Dialog awt = new Dialog(frame, "AWT dialog");
        awt.add(new Button("No"));
        // Both dialogs are owned by frame, so they belong to the same application as the bridge.
        BridgeTestSupport.open(swing, 300, 50);
        BridgeTestSupport.open(awt, 300, 250);
        // The finally block disposes the dialogs even when an assertion fails, before @After
        // disposes their owner.
        try
        {
            // The three arrays run in parallel: index 0 is the Swing dialog, index 1 the AWT one.
            Window[] dialogs = {swing, awt};
            Component[] buttons = {swing.getContentPane().getComponent(0), awt.getComponent(0)};
            Class[] overrides = {OverridenAccessibleJDialog.class, OverridenAccessibleAwtDialog.class};
            for (int i = 0; i < 2; i++)
            {
                int handle = NativeWindowHelper.getNativeWindowHandleFromComponent(dialogs[i]);
                AccessibleContext dialog = NativeWindowHelper.getContextFromNativeWindowHandle(handle);
                // The class must be exactly the override, not merely a subclass of it.
                assertSame(overrides[i], dialog.getClass());
                // A null element with a window handle answers for the window's own context, as the
                // title check after the loop also shows.
                assertEquals("dialog", bridge.getElemRole(handle, null));
                AccessibleContext button = at(handle, BridgeTestSupport.centre(buttons[i]));
                assertEquals(i == 0 ? "Yes" : "No", bridge.getElemName(handle, button));
                // The button's top-level object is compared with isSameObject rather than by
                // reference.
                assertTrue(bridge.isSameObject(dialog, bridge.getAccContextUtils().getTopLevelObject(button)));
            }
            assertEquals("Swing dialog", bridge.getElemName(NativeWindowHelper.getNativeWindowHandleFromComponent(swing), null));
        }
        finally
        {
            // Disposal runs on the event thread, and invokeAndWait blocks until it is done.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    swing.dispose();
                    awt.dispose();
                }
            });
        }
    }

    @Test
    public void spinnerValueIsReadAndWrittenThroughItsOverride() throws Exception
    {
        // Starts at 5 within 0 to 10, step 1, so "7" is a valid new value.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(5, 0, 10, 1));
        open(spinner);

        // the arrow button at the top right is a child that the override wraps
        AccessibleContext arrow = at(spinner, spinner.getWidth() - 4, 4);
        assertEquals("push button", bridge.getElemRole(hWnd, arrow));
        // The arrow's parent is the spinner itself, so value calls go through the override.
        AccessibleContext spin = bridge.getParentElement(arrow);
        assertTrue(spin instanceof OverridenAccessibleJSpinner);
        assertEquals("5", bridge.getElementValue(spin));
        // The written value must read back as the same string.
        assertTrue(bridge.setElementValue(spin, "7"));
        assertEquals("7", bridge.getElementValue(spin));
    }

    @Test
    public void splitPaneAndLayeredPaneChildren() throws Exception
    {
        JCheckBox check = new JCheckBox("Left");
        // The check box is the left side and the text field the right.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, check, new JTextField("right"));
        // JLayeredPane has no layout manager, so its children are placed by setBounds.
        JLayeredPane layered = new JLayeredPane();
        layered.setPreferredSize(new Dimension(100, 50));
        // A bare Component subclass implements no Accessible, unlike the JButton beside it.
        Component plain = new Component() {};
        plain.setBounds(5, 5, 40, 40);
        layered.add(plain);
        JButton button = new JButton("B");
        button.setBounds(50, 5, 40, 40);
        layered.add(button);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(split);
        panel.add(layered);
        open(panel);

        // the split pane's children are its sides, each through its own override
        AccessibleContext left = at(check, 10, check.getHeight() / 2);
        assertTrue(left instanceof OverridenAccessibleJCheckBox);
        AccessibleContext splitCtx = bridge.getParentElement(left);
        assertTrue(splitCtx instanceof OverridenAccessibleJSplitPane);
        // Only direct children of the split pane are searched; exactly one check box must be
        // found, and it must keep its own override.
        SearchResult[] boxes = bridge.getElemCollectionInContainer(FindScope.FIND_CHILDREN, hWnd, splitCtx,
                AttributesContainer.buildFromRole(new StringAttributeValue(false, MatchingType.NORMAL, "check box", 1.0)), 10, 5000);
        assertEquals(1, boxes.length);
        assertTrue(boxes[0].element instanceof OverridenAccessibleJCheckBox);

        // the layered pane adds its component that has no Accessible after its own children
        AccessibleContext plainCtx = at(plain, 20, 20);
        // The component without an Accessible is wrapped in an AccessibleCustomComponent with the
        // role "AWT component".
        assertTrue(plainCtx instanceof AccessibleCustomComponent);
        assertEquals("AWT component", bridge.getElemRole(hWnd, plainCtx));
        AccessibleContext layeredCtx = bridge.getParentElement(plainCtx);
        assertTrue(layeredCtx instanceof OverridenJLayeredPane);
        // The two children are the wrapped plain component and the button.
        assertEquals(2, layeredCtx.getAccessibleChildrenCount());
        // a component with no registration answers through its own context
        assertSame(button.getAccessibleContext(), at(button, 20, 20));
    }
}
