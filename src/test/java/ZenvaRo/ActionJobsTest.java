/*
 * Builds one frame of Swing and AWT controls before each test, finds each control's accessible
 * context by asking the bridge for the element at a screen point, then drives the bridge's value,
 * click, checked-state and selection calls, checking both the bridge's read-back and the controls'
 * own models. Menu items live in a menu bar, so a test must open the menu before it can reach them
 * by point. Calls passing true as their last flag are checked with eventually, which polls, while
 * the others are asserted at once. The clicks counter and every control are instance fields, so
 * each test starts from the initial values set here.
 */
package ZenvaRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.Utils.JavaReturnCodes;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The action jobs (values, clicks, checked state, selections) on one window of Swing and AWT
 * controls, driven through the bridge that the JVM loaded as the native caller drives them.
 */
public class ActionJobsTest {

    private final UiPathBridgeImpl b = BridgeTestSupport.bridge();
    private JFrame frame;
    /**
     * The frame's window handle, read once the frame is sized and laid out; every lookup in at
     * passes it to the bridge.
     */
    private int hWnd;
    /**
     * A one-element array so the anonymous listener can change it; the button and the Open item
     * share the listener, so clicking the button then Open gives 1 then 2.
     */
    private final int[] clicks = new int[1];
    private final JTextField text = new JTextField("hello");
    private final JTextArea area = new JTextArea("area");
    private final JEditorPane editor = new JEditorPane("text/plain", "editor");
    /**
     * Starts at 5 within 0 to 100, step 1: the tests read "5", set 42 and expect text such as
     * "forty" to be refused.
     */
    private final JSpinner spinner = new JSpinner(new SpinnerNumberModel(5, 0, 100, 1));
    private final JSlider slider = new JSlider(0, 100, 30);
    /**
     * A combo box selects its first item on creation, which is why "one" is both the initial value
     * and the initial selected item.
     */
    private final JComboBox combo = new JComboBox(new String[] {"one", "two", "three"});
    private final TextField awtText = new TextField("awt");
    private final JCheckBox check = new JCheckBox("check");
    private final JRadioButton radio = new JRadioButton("radio");
    private final Checkbox awtCheck = new Checkbox("awtCheck");
    /**
     * No index is selected at first, so the selected item reads as an empty string.
     */
    private final JList list = new JList(new String[] {"a", "b", "c", "d"});
    /**
     * The no-argument JTree shows Swing's sample model, whose root "JTree" has the children
     * colors, sports and food that the tests name.
     */
    private final JTree tree = new JTree();
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * Two rows by two columns; "r1c1" is the cell at row 1, column 1.
     */
    private final JTable table = new JTable(new Object[][] {{"r0c0", "r0c1"}, {"r1c0", "r1c1"}}, new Object[] {"A", "B"});
    /**
     * Four visible rows, and true allows several items to be selected at once.
     */
    private final java.awt.List awtList = new java.awt.List(4, true);
    private final Choice choice = new Choice();
    private final JButton button = new JButton("button");
    private final JMenu menu = new JMenu("File");
    private final JMenuItem open = new JMenuItem("Open");
    private final JCheckBoxMenuItem bold = new JCheckBoxMenuItem("Bold");

    @Before
    public void open() throws Exception
    {
        // Zero rows with four columns lets the grid grow by rows: the 17 controls below fill 5
        // rows, the last holding only the button.
        JPanel panel = new JPanel(new GridLayout(0, 4));
        // The first tab added is selected, so the tabs read "T1" until a test picks "T2".
        tabs.add("T1", new JLabel("x"));
        tabs.add("T2", new JLabel("y"));
        awtList.add("x1");
        awtList.add("x2");
        awtList.add("x3");
        // A Choice selects the first item added, so it starts on c1 while the AWT list starts with
        // none.
        choice.add("c1");
        choice.add("c2");
        choice.add("c3");
        // The menu and its items are not in this array; they reach the frame only through the menu
        // bar set below.
        Component[] all = {text, area, editor, spinner, slider, combo, awtText, check, radio, awtCheck, list, tree, tabs, table, awtList, choice, button};
        for (int i = 0; i < all.length; i++)
            panel.add(all[i]);
        ActionListener counter = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clicks[0]++;
            }
        };
        button.addActionListener(counter);
        open.addActionListener(counter);
        menu.add(open);
        menu.add(bold);
        // The menu bar and size are set on the event thread, and validate lays the grid out again,
        // so the centres the tests compute match the final layout.
        frame = BridgeTestSupport.show(panel);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                JMenuBar bar = new JMenuBar();
                bar.add(menu);
                frame.setJMenuBar(bar);
                frame.setSize(640, 480);
                frame.validate();
            }
        });
        // Read after the layout above, so every point the tests pass falls in this window.
        hWnd = BridgeTestSupport.handle(frame);
    }

    @After
    public void close() throws Exception
    {
        BridgeTestSupport.dispose(frame);
    }

    /**
     * Every lookup goes through this: the bridge resolves the screen point within hWnd for the
     * given purpose, with 5000 as its time limit.
     */
    private AccessibleContext at(Point p, ElementPurpose purpose)
    {
        return b.getElemFromPoint(hWnd, p.x, p.y, purpose, 5000);
    }

    private AccessibleContext at(Component c) throws Exception
    {
        return at(BridgeTestSupport.centre(c), ElementPurpose.DEFAULT);
    }

    /** The selectable control at the centre of c, as the native caller asks for one to select in. */
    private AccessibleContext sel(Component c) throws Exception
    {
        // Same point as at(c); only the purpose passed to the bridge differs.
        return at(BridgeTestSupport.centre(c), ElementPurpose.SELECT_ITEM);
    }

    /** The list item or tree row of c at index, by its point on the screen. */
    private AccessibleContext item(final Component c, final int index) throws Exception
    {
        // The array carries the point out of the Runnable, which reads bounds and screen location
        // on the event thread.
        final Point[] p = new Point[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Any component that is not a JList is cast to JTree. Bounds are in the
                // component's own coordinates; moving 3 pixels inside keeps the point off the
                // row's edge, e.g. a row at (0,18) in a component at screen (100,200) gives
                // (103,221).
                Rectangle r = c instanceof JList ? ((JList) c).getCellBounds(index, index) : ((JTree) c).getRowBounds(index);
                p[0] = c.getLocationOnScreen();
                p[0].translate(r.x + 3, r.y + 3);
            }
        });
        return at(p[0], ElementPurpose.DEFAULT);
    }

    /** Waits up to 5 s for what an asynchronous job does on the event thread. */
    private static void eventually(Callable done) throws Exception
    {
        // At most 50 checks 100 ms apart, about 5 s; the last call repeats after the loop so the
        // assertion reports the final state, and done must return a Boolean.
        for (int i = 0; i < 50 && !((Boolean) done.call()).booleanValue(); i++)
            Thread.sleep(100);
        assertTrue(((Boolean) done.call()).booleanValue());
    }

    @Test
    public void elementValueIsReadAndWrittenOnTextSpinnerAndCombo() throws Exception
    {
        // Index-aligned with read: the spinner and slider give their numbers as text and the combo
        // its selected item.
        String[] before = {"hello", "area", "editor", "5", "30", "one", "awt"};
        Component[] read = {text, area, editor, spinner, slider, combo, awtText};
        for (int i = 0; i < read.length; i++)
            assertEquals(before[i], b.getElementValue(at(read[i])));

        assertTrue(b.setElementValue(at(text), "new text"));
        assertTrue(b.setElementValue(at(area), "line1\nline2"));
        assertTrue(b.setElementValue(at(editor), "edited"));
        // Kept so the same context is read again after the accepted and the refused set.
        AccessibleContext spinnerField = at(spinner);
        assertTrue(b.setElementValue(spinnerField, "42"));
        assertTrue(b.setElementValue(at(combo), "three"));
        assertEquals("new text", text.getText());
        assertEquals("line1\nline2", area.getText());
        assertEquals("edited", editor.getText());
        // The number model keeps an Integer, so 42 compares equal to new Integer(42).
        assertEquals(new Integer(42), spinner.getValue());
        assertEquals("three", combo.getSelectedItem());
        assertEquals("42", b.getElementValue(spinnerField));
        // a text that the spinner refuses is not kept
        assertFalse(b.setElementValue(spinnerField, "forty"));
        assertEquals("42", b.getElementValue(spinnerField));
        assertEquals("three", b.getElementValue(at(combo)));
    }

    @Test
    public void clickElementActsOnButtonsMenusAndListItems() throws Exception
    {
        Point p = BridgeTestSupport.centre(button);
        // The button's centre is passed as the click point; one action event brings the count to
        // 1.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, b.clickElement(at(button), p.x, p.y, false));
        assertEquals(1, clicks[0]);

        // Opening the File menu shows its popup, which gives Open and Bold a point on screen for
        // the lookups that follow.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, b.clickElement(at(menu), 0, 0, false));
        assertTrue(menu.isPopupMenuVisible());
        // Passing true means the result is not asserted at once; the count reaches 2 only once the
        // action has run.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, b.clickElement(at(open), 0, 0, true));
        eventually(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(clicks[0] == 2);
            }
        });

        // Item 2 of the list is "c"; the click must select that index.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, b.clickElement(item(list, 2), 0, 0, false));
        assertEquals(2, list.getSelectedIndex());
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, b.clickElement(item(list, 1), 0, 0, true));
        eventually(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(list.getSelectedIndex() == 1);
            }
        });
    }

    @Test
    public void setCheckedStateChecksAndUnchecksBoxesAndMenuItems() throws Exception
    {
        // Both the Swing and the AWT box are checked at once; the bridge then reads the Swing
        // box's value as "checked".
        assertTrue(b.setCheckedState(at(check), true, false));
        assertTrue(b.setCheckedState(at(awtCheck), true, false));
        assertTrue(check.isSelected() && awtCheck.getState());
        assertEquals("checked", b.getElementValue(at(check)));
        // Unchecking with true is polled, and the AWT box then reads "unchecked".
        assertTrue(b.setCheckedState(at(check), false, true));
        assertTrue(b.setCheckedState(at(awtCheck), false, true));
        eventually(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!check.isSelected() && !awtCheck.getState());
            }
        });
        assertEquals("unchecked", b.getElementValue(at(awtCheck)));

        // The menu must be open for Bold to be found by point; the click's return code is not
        // checked.
        b.clickElement(at(menu), 0, 0, false);
        assertTrue(b.setCheckedState(at(bold), true, true));
        eventually(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(bold.isSelected());
            }
        });
    }

    @Test
    public void selectedAndAllItemsAreReadFromEveryKindOfSelection() throws Exception
    {
        Component[] owners = {combo, list, tree, tabs, awtList, choice};
        // Index-aligned with owners; the tree gives its root and the three children shown below
        // it.
        String[][] items = {{"one", "two", "three"}, {"a", "b", "c", "d"}, {"JTree", "colors", "sports", "food"}, {"T1", "T2"}, {"x1", "x2", "x3"}, {"c1", "c2", "c3"}};
        // Combo, tabs and Choice start with a selected item; the lists and the tree have none and
        // read as an empty string.
        String[] selected = {"one", "", "", "T1", "", "c1"};
        for (int i = 0; i < owners.length; i++)
        {
            assertArrayEquals(items[i], b.getAllItems(sel(owners[i])));
            assertEquals(selected[i], b.getSelectedItem(sel(owners[i])));
        }
    }

    @Test
    public void setSelectedItemSelectsInEveryKindOfSelection() throws Exception
    {
        Component[] owners = {combo, list, tree, tabs, table, awtList, choice};
        // "x*" must leave only x1 selected, as the read-back and the AWT list's index 0 confirm.
        String[] values = {"two", "c", "sports", "T2", "r1c1", "x*", "c3"};
        for (int i = 0; i < owners.length; i++)
        {
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, b.setSelectedItem(sel(owners[i]), values[i]));
            // Turns "x*" into "x1" and leaves the other values unchanged.
            assertEquals(values[i].replace('*', '1'), b.getSelectedItem(sel(owners[i])));
        }
        assertEquals("two", combo.getSelectedItem());
        assertEquals(2, list.getSelectedIndex());
        assertEquals("sports", tree.getSelectionPath().getLastPathComponent().toString());
        assertEquals(1, tabs.getSelectedIndex());
        // Selecting r1c1 must also drop any selection at r0c0.
        assertTrue(table.isCellSelected(1, 1) && !table.isCellSelected(0, 0));
        assertArrayEquals(new int[] {0}, awtList.getSelectedIndexes());
        assertEquals("c3", choice.getSelectedItem());
    }

    @Test
    public void setSelectedItemsAddsToOrReplacesTheSelectionOfLists() throws Exception
    {
        Component[] owners = {list, awtList};
        String[][] values = {{"a", "c"}, {"x1", "x3"}};
        String[] more = {"d", "x2"};
        for (int i = 0; i < owners.length; i++)
        {
            // One context serves all three calls, so each call acts on the selection the previous
            // one left.
            AccessibleContext ctx = sel(owners[i]);
            // True replaces the selection: it holds exactly the two values afterwards.
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, b.setSelectedItems(ctx, values[i], true));
            assertArrayEquals(values[i], b.getSelectedItems(ctx));
            // False adds to it: the two earlier items plus this one make 3.
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, b.setSelectedItems(ctx, new String[] {more[i]}, false));
            assertEquals(3, b.getSelectedItems(ctx).length);
            // True again replaces everything with the one item.
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, b.setSelectedItems(ctx, new String[] {more[i]}, true));
            assertArrayEquals(new String[] {more[i]}, b.getSelectedItems(ctx));
        }
        // The list ends with only "d" at index 3 and the AWT list with only "x2" at index 1.
        assertArrayEquals(new int[] {3}, list.getSelectedIndices());
        assertArrayEquals(new int[] {1}, awtList.getSelectedIndexes());
    }

    @Test
    public void clearSelectedItemsEmptiesListsTreesAndCombosButKeepsTheirItems() throws Exception
    {
        Component[] owners = {list, tree, awtList, combo, choice};
        String[] values = {"b", "food", "x3", "two", "c2"};
        for (int i = 0; i < owners.length; i++)
        {
            // An item is selected first so that clearing has something to remove; this call's
            // result is not checked.
            b.setSelectedItem(sel(owners[i]), values[i]);
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, b.clearSelectedItems(sel(owners[i])));
        }
        assertEquals(-1, list.getSelectedIndex());
        assertNull(tree.getSelectionPath());
        assertEquals(0, awtList.getSelectedIndexes().length);
        assertEquals(-1, combo.getSelectedIndex());
        // a Choice always shows one selected item: it keeps it and all its items
        assertEquals("c2", choice.getSelectedItem());
        assertEquals(3, choice.getItemCount());
        assertEquals("", b.getSelectedItem(sel(tree)));
        // A null context gives a failure code rather than an exception.
        assertEquals(AccessibleSelectionUtils.SELECT_FAILURE, b.clearSelectedItems(null));
    }

    @Test
    public void missingItemsAndControlsWithoutValueOrSelectionAreRefused() throws Exception
    {
        // A known selection is set first so the refused calls can be shown to leave it unchanged.
        list.setSelectedIndex(1);
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, b.setSelectedItem(sel(list), "zz"));
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, b.setSelectedItem(sel(tabs), "T9"));
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, b.setSelectedItem(sel(choice), "c9"));
        // One missing item among two refuses the whole call: index 1 stays the only selection.
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, b.setSelectedItems(sel(list), new String[] {"a", "zz"}, true));
        assertArrayEquals(new int[] {1}, list.getSelectedIndices());
        assertEquals(0, tabs.getSelectedIndex());

        // A text field has no items, so selection is not supported and its selected item reads as
        // an empty string.
        assertEquals(AccessibleSelectionUtils.SELECT_NOT_SUPPORTED, b.setSelectedItem(sel(text), "hello"));
        assertNull(b.getAllItems(sel(button)));
        assertEquals("", b.getSelectedItem(sel(text)));
        assertFalse(b.setElementValue(at(button), "x"));
        // A value the spinner cannot parse is refused and the model keeps 5.
        assertFalse(b.setElementValue(at(spinner), "not a number"));
        assertEquals(new Integer(5), spinner.getValue());
        // A radio button is refused here and stays unselected.
        assertFalse(b.setCheckedState(at(radio), true, false));
        assertFalse(radio.isSelected());
        assertEquals(JavaReturnCodes.CLICK_NOT_SUPPORTED, b.clickElement(at(text), 0, 0, false));
        // A tree row cannot be clicked even with the flag set to true.
        assertEquals(JavaReturnCodes.CLICK_NOT_SUPPORTED, b.clickElement(item(tree, 1), 0, 0, true));
        try
        {
            // A combo box gives one selected item, so asking it for several throws
            // IllegalArgumentException.
            b.getSelectedItems(sel(combo));
            fail("only lists give several selected items");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void emptyValuesAndDisabledControls() throws Exception
    {
        // An empty text is accepted and read back as an empty string.
        assertTrue(b.setElementValue(at(text), ""));
        assertEquals("", text.getText());
        assertEquals("", b.getElementValue(at(text)));
        try
        {
            // An empty item name is refused with IllegalArgumentException rather than a return
            // code.
            b.setSelectedItem(sel(list), "");
            fail("an empty item is refused");
        }
        catch (IllegalArgumentException expected)
        {
        }

        // Both controls are disabled on the event thread before the bridge looks them up.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                area.setEnabled(false);
                button.setEnabled(false);
            }
        });
        // A disabled text area refuses the new value and keeps its text.
        assertFalse(b.setElementValue(at(area), "changed"));
        assertEquals("area", area.getText());
        // Only the effect is checked: no action event may reach the counter, so clicks stays 0.
        b.clickElement(at(button), 0, 0, false);
        assertEquals(0, clicks[0]);
    }
}
