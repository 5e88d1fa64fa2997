/*
 * Checks that the bridge turns the JBK and CAA controls into accessible elements that can be read
 * and driven. Each test places controls at fixed bounds with put, then calls open once, which
 * shows the frame and takes hWnd. It finds each control's element by screen point through at and
 * getElemFromPoint, works it through bridge calls, and compares the result both with the bridge's
 * own readings and with the control's state. Listener output goes into events in arrival order and
 * is checked as one string; after disposes the frame a test opened.
 */
package ZenvaRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.CustomAccessible.CAA.CJSpreadCellComponent;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Utils.JavaReturnCodes;

import com.fujitsu.caa.*;
import com.fujitsu.jbk.gui.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * The JBK and CAA accessibles that CustomAccessibleContextFactory registers, on the stand-in
 * controls of stubs/vendor in a real window, through the bridge that the JVM loaded.
 */
public class FujitsuControlsTest {

    /**
     * One bridge is shared by every test: the one the toolkit made. The tests never make their
     * own.
     */
    private final UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
    /**
     * With no layout manager, each control keeps the bounds that put gives it, so the offsets
     * passed to at are in exactly those coordinates.
     */
    private final JPanel panel = new JPanel(null);
    /**
     * Filled by the listeners in firing order. Tests compare its toString, so the order matters.
     * JUnit makes a new instance for each test method, so the list starts empty every time.
     */
    private final List events = new ArrayList();
    private JFrame frame;
    private int hWnd;

    @After
    public void close() throws Exception
    {
        // A test that fails before open leaves frame null, and there is then nothing to dispose.
        if (frame != null)
            BridgeTestSupport.dispose(frame);
    }

    /**
     * Sets the bounds before adding and returns the same control with its own type, so a test can
     * keep it in a typed variable in one line.
     */
    private <T extends Component> T put(T c, int x, int y, int w, int h)
    {
        c.setBounds(x, y, w, h);
        panel.add(c);
        return c;
    }

    private void open() throws Exception
    {
        // A panel with no layout has no preferred size of its own, so pack would shrink it to
        // nothing without this. 420 by 200 covers the farthest control placed, for example 270 +
        // 120 = 390 across.
        panel.setPreferredSize(new Dimension(420, 200));
        frame = BridgeTestSupport.show(panel);
        // Taken only after show returns, when the frame is open and its native window exists.
        hWnd = BridgeTestSupport.handle(frame);
    }

    /** The element at (dx, dy) in c, as the bridge finds it from the window. */
    private AccessibleContext at(Component c, int dx, int dy) throws Exception
    {
        Point p = BridgeTestSupport.centre(c);
        // Moves from the centre to the control's top-left plus (dx, dy). For a 120 by 24 field
        // with (5, 5), the shift is (5 - 60, 5 - 12) = (-55, -7). The same integer halving is used
        // in centre, so the result is exact.
        p.translate(dx - c.getWidth() / 2, dy - c.getHeight() / 2);
        return bridge.getElemFromPoint(hWnd, p.x, p.y, ElementPurpose.DEFAULT, 5000);
    }

    private SearchResult[] children(AccessibleContext ctx, String role)
    {
        // Looks only at the direct children of ctx whose role matches. Tests use just the length
        // of the result or a single entry of it.
        return bridge.getElemCollectionInContainer(FindScope.FIND_CHILDREN, hWnd, ctx,
                AttributesContainer.buildFromRole(new StringAttributeValue(false, MatchingType.NORMAL, role, 1.0)), 10, 5000);
    }

    /**
     * Records each action command. A button with no command adds an empty entry, which prints as
     * nothing between commas.
     */
    private final ActionListener actions = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            events.add(e.getActionCommand());
        }
    };

    @Test
    public void fieldsGiveAndTakeTheirText() throws Exception
    {
        // The two JBK fields get bounds relative to this container, not to the panel.
        JFContainer group = put(new JFContainer(), 10, 10, 120, 60);
        JFField jf = new JFField("alpha", true);
        JFFieldFilled filled = new JFFieldFilled("XX-XX", "12-34", true);
        jf.setBounds(0, 0, 120, 24);
        filled.setBounds(0, 30, 120, 24);
        group.add(jf);
        group.add(filled);
        CJFieldComponent cj = put(new CJFieldComponent("beta", true), 140, 10, 120, 24);
        CJFieldFilledDate date = put(new CJFieldFilledDate("2024/01/31", true), 140, 40, 120, 24);
        CJFieldNumericalValue number = put(new CJFieldNumericalValue("42", true), 140, 70, 120, 24);
        open();

        // The three arrays are parallel by index: field, text before, text after.
        Component[] fields = {jf, filled, cj, date, number};
        String[] before = {"alpha", "12-34", "beta", "2024/01/31", "42"};
        String[] after = {"gamma", "56-78", "delta", "2025/02/28", "7"};
        for (int i = 0; i < fields.length; i++)
        {
            AccessibleContext ctx = at(fields[i], 5, 5);
            // Each control gets a context class named "Accessible" followed by the control's
            // simple class name.
            assertEquals("Accessible" + fields[i].getClass().getSimpleName(), ctx.getClass().getSimpleName());
            assertEquals("text", bridge.getElemRole(hWnd, ctx));
            assertTrue(bridge.getElemState(hWnd, ctx).contains("editable"));
            // Indices 0 and 1 are the JBK fields and lack the "caa" state; indices 2 to 4 are CAA
            // fields and have it.
            assertEquals(i >= 2, bridge.getElemState(hWnd, ctx).contains("caa"));
            assertEquals(before[i], bridge.getElementValue(ctx));
            // The pattern field at index 1 is given bare digits, "5678", and reads back "56-78"
            // once they are fitted into its XX-XX pattern.
            assertTrue(bridge.setElementValue(ctx, i == 1 ? "5678" : after[i]));
            assertEquals(after[i], bridge.getElementValue(ctx));
        }
        assertEquals("gamma", jf.getText());
        assertEquals("56-78", filled.getCombinedText());
        assertEquals("delta", cj.getCombinedText());
        assertEquals("2025/02/28", date.getCombinedText());
        assertEquals("7", number.getText());
        // the word at an index is that word alone, not the rest of the text
        jf.setText("gamma ray");
        // Index 2 falls inside "gamma", characters 0 to 4, so only that word comes back, not
        // "gamma ray".
        assertEquals("gamma", at(jf, 5, 5).getAccessibleText().getAtIndex(AccessibleText.WORD, 2));
        assertEquals("56", at(filled, 5, 5).getAccessibleText().getAtIndex(AccessibleText.WORD, 0));
        cj.setCombinedText("delta force");
        assertEquals("delta", at(cj, 5, 5).getAccessibleText().getAtIndex(AccessibleText.WORD, 1));

        // the JBK fields are the children of their JBK container
        AccessibleContext groupCtx = bridge.getParentElement(at(jf, 5, 5));
        // The field's parent is its JBK container, seen as a panel; both fields appear as its text
        // children.
        assertEquals("panel", bridge.getElemRole(hWnd, groupCtx));
        assertEquals(2, children(groupCtx, "text").length);
    }

    @Test
    public void choicesListSelectAndTellTheirListeners() throws Exception
    {
        String[] items = {"red", "green", "blue"};
        // Only the CJChoice at index 1 is built editable, and the role and state checks below rely
        // on that.
        ItemSelectable[] choices = {put(new JFChoice(items, false), 10, 10, 120, 24),
                put(new CJChoice(items, true), 10, 40, 120, 24), put(new CJChoice2(items, false), 10, 70, 120, 24)};
        ItemListener listener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                events.add(e.getItem());
            }
        };
        for (int i = 0; i < choices.length; i++)
            choices[i].addItemListener(listener);
        open();

        for (int i = 0; i < choices.length; i++)
        {
            AccessibleContext ctx = at((Component) choices[i], 5, 5);
            assertEquals("combo box", bridge.getElemRole(hWnd, ctx));
            assertEquals(i == 1, bridge.getElemState(hWnd, ctx).contains("editable"));
            assertArrayEquals(items, bridge.getAllItems(ctx));
            // Nothing is selected at first, so the selected item reads as empty.
            assertEquals("", bridge.getSelectedItem(ctx));
            assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItem(ctx, "green"));
            assertEquals("green", bridge.getSelectedItem(ctx));
            assertTrue(bridge.setElementValue(ctx, "blue"));
            assertEquals("blue", bridge.getElementValue(ctx));
            assertEquals("blue", choices[i].getSelectedObjects()[0]);
        }
        // Each choice reports 1 and then 2, once for setSelectedItem with "green" and once for
        // setElementValue with "blue", three times over.
        assertEquals("[1, 2, 1, 2, 1, 2]", events.toString());

        // the JBK choice draws its items with its text field
        AccessibleContext jf = at((Component) choices[0], 5, 5);
        // Entry 1 of the label children is "green", the second item. It is drawn by a JFField, so
        // its class differs from the choice's class.
        AccessibleContext green = children(jf, "label")[1].element;
        assertEquals("green", bridge.getElemName(hWnd, green));
        assertEquals("JFField", bridge.getElemClassName(hWnd, green));
        assertEquals("JFChoice", bridge.getElemClassName(hWnd, jf));
    }

    @Test
    public void checkListItemsAreCheckBoxesThatTellTheListOfTheirState() throws Exception
    {
        // Four items with three rows shown in a 60 px height, so each row is 20 px. Offsets y 10,
        // 30 and 50 fall in rows 0, 1 and 2.
        JFCheckList list = put(new JFCheckList(new String[] {"apples", "pears", "plums", "figs"}, 3), 10, 10, 150, 60);
        list.addCheckListener(new JFCheckListener()
        {
            public void checkStateChanged(JFCheckEvent e)
            {
                events.add(e.label + e.index + ":" + e.state);
            }
        });
        open();

        AccessibleContext pears = at(list, 30, 30);
        assertEquals("check box", bridge.getElemRole(hWnd, pears));
        assertEquals("pears", bridge.getElemName(hWnd, pears));
        AccessibleContext listCtx = bridge.getParentElement(pears);
        assertEquals("list", bridge.getElemRole(hWnd, listCtx));
        assertEquals(4, children(listCtx, "check box").length);

        // The three calls that change check state (set pears, click plums, click pears) add the
        // three entries checked below, in that order.
        assertTrue(bridge.setCheckedState(pears, true, false));
        assertTrue(list.getState(1));
        assertEquals("checked", bridge.getElementValue(pears));
        // y 50 lies in row 2, so this click hits plums.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(at(list, 30, 50), 0, 0, false));
        assertTrue(list.getState(2));
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(pears, 0, 0, false));
        assertEquals("unchecked", bridge.getElementValue(pears));
        assertEquals("[pears1:0, plums2:0, pears1:1]", events.toString());

        // selecting the fourth item scrolls it into the three rows shown
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItems(listCtx, new String[] {"figs"}, true));
        assertEquals(3, list.getSelectedIndex());
        assertEquals("figs", bridge.getSelectedItem(listCtx));
        assertEquals("pears", bridge.getElemName(hWnd, at(list, 30, 10)));
    }

    @Test
    public void textAreaAndTextEditTakeLines() throws Exception
    {
        JFTextArea area = put(new JFTextArea("one\ntwo", true), 10, 10, 150, 60);
        JFTextEdit edit = put(new JFTextEdit("", true), 10, 80, 150, 24);
        open();

        AccessibleContext areaCtx = at(area, 5, 5);
        AccessibleContext editCtx = at(edit, 5, 5);
        assertEquals("text", bridge.getElemRole(hWnd, areaCtx));
        assertEquals("text", bridge.getElemRole(hWnd, editCtx));
        // Line breaks in the text survive both the read and the write.
        assertEquals("one\ntwo", bridge.getElementValue(areaCtx));
        assertEquals("", bridge.getElementValue(editCtx));
        assertTrue(bridge.setElementValue(areaCtx, "three\nfour"));
        assertTrue(bridge.setElementValue(editCtx, "five"));
        assertEquals("three\nfour", area.getText());
        assertEquals("five", bridge.getElementValue(editCtx));
    }

    @Test
    public void caaButtonsAndCheckBoxesInACaaContainer() throws Exception
    {
        CJContainer box = put(new CJContainer(), 10, 10, 300, 100);
        box.setName("box12");
        CJButton ok = new CJButton("OK", "ok-command");
        CJButton cancel = new CJButton("Cancel", null);
        CJCheckbox check = new CJCheckbox("Remember", false);
        CJCheckboxCell cell = new CJCheckboxCell("Cell");
        Component[] parts = {ok, cancel, check, cell};
        for (int i = 0; i < parts.length; i++)
        {
            // Places the parts 70 px apart, at x 10, 80, 150 and 220, each 65 wide, along one row
            // from y 10 to 34.
            parts[i].setBounds(10 + 70 * i, 10, 65, 24);
            box.add(parts[i]);
        }
        ok.addActionListener(actions);
        cancel.addActionListener(actions);
        check.addActionListener(actions);
        open();

        // y 80 lies below that row of parts, so this point hits the container itself.
        AccessibleContext boxCtx = at(box, 150, 80);
        assertEquals("caa container", bridge.getElemRole(hWnd, boxCtx));
        // The element name read here is "box", while the component's name is set to "box12".
        assertEquals("box", bridge.getElemName(hWnd, boxCtx));
        assertTrue(bridge.getElemState(hWnd, boxCtx).contains("caa"));
        AccessibleContext okCtx = at(ok, 5, 5);
        assertEquals("push button", bridge.getElemRole(hWnd, okCtx));
        assertEquals("OK", bridge.getElemName(hWnd, okCtx));
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(okCtx, 0, 0, false));
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(at(cancel, 5, 5), 0, 0, false));

        AccessibleContext checkCtx = at(check, 5, 5);
        assertEquals("check box", bridge.getElemRole(hWnd, checkCtx));
        assertEquals("Remember", bridge.getElemName(hWnd, checkCtx));
        assertEquals("unchecked", bridge.getElementValue(checkCtx));
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(checkCtx, 0, 0, false));
        assertTrue(check.getState());
        assertEquals("checked", bridge.getElementValue(checkCtx));
        assertTrue(bridge.setCheckedState(checkCtx, false, false));
        assertFalse(check.getState());
        // "ok-command" comes from OK. The two empty entries come from Cancel, which has no
        // command, and from the check box click. setCheckedState adds no entry.
        assertEquals("[ok-command, , ]", events.toString());

        // a spread's check box keeps its state in the cell that it is told of, and none without one
        AccessibleContext cellCtx = at(cell, 5, 5);
        // Without a cell to hold its state, the spread check box refuses the change.
        assertFalse(bridge.setCheckedState(cellCtx, true, false));
        Checkbox spreadCell = new Checkbox();
        ((CJSpreadCellComponent) cellCtx).setCell(spreadCell);
        assertTrue(bridge.setCheckedState(cellCtx, true, false));
        assertTrue(spreadCell.getState());
        assertEquals("checked", bridge.getElementValue(cellCtx));
    }

    @Test
    public void listViewRowsAreSelectableRenderedItems() throws Exception
    {
        String[][] rows = {{"Ann", "Oslo"}, {"Bob", null}, {"Cy", "Rome"}, {"Di", "Bonn"}};
        // Three rows shown in an 82 px high view, under a 22 px header, with rows 20 px apart.
        CJListView view = put(new CJListView(new String[] {"Name", "City"}, rows, 3), 20, 10, 200, 82);
        open();

        // y 47 minus the 22 px header is 25, and 25 / 20 gives row 1, Bob.
        AccessibleContext bob = at(view, 10, 22 + 25);
        assertEquals("label", bridge.getElemRole(hWnd, bob));
        // Items are named by index, so row 1 is "cjcell1", while the element's value is the row's
        // first cell.
        assertEquals("cjcell1", bridge.getElemName(hWnd, bob));
        assertEquals("Bob", bridge.getElementValue(bob));
        assertEquals("CJFieldComponent", bridge.getElemClassName(hWnd, bob));
        // the row's rectangle: under the header and the first row, as wide as the view
        Point o = BridgeTestSupport.centre(view);
        // The view's top is centre y minus 41, half of 82. The row starts 22 + 20 px lower and
        // spans the view's full 200 px width, which starts at centre x minus 100.
        assertEquals(new Rectangle(o.x - 100, o.y - 41 + 22 + 20, 200, 20), bridge.getElemRectangle(hWnd, bob));

        AccessibleContext viewCtx = bridge.getParentElement(bob);
        assertEquals("list", bridge.getElemRole(hWnd, viewCtx));
        assertArrayEquals(new String[] {"cjcell0", "cjcell1", "cjcell2", "cjcell3"}, bridge.getAllItems(viewCtx));
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItem(viewCtx, "cjcell2"));
        // The second selection replaces the first, so only index 3 stays selected.
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItem(viewCtx, "cjcell3"));
        assertArrayEquals(new int[] {3}, view.getSelectedIndexes());
        // The selected item reads as the row's cells joined by a space.
        assertEquals("Di Bonn", bridge.getSelectedItem(viewCtx));
        // After the scroll the shown rows are 1 to 3. y 67 gives (67 - 22) / 20 = 2, the third
        // shown row, which is Di. The earlier Bob context is not selected.
        assertTrue(bridge.getElemState(hWnd, at(view, 10, 22 + 45)).contains("selected"));
        assertFalse(bridge.getElemState(hWnd, bob).contains("selected"));
        // the view scrolled by one row to show the fourth
        assertEquals("cjcell1", bridge.getElemName(hWnd, at(view, 10, 22 + 5)));
    }

    @Test
    public void missingItemsReadOnlyDisabledAndEmptyControls() throws Exception
    {
        JFChoice choice = put(new JFChoice(new String[] {"red", "green"}, false), 10, 10, 120, 24);
        JFCheckList list = put(new JFCheckList(new String[] {"apples"}, 1), 10, 40, 120, 20);
        JFField readOnly = put(new JFField("fixed", false), 140, 10, 120, 24);
        CJFieldComponent empty = put(new CJFieldComponent(null, false), 140, 40, 120, 24);
        JFFieldFilled filled = put(new JFFieldFilled("XX-XX", "", true), 140, 70, 120, 24);
        JFField disabled = put(new JFField("off", true), 270, 10, 120, 24);
        CJButton button = put(new CJButton("Go", "go"), 270, 40, 60, 24);
        disabled.setEnabled(false);
        button.setEnabled(false);
        button.addActionListener(actions);
        open();

        // an item that does not exist leaves the selection as it was
        AccessibleContext choiceCtx = at(choice, 5, 5);
        // An item that is not in the list returns SELECT_ITEMS_NOT_FOUND, and the selection index
        // stays at -1.
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, bridge.setSelectedItem(choiceCtx, "purple"));
        assertFalse(bridge.setElementValue(choiceCtx, "purple"));
        assertEquals(-1, choice.getSelectedIndex());
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, bridge.setSelectedItems(bridge.getParentElement(at(list, 5, 5)), new String[] {"kiwi"}, true));

        // a read-only field is not editable, an empty one reads as empty
        assertFalse(bridge.getElemState(hWnd, at(readOnly, 5, 5)).contains("editable"));
        AccessibleContext emptyCtx = at(empty, 5, 5);
        // Both fields here are built with false as their second argument and lack "editable". The
        // one built with null text reads as "".
        assertFalse(bridge.getElemState(hWnd, emptyCtx).contains("editable"));
        assertEquals("", bridge.getElementValue(emptyCtx));
        assertEquals("", bridge.getElementValue(at(filled, 5, 5)));

        // a pattern field fits a text that does not follow the pattern into it
        String[] given = {"12345", "123", "98-76"};
        // Fitting into XX-XX: "12345" keeps its first four digits as "12-34", "123" gives "12-3",
        // and "98-76" already fits and stays as given.
        String[] kept = {"12-34", "12-3", "98-76"};
        for (int i = 0; i < given.length; i++)
        {
            assertTrue(bridge.setElementValue(at(filled, 5, 5), given[i]));
            assertEquals(kept[i], filled.getCombinedText());
        }

        // a disabled field takes no text; a disabled button's click is taken but does nothing
        assertFalse(bridge.setElementValue(at(disabled, 5, 5), "on"));
        assertEquals("off", disabled.getText());
        // The click on a disabled button still returns CLICK_SUCCESS, but it fires no action, so
        // events stays empty.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(at(button, 5, 5), 0, 0, false));
        assertTrue(events.isEmpty());
    }
}
