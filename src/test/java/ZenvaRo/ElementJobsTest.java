package ZenvaRo;

import static org.junit.Assert.*;

import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;

import java.awt.*;

import javax.accessibility.AccessibleContext;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The element jobs on a window holding labels, text fields, two "OK" buttons, a scrolled list, a
 * combo box, a check box, tabs, a tree and a tool bar; an AWT frame for the AWT branches.
 */
public class ElementJobsTest {

    /**
     * The subclass gives a class name that differs from the base class name in the attribute
     * strings.
     */
    public static class MyButton extends JButton { public MyButton(String s) { super(s); } }
    /**
     * This is a bare Component with no accessible context of its own. Its preferred size gives it
     * room in the AWT panel's flow layout.
     */
    public static class Plain extends Component { public Dimension getPreferredSize() { return new Dimension(30, 20); } }

    UiPathBridgeImpl b = BridgeTestSupport.bridge();
    /**
     * Four columns with as many rows as needed: the 13 components fill four rows.
     */
    JPanel panel = new JPanel(new GridLayout(0, 4));
    JTextField user = new JTextField(8), tool = new JTextField(5);
    JPasswordField pass = new JPasswordField(6);
    /**
     * Two push buttons share the name "OK", so the index tests have a first match and a later
     * match.
     */
    JButton ok1 = new JButton("OK"), ok2 = new MyButton("OK");
    JList list = new JList(new String[] {"a", "b", "c"});
    JComboBox combo = new JComboBox(new String[] {"x", "y"});
    JCheckBox keep = new JCheckBox("Keep");
    JTabbedPane tabs = new JTabbedPane();
    JLabel inOne = new JLabel("in one"), toolLabel = new JLabel("b");
    JTree tree;
    JFrame frame;
    int h;

    @Before
    public void open() throws Exception
    {
        JLabel passLabel = new JLabel("Pass");
        // The label comes after its field in the panel, so only labelFor can name the field.
        passLabel.setLabelFor(pass);
        user.setName("userField");
        tabs.addTab("One", inOne);
        tabs.addTab("Two", new JLabel("in two"));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root"), n1 = new DefaultMutableTreeNode("n1");
        root.add(n1);
        n1.add(new DefaultMutableTreeNode("leaf"));
        root.add(new DefaultMutableTreeNode("n2"));
        tree = new JTree(root);
        // Expanding n1 puts "leaf" at row 2, between n1 and n2. The tests use tree.getRowBounds(2)
        // for it.
        tree.expandRow(1);
        JToolBar bar = new JToolBar();
        bar.add(toolLabel);
        bar.add(tool);
        // The order is part of the tests: virtual names and label indexes depend on what comes
        // before each component.
        Component[] cs = {new JLabel("User"), user, pass, passLabel, ok1, ok2, new JLabel("Items"), new JScrollPane(list), combo, keep, tabs, tree, bar};
        for (int i = 0; i < cs.length; i++)
            panel.add(cs[i]);
        frame = BridgeTestSupport.show(panel);
        h = BridgeTestSupport.handle(frame);
    }

    @After
    public void close() throws Exception
    {
        BridgeTestSupport.dispose(frame);
    }

    static final ElementPurpose DEF = ElementPurpose.DEFAULT, SEL = ElementPurpose.SELECT_ITEM;

    AccessibleContext at(Component c)
    {
        return at(c, null, DEF);
    }

    AccessibleContext at(Component c, Rectangle r)
    {
        return at(c, r, DEF);
    }

    // the element at a component's centre, or at a point inside a cell or row rectangle of it
    AccessibleContext at(Component c, Rectangle r, ElementPurpose purpose)
    {
        Point o = c.getLocationOnScreen();
        if (r == null)
            r = new Rectangle(c.getWidth() / 2 - 3, c.getHeight() / 2 - 3, 0, 0);
        return b.getElemFromPoint(h, o.x + r.x + 3, o.y + r.y + 3, purpose, 5000);
    }

    static String name(AccessibleContext c)
    {
        // The US locale keeps the role strings fixed whatever the default locale is.
        return c == null ? null : c.getAccessibleRole().toDisplayString(java.util.Locale.US) + ":" + c.getAccessibleName();
    }

    // the index among the elements of this role (and name) in a container, or in the window
    int index(int hWnd, AccessibleContext c, AccessibleContext in, String role, String name, boolean unique, int timeout)
    {
        // Only role and name are set, both NORMAL with weight 1.0. A null name leaves the name
        // unmatched.
        return b.getIndexInParent(hWnd, c, in, new AttributesContainer(new StringAttributeValue(true, MatchingType.NORMAL, role, 1.0),
                name == null ? null : new StringAttributeValue(true, MatchingType.NORMAL, name, 1.0), null, null, null, null, null, null, null, null, null, false), unique, timeout);
    }

    @Test
    public void elemFromPointServesEachPurpose() throws Exception
    {
        ElementPurpose[] any = {DEF, ElementPurpose.GET_TEXT, ElementPurpose.WINDOW_ONLY};
        for (int i = 0; i < any.length; i++)
        {
            assertEquals("text:null", name(at(user, null, any[i])));
            assertEquals("label:b", name(at(list, list.getCellBounds(1, 1), any[i])));
            assertEquals("page tab:Two", name(at(tabs, tabs.getBoundsAt(1), any[i])));
        }
        // an item gives its list, tab list or tree; what has no such ancestor stays itself
        assertEquals("list:null", name(at(list, list.getCellBounds(1, 1), SEL)));
        assertEquals("page tab list:One", name(at(tabs, tabs.getBoundsAt(1), SEL)));
        assertEquals("tree:null", name(at(tree, tree.getRowBounds(2), SEL)));
        assertEquals("push button:OK", name(at(ok1, null, SEL)));
        // the selected tab's content is reached through its page; a nested tree row is found
        assertEquals("label:in one", name(at(inOne)));
        assertEquals("label:leaf", name(at(tree, tree.getRowBounds(2))));
        // a shown transparent glass pane does not hide the controls under it
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { frame.getGlassPane().setVisible(true); } });
        assertEquals("check box:Keep", name(at(keep)));
    }

    @Test
    public void elemFromPointOnAScaledScreen() throws Exception
    {
        // at a UI scale of 2 the native caller's point is twice the application's
        System.setProperty("sun.java2d.uiScale", (2 * Toolkit.getDefaultToolkit().getScreenResolution()) + "dpi");
        try
        {
            Point o = list.getLocationOnScreen();
            Rectangle r = list.getCellBounds(1, 1);
            // Every coordinate is doubled, as the native caller would send them at scale 2.
            assertEquals("list:null", name(b.getElemFromPoint(h, 2 * (o.x + r.x + 3), 2 * (o.y + r.y + 3), SEL, 5000)));
        }
        finally
        {
            System.clearProperty("sun.java2d.uiScale");
        }
    }

    @Test
    public void elemRectangleIsTheScreenBounds() throws Exception
    {
        assertEquals(new Rectangle(user.getLocationOnScreen(), user.getSize()), b.getElemRectangle(h, at(user)));
        Rectangle cell = list.getCellBounds(2, 2);
        // Cell bounds are relative to the list, so they are moved by the list's screen origin
        // before comparing.
        cell.translate(list.getLocationOnScreen().x, list.getLocationOnScreen().y);
        assertEquals(cell, b.getElemRectangle(h, at(list, list.getCellBounds(2, 2))));
    }

    @Test
    public void attributeJobsWithAContextAndWithTheHandleAlone() throws Exception
    {
        AccessibleContext u = at(user), o = at(ok2), l = at(list);
        // The fields are: role, name, virtual name, component name, class, base class, full class,
        // context class and context full class.
        assertEquals("text|null|User|userField|JTextField|javax.swing.JTextField|javax.swing.JTextField|AccessibleJTextField|javax.swing.JTextField$AccessibleJTextField",
                attributes(h, u));
        assertEquals("push button|OK|null|null|MyButton|javax.swing.JButton|ZenvaRo.ElementJobsTest$MyButton|AccessibleJButton|javax.swing.JButton$AccessibleJButton",
                attributes(h, o));
        // A null context stands for the handle's window. Its component name is read from the frame
        // rather than fixed, since AWT generates it.
        assertEquals("frame|test|null|" + frame.getName() + "|JFrame|javax.swing.JFrame|javax.swing.JFrame|AccessibleJFrame|javax.swing.JFrame$AccessibleJFrame",
                attributes(h, null));
        assertTrue(b.getElemState(h, u).contains("editable"));
        assertTrue(b.getElemState(h, null).contains("active"));
        // lists, tables and trees report that they manage their descendants
        assertTrue(b.getElemState(h, l).endsWith(",manages descendants"));
        // an item that is no component has no class
        assertNull(b.getElemClassName(h, at(list, list.getCellBounds(0, 0))));
    }

    String attributes(int hWnd, AccessibleContext c)
    {
        return b.getElemRole(hWnd, c) + "|" + b.getElemName(hWnd, c) + "|" + b.getElemVirtName(hWnd, c) + "|" + b.getElemComponentName(hWnd, c) + "|"
                + b.getElemClassName(hWnd, c) + "|" + b.getElemBaseClassName(hWnd, c) + "|" + b.getElemFullClassName(hWnd, c) + "|"
                + b.getElemAccessibleContextClassName(hWnd, c) + "|" + b.getElemAccessibleContextFullClassName(hWnd, c);
    }

    @Test
    public void parentElement() throws Exception
    {
        assertSame(panel.getAccessibleContext(), b.getParentElement(at(user)));
        assertSame(list.getAccessibleContext(), b.getParentElement(at(list, list.getCellBounds(1, 1))));
        assertEquals("page tab:One", name(b.getParentElement(at(inOne))));
        // The root pane's parent is the frame, and the frame has no parent.
        assertNull(b.getParentElement(b.getParentElement(panel.getRootPane().getAccessibleContext())));
    }

    @Test
    public void parentHierarchyKeepsNamedAncestorsBelowTheWindow() throws Exception
    {
        AccessibleContext label = at(inOne);
        AccessibleContext[] all = b.getParentHierarchy(label, null);
        assertEquals(2, all.length);
        assertEquals("page tab:One", name(all[0]));
        assertEquals("page tab list:One", name(all[1]));
        AccessibleContext[] toPage = b.getParentHierarchy(label, all[0]);
        assertEquals(1, toPage.length);
        assertSame(all[0], toPage[0]);
        assertEquals(0, b.getParentHierarchy(at(user), null).length);
    }

    @Test
    public void ancestryInfoListsAllAncestorsAndFlagsTheNamedOnes() throws Exception
    {
        // Each slot starts at 9 so the test can see which slots the call writes. It writes the
        // indexes of the named ancestors in the result (page 0, tab list 1, frame 6), then -1. The
        // slot after that keeps 9.
        int[] idx = {9, 9, 9, 9, 9};
        // page, tab list, panel, content pane, layered pane, root pane, frame
        AccessibleContext[] all = b.getAncestryInfo(at(inOne), idx);
        assertEquals(7, all.length);
        assertEquals("frame:test", name(all[6]));
        assertArrayEquals(new int[] {0, 1, 6, -1, 9}, idx);
        int[] two = new int[2];
        // With only two slots, the indexes are cut off after two and there is no -1, while all
        // seven ancestors still come back.
        assertEquals(7, b.getAncestryInfo(at(inOne), two).length);
        assertArrayEquals(new int[] {0, 1}, two);
        int[] one = {9};
        // The text field has five ancestors, and only the frame, at index 4, is named.
        assertEquals(5, b.getAncestryInfo(at(user), one).length);
        assertEquals(4, one[0]);
    }

    @Test
    public void indexInParentCountsMatchesBeforeTheElement() throws Exception
    {
        AccessibleContext first = at(ok1), second = at(ok2);
        // unique as far as the search went: 0; a later match keeps 1 when uniqueness is asked
        assertEquals(0, index(h, first, null, "push button", "OK", false, 5000));
        assertEquals(1, index(h, first, null, "push button", "OK", true, 5000));
        assertEquals(2, index(h, second, null, "push button", "OK", true, 5000));
        assertEquals(0, index(h, at(user), null, "text", null, false, 5000));
        assertEquals(0, index(h, frame.getAccessibleContext(), null, "frame", "test", true, 5000));
    }

    @Test
    public void indexRulesForLabelsAndCollections() throws Exception
    {
        AccessibleContext item = at(list, list.getCellBounds(1, 1));
        // below a list the index is not computed, unless the list is the container
        assertEquals(0, index(h, item, null, "label", null, true, 5000));
        assertEquals(2, index(h, item, b.getParentElement(item), "label", null, true, 5000));
        // a label's search goes into lists: the list item "b" precedes the tool bar's label "b"
        assertEquals(2, index(h, at(toolLabel), null, "label", "b", true, 5000));
        // A timeout of -1 yields -1, even with the container given.
        assertEquals(-1, index(h, item, b.getParentElement(item), "label", null, true, -1));
    }

    @Test
    public void sameObject() throws Exception
    {
        Rectangle b1 = list.getCellBounds(1, 1), leaf = tree.getRowBounds(2);
        assertTrue(b.isSameObject(at(ok1), at(ok1)));
        // list items and tree nodes are new objects on each call; a check box's override too
        assertTrue(b.isSameObject(at(list, b1), at(list, b1)));
        assertTrue(b.isSameObject(at(tree, leaf), at(tree, leaf)));
        assertTrue(b.isSameObject(at(keep), at(keep)));
        assertFalse(b.isSameObject(at(list, b1), at(list, list.getCellBounds(2, 2))));
        assertFalse(b.isSameObject(at(ok1), at(ok2)));
    }

    AccessibleContext focusOf(int hWnd, AccessibleContext expected) throws Exception
    {
        AccessibleContext f = null;
        // Focus moves asynchronously, so this polls up to 50 times at 100 ms, about five seconds.
        // It returns the last focus read even if it never matched.
        for (int i = 0; i < 50 && !b.isSameObject(f = b.getFocus(hWnd), expected); i++)
            Thread.sleep(100);
        return f;
    }

    @Test
    public void setFocusAndGetFocus() throws Exception
    {
        AccessibleContext[] cs = {at(user), at(keep)};
        for (int i = 0; i < cs.length; i++)
        {
            assertTrue(b.setFocus(cs[i]));
            assertTrue(b.isSameObject(cs[i], focusOf(h, cs[i])));
        }
        // in a dialog, whose context is an override, on the event thread before anything else
        final JDialog d = new JDialog(frame, "dlg");
        final JButton db = new JButton("D");
        final AccessibleContext[] got = new AccessibleContext[1];
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            d.add(db); d.pack(); d.setVisible(true); db.requestFocusInWindow(); } });
        try
        {
            // This waits, again up to about five seconds, until the dialog button really holds the
            // focus before asking the bridge.
            for (int i = 0; i < 50 && !db.isFocusOwner(); i++)
                Thread.sleep(100);
            final int hd = NativeWindowHelper.getNativeWindowHandleFromComponent(d);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { got[0] = b.getFocus(hd); } });
            assertSame(db.getAccessibleContext(), got[0]);
            // focus in another window is no focus of this one
            assertNull(b.getFocus(h));
        }
        finally
        {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { d.dispose(); } });
        }
    }

    @Test
    public void virtualNames() throws Exception
    {
        assertEquals("User", b.getElemVirtName(h, at(user)));
        // by the label's labelFor; the label before it would be none, a text field lies between
        assertEquals("Pass", b.getElemVirtName(h, at(pass)));
        // a list takes the label before its scroll pane; the combo box after it takes none
        assertEquals("Items", b.getElemVirtName(h, at(list)));
        assertNull(b.getElemVirtName(h, at(combo)));
        // push buttons are not searched, nor anything in a tool bar
        assertNull(b.getElemVirtName(h, at(ok1)));
        assertNull(b.getElemVirtName(h, at(tool)));
        // a check box editing a table cell has an empty one
        final JTable table = new JTable(new Object[][] {{"v"}}, new Object[] {"c"});
        table.setDefaultEditor(Object.class, new DefaultCellEditor(new JCheckBox()));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { table.editCellAt(0, 0); } });
        // The editor component only exists after editCellAt, which runs on the event thread.
        assertEquals("", b.getElemVirtName(h, table.getEditorComponent().getAccessibleContext()));
    }

    @Test
    public void errorPaths() throws Exception
    {
        // no context for a handle
        int bad = 12345;
        assertNull(b.getElemFromPoint(bad, 10, 10, DEF, 5000));
        assertNull(b.getElemRole(bad, null));
        assertNull(b.getFocus(bad));
        assertEquals(-1, index(bad, at(ok1), null, "push button", "OK", true, 5000));
        // a point outside the window gives the window; a descent past its timeout gives nothing
        Point o = frame.getLocationOnScreen();
        assertSame(frame.getAccessibleContext(), b.getElemFromPoint(h, o.x - 5, o.y - 5, SEL, 5000));
        // Here the point is inside the window, so the null comes from the -1 timeout alone.
        assertNull(b.getElemFromPoint(h, o.x + 9, o.y + 9, DEF, -1));
        // a null context
        assertNull(b.getElemRectangle(h, null));
        assertNull(b.getParentElement(null));
        assertEquals(0, b.getParentHierarchy(null, null).length);
        int[] idx = {9};
        assertEquals(0, b.getAncestryInfo(null, idx).length);
        assertEquals(-1, idx[0]);
        assertFalse(b.isSameObject(null, frame.getAccessibleContext()));
        assertEquals(-1, index(h, null, null, "push button", "OK", true, 5000));
        try
        {
            b.setFocus(null);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void awtWindow() throws Exception
    {
        final Frame f = new Frame("awt");
        Button button = new Button("AB");
        TextField text = new TextField(6);
        java.awt.List items = new java.awt.List(3);
        items.add("p");
        items.add("q");
        Panel panel = new Panel();
        Component[] cs = {new Label("Lbl"), text, button, items, new Plain()};
        for (int i = 0; i < cs.length; i++)
            panel.add(cs[i]);
        f.add(panel);
        // The AWT frame sits at the same place as the Swing one, which is disposed only after the
        // test.
        BridgeTestSupport.open(f, 50, 50);
        try
        {
            // h now names the AWT frame so that at() searches it. @Before sets h again for the
            // next test.
            h = NativeWindowHelper.getNativeWindowHandleFromComponent(f);
            AccessibleContext bc = at(button), tc = at(text);
            assertEquals("push button|AB|null|" + button.getName() + "|Button|java.awt.Button|java.awt.Button|AccessibleAWTButton|java.awt.Button$AccessibleAWTButton",
                    attributes(h, bc));
            assertEquals(new Rectangle(button.getLocationOnScreen(), button.getSize()), b.getElemRectangle(h, bc));
            assertEquals("Lbl", b.getElemVirtName(h, tc));
            // a component without a context of its own is reached through its panel's components
            assertEquals("AWT component|null|null|null|Plain|java.awt.Component|ZenvaRo.ElementJobsTest$Plain|AccessibleCustomComponent|ZenvaRo.CustomAccessible.AccessibleCustomComponent",
                    attributes(h, at(cs[4])));
            // rows as the list's override lays them out, one font height each
            Rectangle q = new Rectangle(4, items.getFontMetrics(items.getFont()).getHeight(), 1, 1);
            assertEquals("label:q", name(at(items, q)));
            assertEquals("list:null", name(at(items, q, SEL)));
            assertTrue(b.isSameObject(at(items, q), at(items, q)));
            // The rectangle at y 1 picks the first row, "p", so it is a different item.
            assertFalse(b.isSameObject(at(items, q), at(items, new Rectangle(4, 1, 1, 1))));
            assertEquals("frame:null", name(b.getParentElement(b.getParentElement(bc))));
            assertTrue(b.setFocus(tc));
            assertTrue(b.isSameObject(tc, focusOf(h, tc)));
        }
        finally
        {
            // The AWT frame is disposed through EventQueue, the same event thread as
            // SwingUtilities.
            EventQueue.invokeAndWait(new Runnable() { public void run() { f.dispose(); } });
        }
    }
}
