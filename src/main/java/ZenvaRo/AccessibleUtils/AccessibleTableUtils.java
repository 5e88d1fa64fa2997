/*
 * Answers table queries for the bridge by reading the accessible table API and, where a real
 * JTable is behind the context, its Swing header and model. Tables handed out by
 * getAccessibleTableFromContext are stored with their contexts in a shared hashtable, so
 * getContextFromAccessibleTable can only map back tables obtained that way first. setLabelInJTable
 * turns a cell's index in its parent into a row and a column through getAccessibleTableRow and
 * getAccessibleTableColumn, and then writes the value through the table model. GetColumnNames
 * tries the JTable header first, then the accessible column header, then index-based names. The
 * other helper classes are reached through the bridge's static instance.
 */
package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Point;
import java.util.Hashtable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table helpers for the bridge. Some of them depend on the Java version in use.
 */
public class AccessibleTableUtils {

    /**
     * We keep a hashtable on every accessible table associated with the given accessible context,
     * so that a later lookup for a given accessible table can quickly return its accessible context.
     */
    Hashtable hashtab = new Hashtable();

    // ----- These are the MAIN functions that implement the bridge functions
    public AccessibleTable getAccessibleTableFromContext(AccessibleContext ac) {

        // The version string from the bridge is compared lexicographically against "1.3", so
        // "1.8.0" passes and "1.2.2" gives null whatever the context holds; a null version also
        // gives null.
        String version = getAccessBridge().getJavaVersionProperty();
        String goodVersion = "1.3";
        if ((version != null) && (version.compareTo(goodVersion) >= 0)) {
            if (ac != null) {
                AccessibleTable at = ac.getAccessibleTable();
                if (at != null) {
                    // Each table handed out is remembered with its context for the reverse lookup;
                    // asking again for the same table replaces its entry instead of adding a new
                    // one.
                    hashtab.put(at, ac);
                    return at;
                }
            }
        }
        return null;
    }

    public AccessibleContext getContextFromAccessibleTable(AccessibleTable at) {
        // Only tables returned earlier by getAccessibleTableFromContext are found here; any other
        // table gives null.
        Object ac = hashtab.get(at);
        if (ac instanceof AccessibleContext) {
            return (AccessibleContext) ac;
        }
        return null;
    }

    public int getAccessibleTableRowCount(AccessibleContext ac) {
        UiPathTrace.debug("##### getAccessibleTableRowCount");
        // -1 is returned when the context is null or has no accessible table, so callers can tell
        // this apart from a real table with 0 rows.
        int i = -1;
        if (ac != null) {
            AccessibleTable at = ac.getAccessibleTable();
            if (at != null) {
                i = at.getAccessibleRowCount();
                UiPathTrace.debug("   ##### getAccessibleTableRowCount=" + i);
                return i;
            }
        }
        UiPathTrace.debug("   ##### getAccessibleTableRowCount FAILED");
        return i;
    }

    public int getAccessibleTableColumnCount(AccessibleContext ac) {
        UiPathTrace.debug("##### getAccessibleTableColumnCount");
        // As with the row count, -1 means that there is no context or no table.
        int i = -1;
        if (ac != null) {
            AccessibleTable at = ac.getAccessibleTable();
            if (at != null) {
                i = at.getAccessibleColumnCount();
                UiPathTrace.debug("   ##### getAccessibleTableColumnCount=" + i);
                return i;
            }
        }
        UiPathTrace.debug(" ##### getAccessibleTableColumnCount FAILED");
        return i;
    }

    public AccessibleContext getAccessibleTableCellAccessibleContext(AccessibleTable at, int row, int column) {
        if (at == null) {
            return null;
        }
        UiPathTrace.trace("getAccessibleTableCellAccessibleContext: at = " + at.getClass());
        AccessibleContext ac = null;
        // A missing cell, or a cell without a context, makes the result null.
        Accessible cell = at.getAccessibleAt(row, column);
        if (cell != null) {
            ac = cell.getAccessibleContext();
        }
        UiPathTrace.trace("getAccessibleTableCellAccessibleContext returning = " + (ac == null ? null : ac.getClass()));
        return ac;
    }

    public boolean setLabelInJTable(AccessibleContext ac, String value) {
        UiPathTrace.trace("Start setLabelInJTable");
        int i, j;

        // Only label or text cells are written. ac must not be null, because this check runs
        // before the try block.
        if ((ac.getAccessibleRole() != AccessibleRole.LABEL) && (ac.getAccessibleRole() != AccessibleRole.TEXT)) {
            UiPathTrace.error("setLabelInJTable: not a label or text");
            return false;
        }

        Accessible tab = ac.getAccessibleParent();
        // The parent must resolve to a real JTable component, because the value is written through
        // its model and not through the accessible API.
        Component component = getAccessibleComponentUtils().getComponentFromAccessible(tab);
        if (!(component instanceof javax.swing.JTable)) {
            UiPathTrace.error("setLabelInJTable: label not inside JTable");
            return false;
        }

        try {
            JTable table = (javax.swing.JTable) component;
            int index = ac.getAccessibleIndexInParent();
            AccessibleTable at = tab.getAccessibleContext().getAccessibleTable();
            // The cell's index in its parent is split by the column count, so index 7 in a
            // 3-column table gives row 2 and column 1. These are view positions, so they are
            // converted to model indexes to follow sorting and column reordering before the model
            // is used.
            i = getAccessibleTableRow(at, index);
            i = table.convertRowIndexToModel(i);

            j = getAccessibleTableColumn(at, index);
            j = table.convertColumnIndexToModel(j);

            TableModel tableModel = table.getModel();
            if (tableModel == null) {
                UiPathTrace.error("setLabelInJTable: model is null");
                return false;
            }
            // The model decides whether the cell can be edited; a read-only cell returns false and
            // nothing is changed.
            if (!tableModel.isCellEditable(i, j)) {
                UiPathTrace.error("setLabelInJTable: the cell is not editable");
                return false;
            }

            tableModel.setValueAt(value, i, j);
            // Repainting makes the view show the new model value at once.
            table.repaint();
        } catch (Exception e) {
            UiPathTrace.error("setSelectedItem: " + e);
            return false;
        }
        UiPathTrace.trace("End setLabelInJTable");
        return true;
    }

    public AccessibleContext getChildFromTable(Point p, AccessibleContext acParent) {

        try {
            if (acParent == null) {
                return null;
            }
            AccessibleComponent acComp = acParent.getAccessibleComponent();
            if (acComp == null) {
                return null;
            }
            // The point arrives in screen coordinates, but getAccessibleAt expects coordinates
            // relative to the table, so the table's position on screen is required.
            Point locationOnScreen = acComp.getLocationOnScreen();
            if (locationOnScreen == null) {
                return null;
            }

            // translate p to a relative location
            Point translatedPoint = new Point(p);
            // For example, a screen point (500, 300) over a table at (400, 200) becomes (100,
            // 100).
            translatedPoint.translate(-locationOnScreen.x, -locationOnScreen.y);

            Accessible child = acComp.getAccessibleAt(translatedPoint);
            if (child == null) {
                // When no cell lies under the point, the table's own context is returned.
                return acParent;
            }
            return child.getAccessibleContext();

        } catch (UnsupportedOperationException uoe) {
            // A component that can't hit-test by point gives null with only a warning, not an
            // exception trace.
            UiPathTrace.warning("getChildFromTable: getting accessible from point not implemented");
            return null;

        } catch (Exception e) {
            UiPathTrace.exception("getChildFromTable: exception when trying to find table cell. ", e);
        }
        return null;
    }

    public int getAccessibleTableRow(AccessibleTable at, int i) {
        if (at == null) {
            return -1;
        }
        // Cells are taken as numbered row by row, so the row is the integer quotient. A column
        // count of zero throws ArithmeticException.
        return (i / at.getAccessibleColumnCount());
    }

    public int getAccessibleTableColumn(AccessibleTable at, int i) {
        if (at == null) {
            return -1;
        }
        // Under the same row-by-row numbering, the column is the remainder: index 7 with 3 columns
        // gives column 1.
        return (i % at.getAccessibleColumnCount());
    }

    /**
     * Returns exactly columns names. The caller's count wins over the header's, so extra header
     * columns are ignored and missing ones are filled in from the index.
     */
    public String[] GetColumnNames(AccessibleContext ac, int columns, boolean fromHeader) {
        UiPathTrace.trace("GetColumnNames start");

        String[] rc = null;
        String name = null;
        String defaultColumnName = "Column-";
        String dupPrefix = "-";

        if (ac == null) {
            UiPathTrace.error("invalid parameter: ac");
            return null;
        }

        // Only look for header names when asked to
        if (fromHeader) {

            // ********** first, try the JTable approach
            Component component = getAccessibleComponentUtils().getComponentFromAccessibleContext(ac);

            if ((component != null) && (component instanceof JTable)) {
                JTable table = (JTable) component;
                if (table != null) {

                    JTableHeader th = table.getTableHeader();
                    if (th != null) {

                        TableColumnModel cm = th.getColumnModel();
                        if (cm != null) {

                            int headerCols = cm.getColumnCount();
                            if (headerCols > 0) {

                                // ok, we can list the column names for this JTable
                                rc = new String[columns];
                                // For example, with 2 header columns and 4 requested, names 0 and
                                // 1 come from the header and the rest are "Column-2" and
                                // "Column-3"; a blank header also falls back to its index name.
                                for (int i = 0; i < columns; i++) {
                                    name = null;
                                    if (i < headerCols) {
                                        TableColumn tc = cm.getColumn(i);
                                        if (tc != null) {
                                            name = tc.getHeaderValue().toString();
                                        }
                                    }
                                    if ((name == null) || (name.trim().equals(""))) {
                                        rc[i] = defaultColumnName + i;
                                    } else {
                                        rc[i] = name.trim();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ********** second, try the generic accessible table approach
            if (rc == null) {

                // Reached only when no JTable with a non-empty header column model was found.
                AccessibleTable at = ac.getAccessibleTable();
                if (at != null) {

                    AccessibleTable ah = at.getAccessibleColumnHeader();
                    if (ah != null) {

                        int translation = 0;
                        int startAtRow = 0;

                        /*
                         * A custom column header table may contain some extra entries at the beginning;
                         * account for this fact. Names are looked up starting from the last header row.
                         */
                        if ((ah instanceof AccessibleCustomComponent)
                                && (ah.getAccessibleColumnCount() - columns >= 0)) {
                            // For example, a custom header with 5 columns and 3 requested gives
                            // translation 2, so requested column 0 reads header column 2.
                            translation = ah.getAccessibleColumnCount() - columns;
                        }
                        // Header rows are searched from the last one upward, and the first
                        // non-blank name wins, so the last header row takes priority over the rows
                        // above it.
                        startAtRow = Math.max(0, ah.getAccessibleRowCount() - 1);

                        rc = new String[columns];
                        for (int c = 0; c < columns; c++) {
                            // This default is kept when no header row gives a non-blank name for
                            // this column.
                            name = defaultColumnName + (c - translation);
                            for (int r = startAtRow; r >= 0; r--) {
                                Accessible headerCell = ah.getAccessibleAt(r, c + translation);
                                if (headerCell != null) {
                                    if (headerCell.getAccessibleContext() == null) {
                                        // might happen for some custom components
                                    }
                                    String headerName = headerCell.getAccessibleContext().getAccessibleName();
                                    if ((headerName != null) && (!headerName.trim().equals(""))) {
                                        name = headerName.trim();
                                        break;
                                    }
                                }
                            }
                            rc[c] = name;
                        }
                    }
                }
            }

            // now, avoid duplicate names
            if (rc != null) {
                // Later repeats of a name get "-" and a running number, so A, A, A becomes A, A-2,
                // A-3. Null entries are never compared.
                boolean[] skip = new boolean[columns];
                for (int i = 0; i < columns; i++) {
                    skip[i] = false;
                }
                for (int i = 0; i < columns; i++) {
                    if (!skip[i]) {
                        int occurrence = 1;
                        for (int k = i + 1; k < columns; k++) {
                            if (rc[k] != null) {
                                if (rc[k].equals(rc[i])) {
                                    rc[k] = rc[k] + dupPrefix + ++occurrence;
                                    // The renamed entry is marked so that the outer loop does not
                                    // start a new scan from a name that was already renamed.
                                    skip[k] = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // if even now we don't have column titles, create them from the index
        if (rc == null) {
            // Reached when fromHeader is false or neither approach found a header, which gives
            // Column-0 up to Column-(columns-1).
            rc = new String[columns];
            for (int i = 0; i < columns; i++) {
                rc[i] = defaultColumnName + i;
            }
        }

        // log the result, and return it
        for (int ii = 0; ii < columns; ii++) {
            UiPathTrace.trace("GetColumnNames column: " + ii + ": " + rc[ii]);
        }
        UiPathTrace.trace("GetColumnNames end");
        return rc;
    }

    // Get Reference to the AccessBridge instance 
    private UiPathBridgeImpl getAccessBridge() {
        // The helper getters below go through this static bridge instance, so they return whatever
        // utilities it holds when they are called.
        return UiPathBridgeImpl.theAccessBridge;
    }
    // ---- typesafe getters for the other util classes ----

    private AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

    private AccessibleContextUtils getAccessibleContextUtils() {
        return (getAccessBridge().getAccContextUtils());
    }

    private AccessibleSelectionUtils getAccessibleSelectionUtils() {
        return (getAccessBridge().getAccSelectionUtils());
    }
}
