/*
 * Checks the bridge's table and text functions against one frame, which is built fresh before each
 * test and disposed after it. The frame holds a 3x3 table in a scroll pane, a headerless 1x2
 * table, a label and a text field. Elements are reached by screen point: at(table, row, col)
 * computes a cell's centre on the event thread, and at(label) uses the component's centre. Each
 * result is compared with Swing's own view, either through screenBounds or through the expected
 * cell texts. Bob's Age is null, so the cases for an empty cell are covered too.
 */
package ZenvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The table and text jobs on a window holding a 3x3 table with a header, a table without one, a
 * label and a text field.
 */
public class TableTextJobsTest {

    /**
     * JUnit 4 creates a new instance for each test, so this initialiser runs again for every test.
     */
    UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
    JTable table, bare;
    JLabel label;
    JTextField field;
    JPanel panel;
    JFrame frame;
    /**
     * This is the native handle of the frame, set in open() and passed to every bridge call that
     * needs a window.
     */
    int hWnd;

    @Before
    public void open() throws Exception
    {
        table = new JTable(new Object[][] {{"Ann", "31", "Oslo"}, {"Bob", null, "Rome"}, {"Cy", "25", "Nice"}},
                new Object[] {"Name", "Age", "City"});
        // Filling the viewport makes the table extend below its last row. A point there still hits
        // the table but no cell, and at(table, -1, col) depends on that.
        table.setFillsViewportHeight(true);
        JScrollPane scroll = new JScrollPane(table);
        // 120 pixels of height leave room under the header and three rows for the point that
        // at(table, -1, col) picks.
        scroll.setPreferredSize(new java.awt.Dimension(240, 120));
        bare = new JTable(new Object[][] {{"x", "y"}}, new Object[] {"X", "Y"});
        // With no header the table has no column names to give, so the tests expect null column
        // headers and Column-N names in the extract.
        bare.setTableHeader(null);
        label = new JLabel("Hello label");
        field = new JTextField("field text");
        panel = new JPanel();
        panel.add(scroll);
        panel.add(bare);
        panel.add(label);
        panel.add(field);
        frame = BridgeTestSupport.show(panel);
        // The handle is read after show(), because the native window exists only once the frame is
        // shown.
        hWnd = BridgeTestSupport.handle(frame);
    }

    @After
    public void close() throws Exception
    {
        BridgeTestSupport.dispose(frame);
    }

    /** The element at a point of a table's cell, or below its rows when row is -1. */
    AccessibleContext at(final JTable t, final int row, final int col) throws Exception
    {
        // The point leaves the anonymous Runnable through a one-element array, since a captured
        // local must be final.
        final Point[] p = new Point[1];
        // invokeAndWait reads the Swing geometry on the event dispatch thread and blocks until
        // p[0] is set.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // For row -1 the last row is used, which is index 2 for the 3-row table.
                Rectangle r = t.getCellRect(row < 0 ? t.getRowCount() - 1 : row, col, true);
                Point o = t.getLocationOnScreen();
                // The point is the cell centre, moved down by two row heights when row is -1. With
                // 16-pixel rows, the last row spans 32..48 and its centre is 40, so y lands at o.y
                // + 72, below every cell.
                p[0] = new Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2 + (row < 0 ? 2 * r.height : 0));
            }
        });
        return bridge.getElemFromPoint(hWnd, p[0].x, p[0].y, ElementPurpose.DEFAULT, 5000);
    }

    AccessibleContext at(JLabel c) throws Exception
    {
        Point p = BridgeTestSupport.centre(c);
        return bridge.getElemFromPoint(hWnd, p.x, p.y, ElementPurpose.DEFAULT, 5000);
    }

    /**
     * The rectangle is in screen coordinates, to compare with the rectangles the bridge reports.
     * getLocationOnScreen throws if the component is not showing.
     */
    static Rectangle screenBounds(Component c)
    {
        return new Rectangle(c.getLocationOnScreen(), c.getSize());
    }

    @Test
    public void rowAndColumnCountsOfATable() throws Exception
    {
        // the table as a cell's parent, and as reached from a point over it (the JTable override)
        AccessibleContext[] tables = {bridge.getParentElement(at(table, 1, 1)), at(table, -1, 0)};
        // Both routes must give the same 3 rows and 3 columns. The point route checks the role
        // first, so it cannot pass on a cell.
        for (int i = 0; i < tables.length; i++)
        {
            assertEquals("table", bridge.getElemRole(hWnd, tables[i]));
            assertEquals(3, bridge.getTableRowCount(tables[i]));
            assertEquals(3, bridge.getTableColCount(tables[i]));
        }
    }

    @Test
    public void rowAndColumnOfACell() throws Exception
    {
        // Cell (2, 1) is Cy's Age, "25".
        AccessibleContext cell = at(table, 2, 1);
        assertEquals("25", bridge.getElementValue(cell));
        assertEquals(2, bridge.getElemTableRow(cell));
        assertEquals(1, bridge.getElemTableCol(cell));
    }

    @Test
    public void rowAndColumnHeadersOfACell() throws Exception
    {
        AccessibleContext cell = at(table, 2, 2);
        // The row header is expected to be the first column's value in the cell's row, and the
        // column header is the column name.
        assertEquals("Cy", bridge.getElemHeaderRow(hWnd, cell));
        assertEquals("City", bridge.getElemHeaderCol(hWnd, cell));
    }

    @Test
    public void extractDataGivesTheRowsWithOrWithoutColumnNames() throws Exception
    {
        AccessibleContext tab = bridge.getParentElement(at(table, 0, 0));
        // The last argument caps the row count, as extractDataStopsAtTheMaximumRows shows, and 100
        // lets all 3 rows through. endsWith ignores anything the bridge writes before the extract
        // element.
        String xml = bridge.extractData(tab, true, 100);
        // Bob's null Age must come out as an empty column element that still carries its name.
        assertTrue(xml, xml.endsWith("<extract>"
                + "<row><column name=\"Name\">Ann</column><column name=\"Age\">31</column><column name=\"City\">Oslo</column></row>"
                + "<row><column name=\"Name\">Bob</column><column name=\"Age\"/><column name=\"City\">Rome</column></row>"
                + "<row><column name=\"Name\">Cy</column><column name=\"Age\">25</column><column name=\"City\">Nice</column></row>"
                + "</extract>"));
        // With false the columns are named by index from 0 instead of by header.
        xml = bridge.extractData(tab, false, 100);
        assertTrue(xml, xml.contains("<row><column name=\"Column-0\">Ann</column><column name=\"Column-1\">31</column>"));
    }

    @Test
    public void scrapeTextGivesATableOneEntryWithAllItsCells() throws Exception
    {
        // a cell shown by an empty text field keeps its column too
        table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c)
            {
                // A null value becomes "", so Bob's Age shows as an empty field rather than the
                // text "null".
                return new JTextField(v == null ? "" : v.toString());
            }
        });
        AccessibleContext tab = bridge.getParentElement(at(table, 0, 0));
        // The whole table comes back as one entry, rows ending in CRLF and cells separated by
        // tabs. The empty Age leaves two tabs in a row.
        JavaTextInfo[] infos = bridge.scrapeText(tab);
        assertEquals(1, infos.length);
        assertEquals("table", infos[0].role);
        assertEquals("Ann\t31\tOslo\r\nBob\t\tRome\r\nCy\t25\tNice\r\n", infos[0].text);
        // The rectangle is expected to be the table's own screen bounds, not the bounds of the
        // scroll pane around it.
        assertEquals(screenBounds(table), infos[0].rect);
    }

    @Test
    public void scrapeMultipleTextGivesTheTextsOfEachElement() throws Exception
    {
        // One array comes back per input element, in input order. Here that is the label, then
        // cell (0, 1), which holds "31".
        JavaTextInfo[][] infos = bridge.scrapeMultipleText(new AccessibleContext[] {at(label), at(table, 0, 1)});
        assertEquals(2, infos.length);
        assertEquals(1, infos[0].length);
        assertEquals("Hello label", infos[0][0].text);
        assertEquals("label", infos[0][0].role);
        assertEquals(screenBounds(label), infos[0][0].rect);
        assertEquals(1, infos[1].length);
        assertEquals("31", infos[1][0].text);
    }

    @Test
    public void getTextFromRectInfoGivesTheTextsInTheRectangle() throws Exception
    {
        Point p = BridgeTestSupport.centre(label);
        // The four ints form a 4x4 square around the label's centre, given as left, top, right,
        // bottom, so only the label's text falls inside.
        JavaTextInfo[] infos = bridge.getTextFromRectInfo(false, hWnd, p.x - 2, p.y - 2, p.x + 2, p.y + 2);
        assertEquals(1, infos.length);
        assertEquals("Hello label", infos[0].text);
        // an empty rectangle gives the whole window: the tables, the header cells, the label, the field
        String all = "";
        Rectangle age = table.getTableHeader().getHeaderRect(1);
        // The header rectangle is in header coordinates, so it is moved by the header's screen
        // origin before comparing with infos[i].rect.
        age.translate(table.getTableHeader().getLocationOnScreen().x, table.getTableHeader().getLocationOnScreen().y);
        infos = bridge.getTextFromRectInfo(false, hWnd, 0, 0, 0, 0);
        for (int i = 0; i < infos.length; i++)
        {
            // Joining the texts with "|" lets the next check see separate, adjacent entries, such
            // as each header cell on its own and the label directly before the field.
            all += infos[i].text + "|";
            if ("Age".equals(infos[i].text))
                assertEquals(age, infos[i].rect);
        }
        assertTrue(all, all.contains("Ann\t31\tOslo\r\n") && all.contains("|Name|Age|City|")
                && all.contains("x\ty\r\n") && all.contains("|Hello label|field text|"));
    }

    @Test
    public void getRectFromTextInfoGivesTheRectanglesOfTheText() throws Exception
    {
        // The search matches by substring, so "field" finds "field text". Its 10 characters give
        // 10 character rectangles, each within the field's bounds, and left to right.
        JavaTextInfo[] infos = bridge.getRectFromTextInfo(false, hWnd, "field");
        assertEquals(1, infos.length);
        assertEquals("field text", infos[0].text);
        Rectangle bounds = screenBounds(field);
        assertEquals(bounds, infos[0].rect);
        assertEquals(10, infos[0].charsRect.length);
        for (int i = 0; i < 10; i++)
            assertTrue(infos[0].charsRect[i].toString(), bounds.contains(infos[0].charsRect[i]));
        assertTrue(infos[0].charsRect[0].x < infos[0].charsRect[1].x);
        // Text found inside a cell is reported against the table as a whole, not against the cell.
        infos = bridge.getRectFromTextInfo(false, hWnd, "Rome");
        assertEquals(1, infos.length);
        assertEquals("table", infos[0].role);
    }

    // ----- the rules the jobs rest on

    @Test
    public void aPointOutsideTheCellsGivesTheTableWhichIsNoCell() throws Exception
    {
        // This point lies below the last row, which is the table area but not a cell.
        AccessibleContext outside = at(table, -1, 0);
        assertEquals("table", bridge.getElemRole(hWnd, outside));
        assertEquals(-1, bridge.getElemTableRow(outside));
        assertEquals(-1, bridge.getElemTableCol(outside));
        assertNull(bridge.getElemHeaderRow(hWnd, outside));
        assertNull(bridge.getElemHeaderCol(hWnd, outside));
    }

    @Test
    public void aTableWithNoHeaderHasNoColumnHeaderAndIndexNames() throws Exception
    {
        // Cell (0, 1) of the headerless table holds "y". Its row header is still taken from column
        // 0, "x", while its column header is null.
        AccessibleContext cell = at(bare, 0, 1);
        assertEquals(1, bridge.getElemTableCol(cell));
        assertNull(bridge.getElemHeaderCol(hWnd, cell));
        assertEquals("x", bridge.getElemHeaderRow(hWnd, cell));
        String xml = bridge.extractData(bridge.getParentElement(cell), true, 10);
        // Even with column names asked for, the headerless table falls back to Column-0 and
        // Column-1.
        assertTrue(xml, xml.endsWith("<extract><row><column name=\"Column-0\">x</column><column name=\"Column-1\">y</column></row></extract>"));
    }

    @Test
    public void extractDataStopsAtTheMaximumRows() throws Exception
    {
        AccessibleContext tab = bridge.getParentElement(at(table, 0, 0));
        String xml = bridge.extractData(tab, true, 2);
        // Splitting on "<row>" gives one piece more than the number of rows, so 3 pieces means 2
        // rows.
        assertEquals(2, xml.split("<row>").length - 1);
        // With a cap of 2, Bob's row, which holds Rome, is kept and Cy's row, which holds Nice, is
        // dropped.
        assertTrue(xml, xml.contains("Rome") && !xml.contains("Nice"));
    }

    @Test
    public void aRectangleWithNoTextAndATextNotInTheWindowGiveNothing() throws Exception
    {
        // the top left corner of the panel is the layout's gap
        Rectangle r = screenBounds(panel);
        // A 4-pixel square fits inside the 5-pixel gap of JPanel's default FlowLayout, so no
        // component's text falls in it.
        assertEquals(0, bridge.getTextFromRectInfo(false, hWnd, r.x, r.y, r.x + 4, r.y + 4).length);
        assertEquals(0, bridge.getRectFromTextInfo(false, hWnd, "not in the window").length);
    }

    @Test
    public void anElementThatIsNotATableHasNoTableData() throws Exception
    {
        AccessibleContext lab = at(label);
        // A non-table element gives -1 for every count and index and null for the headers and the
        // extract. This sets it apart from an empty table, which gives 0.
        assertEquals(-1, bridge.getTableRowCount(lab));
        assertEquals(-1, bridge.getTableColCount(lab));
        assertEquals(-1, bridge.getElemTableRow(lab));
        assertEquals(-1, bridge.getElemTableCol(lab));
        assertNull(bridge.getElemHeaderRow(hWnd, lab));
        assertNull(bridge.getElemHeaderCol(hWnd, lab));
        assertNull(bridge.extractData(lab, true, 10));
    }
}
