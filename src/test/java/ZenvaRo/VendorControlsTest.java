/*
 * Checks the bridge's custom accessibles and overrides for component classes from other toolkits.
 * Each test builds a small window with open(), then reaches elements by screen point (at), by role
 * search (find) or through CustomTranslator.getAccessible. It asserts the class of the accessible
 * context returned, along with names, roles, values, parents and click results. Listeners append
 * to the shared events buffer, so one string check proves both which actions fired and their
 * order. open() must come before at() or find(), since both rely on the frame's hWnd.
 */
package ZenvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.CustomAccessible.Amdocs.AccessibleToolBoxPane;
import ZenvaRo.CustomAccessible.Initka.AccessibleFDefaultTable;
import ZenvaRo.CustomAccessible.ClearStream.AccessibleDefaultWorkspace;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.Jidesoft.AccessibleBasicDockableFrameTitlePane;
import ZenvaRo.CustomAccessible.Override.Jidesoft.OverridenAccessibleDockableFrame;
import ZenvaRo.CustomAccessible.Override.Murex.OveriddenAccessibleMPanel;
import ZenvaRo.CustomAccessible.Override.Nexaweb.OverridenAccessibleNRichLabel;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenAbstractButtonImpl;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenExtendedFrame;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWChoiceImpl;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl;
import ZenvaRo.CustomAccessible.Override.Oracle.OverridenToolBar;
import ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleImageButton;
import ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleShortcutItem;
import ZenvaRo.CustomAccessible.Override.Ssaglobal.OverridenAccessibleStandardUiRowHeader;
import ZenvaRo.CustomAccessible.Sap.AccessibleBeanFrame;
import ZenvaRo.CustomAccessible.Swing.AccessibleBasicInternalFrameTitlePane;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Utils.JavaReturnCodes;

import com.amdocs.uif.workspace.ToolBoxPane;
import com.initka.handling.jtab.FDefaultTable;
import com.clearstream.stargate.client.framework.ui.workspace.DefaultWorkspace;
import com.jidesoft.docking.DockableFrame;
import com.nexaweb.client.component.accessible.AccessibleNRichLabel;
import com.sap.sce.front.beans.BeanFrame;
import com.ssaglobal.laf.SSAInternalFrameTitlePane;
import com.ssaglobal.webtop.client.shortcutbar.ShortcutItem;
import com.ssaglobal.webtop.client.widgets.ImageButton;
import com.ssaglobal.webtop.client.widgets.XGrid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import murex.ui.components.containers.MPanel;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.toolBar.ToolBar;
import oracle.forms.ui.ExtendedFrame;

import org.junit.After;
import org.junit.Test;

/**
 * The other vendors' accessibles and overrides, on the stand-ins in stubs/vendor, as the bridge that
 * the JVM loaded reaches them through CustomTranslator on a real window.
 */
public class VendorControlsTest {

    private final UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
    private JFrame frame;
    private int hWnd;
    /**
     * This buffer is per test instance. Each entry ends in ';', so two actions read as
     * "Orders;Print;".
     */
    private final StringBuffer events = new StringBuffer();

    @After
    public void close() throws Exception
    {
        // The null check covers a test that failed before open() created a frame.
        if (frame != null)
            BridgeTestSupport.dispose(frame);
    }

    private void open(Component content) throws Exception
    {
        frame = BridgeTestSupport.show(content);
        hWnd = BridgeTestSupport.handle(frame);
    }

    private AccessibleContext at(Component c) throws Exception
    {
        Point p = BridgeTestSupport.centre(c);
        return bridge.getElemFromPoint(hWnd, p.x, p.y, ElementPurpose.DEFAULT, 5000);
    }

    private AccessibleContext[] find(int scope, AccessibleContext in, String role)
    {
        // The search uses role as its only attribute, matched with MatchingType.NORMAL. The tests
        // pass null for in, together with FIND_DESCENDANTS, when searching the whole window.
        SearchResult[] r = bridge.getElemCollectionInContainer(scope, hWnd, in,
                AttributesContainer.buildFromRole(new StringAttributeValue(false, MatchingType.NORMAL, role, 1.0)), 20, 5000);
        AccessibleContext[] found = new AccessibleContext[r.length];
        // The elements are unwrapped from the SearchResults, keeping the order the bridge returned
        // them in.
        for (int i = 0; i < r.length; i++)
            found[i] = r[i].element;
        return found;
    }

    private ActionListener logAction()
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The logged text is the action command, so the expected string names the source,
                // as in "Run;".
                events.append(e.getActionCommand()).append(';');
            }
        };
    }

    @Test
    public void oracleFrameTitleBarToolBarAndButton() throws Exception
    {
        // The empty first argument still leaves "Save" as the name the bridge is expected to
        // report.
        AbstractButton save = new AbstractButton("", "Save");
        ToolBar bar = new ToolBar();
        bar.addItem(save);
        // an item whose component is not accessible
        bar.addItem(new Component()
        {
        }, "Plain");
        // "Run" is the action command that appears in events after the click.
        AbstractButton run = new AbstractButton("Run", null);
        run.addActionListener(logAction());
        AbstractButton undo = new AbstractButton("", "Undo");
        ToolBar other = new ToolBar();
        other.addItem(undo);
        JPanel content = new JPanel();
        content.add(bar);
        content.add(other);
        content.add(run);
        // The frame is titled "Orders", and that title is later found as a label child of the
        // frame's accessible.
        ExtendedFrame oracleFrame = new ExtendedFrame("Orders", content);
        open(oracleFrame);

        AccessibleContext saveCtx = at(save);
        assertEquals("Save", bridge.getElemName(hWnd, saveCtx));
        // The button's parent is expected to be the toolbar override, not a plain toolbar context.
        assertTrue(bridge.getParentElement(saveCtx) instanceof OverridenToolBar);
        // the first items of two bars are not the same object
        assertTrue(bridge.isSameObject(saveCtx, at(save)));
        assertFalse(bridge.isSameObject(saveCtx, at(undo)));
        // every item is a child, and one without an accessible component is named by its help text
        AccessibleContext barCtx = bridge.getParentElement(saveCtx);
        // Both items count as children, including the plain Component, which is named by the text
        // it was added with.
        assertEquals(2, barCtx.getAccessibleChildrenCount());
        assertEquals("Plain", bridge.getElemName(hWnd, barCtx.getAccessibleChild(1).getAccessibleContext()));

        AccessibleContext runCtx = at(run);
        assertTrue(runCtx instanceof OverridenAbstractButtonImpl);
        // The click must return CLICK_SUCCESS and fire the listener exactly once.
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(runCtx, 0, 0, false));
        assertEquals("Run;", events.toString());
        // clicking inside the frame activates it
        assertTrue(oracleFrame.isActive());

        // The search takes the first element whose role is "internal frame", and it must be the
        // frame override.
        AccessibleContext frameCtx = find(FindScope.FIND_DESCENDANTS, null, "internal frame")[0];
        assertTrue(frameCtx instanceof OverridenExtendedFrame);
        AccessibleContext[] labels = find(FindScope.FIND_CHILDREN, frameCtx, "label");
        assertEquals(1, labels.length);
        assertEquals("Orders", bridge.getElemName(hWnd, labels[0]));
        // The title label is expected at index 1 among the frame's children.
        assertEquals(1, labels[0].getAccessibleIndexInParent());
    }

    @Test
    public void oracleTextAndChoiceValuesAndTheirListeners() throws Exception
    {
        LWTextComponent text = new LWTextComponent("old");
        text.addTextListener(new TextListener()
        {
            public void textValueChanged(TextEvent e)
            {
                events.append("text;");
            }
        });
        LWChoice choice = new LWChoice(new String[] {"North", "South", "East"});
        choice.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                events.append(e.getItem()).append(e.getStateChange() == ItemEvent.SELECTED ? " selected;" : ";");
            }
        });
        JPanel panel = new JPanel();
        panel.add(text);
        panel.add(choice);
        open(panel);

        AccessibleContext textCtx = at(text);
        assertTrue(textCtx instanceof OverridenLWTextComponentImpl);
        // The set must succeed, change the component's own text and fire the text listener once.
        assertTrue(bridge.setElementValue(textCtx, "new"));
        assertEquals("new", text.getText());
        assertEquals("new", bridge.getElementValue(textCtx));

        AccessibleContext choiceCtx = find(FindScope.FIND_DESCENDANTS, null, "combo box")[0];
        assertTrue(choiceCtx instanceof OverridenLWChoiceImpl);
        // Selecting by item text must leave exactly one object selected.
        assertEquals(AccessibleSelectionUtils.SELECT_SUCCESS, bridge.setSelectedItem(choiceCtx, "South"));
        assertEquals(1, choice.getSelectedObjects().length);
        assertEquals("South", bridge.getElementValue(choiceCtx));
        // Setting the text fires first, then the choice logs "South selected;" because its state
        // change is SELECTED.
        assertEquals("text;South selected;", events.toString());
    }

    @Test
    public void nexawebRichLabelTextIsReadAndSet() throws Exception
    {
        AccessibleNRichLabel label = new AccessibleNRichLabel("<html><b>Total</b> 42</html>");
        JPanel panel = new JPanel();
        panel.add(label);
        open(panel);

        AccessibleContext ctx = at(label);
        assertTrue(ctx instanceof OverridenAccessibleNRichLabel);
        // The value read is the label's text with the HTML tags stripped. trim removes any
        // whitespace left around it.
        assertEquals("Total 42", bridge.getElementValue(ctx).trim());
        // Setting stores the raw HTML on the label, while reading it back again gives only the
        // text.
        assertTrue(bridge.setElementValue(ctx, "<html>Sum <i>7</i></html>"));
        assertEquals("<html>Sum <i>7</i></html>", label.getText());
        assertEquals("Sum 7", bridge.getElementValue(ctx).trim());
    }

    @Test
    public void murexPanelIsTheParentOfItsComponents() throws Exception
    {
        // A 1x2 grid places the two buttons side by side, so the point at "Two" cannot hit "One".
        MPanel panel = new MPanel(new GridLayout(1, 2));
        panel.add(new JButton("One"));
        JButton two = new JButton("Two");
        panel.add(two);
        open(panel);

        AccessibleContext twoCtx = at(two);
        AccessibleContext panelCtx = bridge.getParentElement(twoCtx);
        assertTrue(panelCtx instanceof OveriddenAccessibleMPanel);
        assertEquals(2, panelCtx.getAccessibleChildrenCount());
        AccessibleContext child = panelCtx.getAccessibleChild(1).getAccessibleContext();
        assertEquals("Two", bridge.getElemName(hWnd, child));
        assertEquals(1, child.getAccessibleIndexInParent());
        // The reference comparison requires the child's parent to be the very object panelCtx, not
        // merely an equal context.
        assertTrue(bridge.getParentElement(child) == panelCtx);
    }

    @Test
    public void ssaglobalShortcutImageButtonAndRowHeaderClickThroughMouseEvents() throws Exception
    {
        ShortcutItem orders = new ShortcutItem("Orders");
        orders.addActionListener(logAction());
        ImageButton print = new ImageButton("Print");
        print.addActionListener(logAction());
        JTable table = new JTable(new Object[][] {{"a"}, {"b"}, {"c"}}, new Object[] {"Item"});
        // The grid wraps the 3-row table and supplies the row headers that are clicked below.
        XGrid grid = new XGrid(table);
        JPanel bar = new JPanel();
        bar.add(orders);
        bar.add(print);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.NORTH);
        panel.add(grid, BorderLayout.CENTER);
        open(panel);

        AccessibleContext ordersCtx = at(orders);
        assertTrue(ordersCtx instanceof OverridenAccessibleShortcutItem);
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(ordersCtx, 0, 0, false));
        AccessibleContext printCtx = at(print);
        assertTrue(printCtx instanceof OverridenAccessibleImageButton);
        // the press and release land on the button, away from the corner of its parent
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(printCtx, 0, 0, false));
        // Both clicks are logged, and in the order they were made.
        assertEquals("Orders;Print;", events.toString());

        // The second component of the grid's first panel is expected to be the row header for the
        // second row.
        AccessibleContext rowCtx = at(((JPanel) grid.getComponent(0)).getComponent(1));
        assertTrue(rowCtx instanceof OverridenAccessibleStandardUiRowHeader);
        assertEquals("2", bridge.getElemName(hWnd, rowCtx));
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(rowCtx, 0, 0, false));
        // The header is named "2", yet clicking it selects row index 1, so the labels count from
        // 1.
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    public void ssaglobalInternalFrameTitlePaneButtons() throws Exception
    {
        // The four flags make the frame resizable, closable, maximizable and iconifiable. Closable
        // is what lets the Close button work.
        JInternalFrame inner = new JInternalFrame("Doc", true, true, true, true);
        // the look and feel's frame UI makes the title pane
        inner.setUI(new BasicInternalFrameUI(inner)
        {
            protected JComponent createNorthPane(JInternalFrame f)
            {
                return new SSAInternalFrameTitlePane(f);
            }
        });
        // The north pane read back is the title pane built by createNorthPane.
        JComponent pane = ((BasicInternalFrameUI) inner.getUI()).getNorthPane();
        // The bounds place the frame inside the 260x160 desktop. An internal frame also stays
        // hidden until setVisible(true).
        inner.setBounds(10, 10, 220, 120);
        inner.setVisible(true);
        JDesktopPane desktop = new JDesktopPane();
        desktop.setPreferredSize(new Dimension(260, 160));
        desktop.add(inner);
        open(desktop);

        AccessibleContext paneCtx = CustomTranslator.getAccessible(pane).getAccessibleContext();
        assertTrue(paneCtx instanceof AccessibleBasicInternalFrameTitlePane);
        // after the internal frame's root pane, where the frame's override puts it
        assertEquals(1, paneCtx.getAccessibleIndexInParent());
        AccessibleContext[] buttons = find(FindScope.FIND_CHILDREN, paneCtx, "push button");
        // The title pane must expose three push buttons, with Close as the third.
        assertEquals(3, buttons.length);
        assertEquals("Close", bridge.getElemName(hWnd, buttons[2]));

        Rectangle r = bridge.getElemRectangle(hWnd, buttons[2]);
        // A lookup by point at the centre of Close must return to the same button through the
        // title pane override.
        AccessibleContext close = bridge.getElemFromPoint(hWnd, r.x + r.width / 2, r.y + r.height / 2, ElementPurpose.DEFAULT, 5000);
        assertEquals("Close", bridge.getElemName(hWnd, close));
        assertTrue(bridge.getParentElement(close) instanceof AccessibleBasicInternalFrameTitlePane);
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(close, 0, 0, false));
        // The click must actually close the frame, not just report success.
        assertTrue(inner.isClosed());
    }

    @Test
    public void amdocsToolBoxPaneInClearStreamWorkspace() throws Exception
    {
        ToolBoxPane tools = new ToolBoxPane("Tools");
        JButton pick = new JButton("Pick");
        pick.addActionListener(logAction());
        tools.add(pick);
        DefaultWorkspace workspace = new DefaultWorkspace();
        workspace.add(tools, BorderLayout.NORTH);
        workspace.add(new JTextField("notes"), BorderLayout.CENTER);
        // Without a preferred size the empty table could lay out with no area for at() to hit.
        FDefaultTable grid = new FDefaultTable();
        grid.setPreferredSize(new Dimension(80, 40));
        workspace.add(grid, BorderLayout.SOUTH);
        open(workspace);

        AccessibleContext pickCtx = at(pick);
        assertEquals("Pick", bridge.getElemName(hWnd, pickCtx));
        AccessibleContext toolsCtx = bridge.getParentElement(pickCtx);
        assertTrue(toolsCtx instanceof AccessibleToolBoxPane);
        assertEquals("Tools", bridge.getElemName(hWnd, toolsCtx));
        assertEquals("panel", bridge.getElemRole(hWnd, toolsCtx));
        // The state string is expected to include "showing" for the visible pane.
        assertTrue(bridge.getElemState(hWnd, toolsCtx).contains("showing"));
        assertTrue(bridge.getParentElement(toolsCtx) instanceof AccessibleDefaultWorkspace);
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(pickCtx, 0, 0, false));
        assertEquals("Pick;", events.toString());
        // the custom table reports an empty table, where a pane without one reports -1
        AccessibleContext gridCtx = at(grid);
        // The table override is expected to be reached from a point over the grid.
        assertTrue(gridCtx instanceof AccessibleFDefaultTable);
        assertEquals(0, bridge.getTableRowCount(gridCtx));
        assertEquals(0, bridge.getTableColCount(gridCtx));
        assertEquals(-1, bridge.getTableRowCount(toolsCtx));
    }

    @Test
    public void jidesoftDockableFrameShowsItsTitlePane() throws Exception
    {
        DockableFrame dockable = new DockableFrame("Output", new JTextField("log"));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(dockable);
        open(panel);

        AccessibleContext frameCtx = CustomTranslator.getAccessible(dockable).getAccessibleContext();
        assertTrue(frameCtx instanceof OverridenAccessibleDockableFrame);
        // The frame must expose two children, with the title pane second.
        assertEquals(2, frameCtx.getAccessibleChildrenCount());
        AccessibleContext titleCtx = frameCtx.getAccessibleChild(1).getAccessibleContext();
        assertTrue(titleCtx instanceof AccessibleBasicDockableFrameTitlePane);
        // The reference comparison requires the title pane's parent to be the frame override
        // itself.
        assertTrue(bridge.getParentElement(titleCtx) == frameCtx);
        assertEquals("Output", bridge.getElemName(hWnd, find(FindScope.FIND_CHILDREN, titleCtx, "label")[0]));

        // The first push button in the title pane is expected to be the hide button, and clicking
        // it must make the frame invisible.
        AccessibleContext hide = find(FindScope.FIND_CHILDREN, titleCtx, "push button")[0];
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(hide, 0, 0, false));
        assertFalse(dockable.isVisible());
    }

    @Test
    public void sapBeanFrameHasItsOwnRole() throws Exception
    {
        BeanFrame beans = new BeanFrame();
        JTextField price = new JTextField("12.50");
        beans.add(price);
        JPanel panel = new JPanel();
        panel.add(beans);
        open(panel);

        AccessibleContext priceCtx = at(price);
        assertEquals("12.50", bridge.getElementValue(priceCtx));
        AccessibleContext beansCtx = bridge.getParentElement(priceCtx);
        assertTrue(beansCtx instanceof AccessibleBeanFrame);
        // The parent override reports a role name of its own rather than a standard accessible
        // role.
        assertEquals("SAP Frame", bridge.getElemRole(hWnd, beansCtx));
    }

    @Test
    public void missingChoiceItemDisabledTextAndButtonWithoutListener() throws Exception
    {
        LWChoice choice = new LWChoice(new String[] {"North", "South"});
        LWTextComponent text = new LWTextComponent("fixed");
        text.setEnabled(false);
        ImageButton idle = new ImageButton("Idle");
        JPanel panel = new JPanel();
        panel.add(choice);
        panel.add(text);
        panel.add(idle);
        open(panel);

        AccessibleContext choiceCtx = find(FindScope.FIND_DESCENDANTS, null, "combo box")[0];
        // "West" is not among the items, so the selection must stay empty and the value must read
        // as "".
        assertEquals(AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND, bridge.setSelectedItem(choiceCtx, "West"));
        assertEquals(0, choice.getSelectedObjects().length);
        assertEquals("", bridge.getElementValue(choiceCtx));

        AccessibleContext textCtx = at(text);
        // On a disabled text component the set must return false and leave the text unchanged.
        assertFalse(bridge.setElementValue(textCtx, "changed"));
        assertEquals("fixed", text.getText());

        // the mouse events go out whether anyone listens or not
        assertEquals(JavaReturnCodes.CLICK_SUCCESS, bridge.clickElement(at(idle), 0, 0, false));
    }
}
