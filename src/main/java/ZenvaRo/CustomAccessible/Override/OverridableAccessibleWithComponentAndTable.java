/*
 * Adds the AccessibleTable calls on top of the component wrapper and passes caption, summary,
 * counts, cells, extents, headers, descriptions and selection on to a table taken from the base
 * context. The table is found the same way as the component: first the base context's
 * getAccessibleTable, then the base context itself if it implements AccessibleTable. A failure to
 * find one is only logged. getAccessibleTable returns the wrapper so table queries pass through
 * here. The reparenting step is switched off, so the children of the base context keep their own
 * parent.
 */
package ZenvaRo.CustomAccessible.Override;

import ZenvaRo.UiPathTrace;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleTable;

/**
 * Declares the AccessibleTable interface. 
 * Forwards calls to the AccessibleTable interface of the base objects
 *
 */
public class OverridableAccessibleWithComponentAndTable
        extends OverridableAccessibleWithComponent
        implements AccessibleTable {

    /**
     * Resolved once in the constructor and never reassigned. Each table method below dereferences
     * it.
     */
    private AccessibleTable baseAccessibleTable;

    /**
     * @param source the original object of the control that we want to access
     */
    public OverridableAccessibleWithComponentAndTable(Object source) {
        // By the time this line returns, the superclass has done the component lookup and has
        // skipped reparenting because of the override below.
        super(source);

        if (baseAccessibleContext != null) {
            baseAccessibleTable = baseAccessibleContext.getAccessibleTable();
        }

        // Added this for the case where the baseAccessibleContext is the table so the methods below
        // to work
        if (baseAccessibleTable == null) {
            if (baseAccessibleContext instanceof AccessibleTable) {
                baseAccessibleTable = (AccessibleTable) baseAccessibleContext;
            }
        }

        if (baseAccessibleTable == null) {
            // The failure is only logged: the wrapper is still built, and table calls then depend
            // on a table having been found.
            UiPathTrace.error("OverridableAccessibleWithComponentAndTable: baseAccessibleTable could not be initialized");
        }
    }

    /**
     * Returns the wrapper, replacing the forwarding getter of OverridableAccessible so callers
     * reach the methods below.
     */
    public AccessibleTable getAccessibleTable() {
        return this;
    }

    /**
     * Called from the OverridableAccessible constructor before this class's fields are set, which
     * works because it reads no state. Returning false leaves each table child with the parent the
     * base context gave it.
     */
    protected boolean shouldInitializeChildrenParent() {
        return false;
    }

    public Accessible getAccessibleCaption() {
        return baseAccessibleTable.getAccessibleCaption();
    }

    public void setAccessibleCaption(Accessible a) {
        baseAccessibleTable.setAccessibleCaption(a);
    }


    public Accessible getAccessibleSummary() {
        return baseAccessibleTable.getAccessibleSummary();
    }


    public void setAccessibleSummary(Accessible a) {
        baseAccessibleTable.setAccessibleSummary(a);
    }


    public int getAccessibleRowCount() {
        return baseAccessibleTable.getAccessibleRowCount();
    }

    public int getAccessibleColumnCount() {
        return baseAccessibleTable.getAccessibleColumnCount();
    }

    /**
     * Overloads the component's getAccessibleAt(Point). This version takes row and column indices
     * and forwards them unchanged to the base table.
     */
    public Accessible getAccessibleAt(int r, int c) {
        return baseAccessibleTable.getAccessibleAt(r, c);
    }

    public int getAccessibleRowExtentAt(int r, int c) {
        return baseAccessibleTable.getAccessibleRowExtentAt(r, c);
    }


    public int getAccessibleColumnExtentAt(int r, int c) {
        return baseAccessibleTable.getAccessibleColumnExtentAt(r, c);
    }


    public AccessibleTable getAccessibleRowHeader() {
        return baseAccessibleTable.getAccessibleRowHeader();
    }


    public void setAccessibleRowHeader(AccessibleTable header) {
        baseAccessibleTable.setAccessibleRowHeader(header);
    }


    public AccessibleTable getAccessibleColumnHeader() {
        return baseAccessibleTable.getAccessibleColumnHeader();
    }


    public void setAccessibleColumnHeader(AccessibleTable header) {
        baseAccessibleTable.setAccessibleColumnHeader(header);
    }


    public Accessible getAccessibleRowDescription(int r) {
        return baseAccessibleTable.getAccessibleRowDescription(r);
    }


    public void setAccessibleRowDescription(int r, Accessible a) {
        baseAccessibleTable.setAccessibleRowDescription(r, a);
    }


    public Accessible getAccessibleColumnDescription(int c) {
        return baseAccessibleTable.getAccessibleColumnDescription(c);
    }


    public void setAccessibleColumnDescription(int c, Accessible a) {
        baseAccessibleTable.setAccessibleColumnDescription(c, a);
    }


    public boolean isAccessibleSelected(int r, int c) {
        return baseAccessibleTable.isAccessibleSelected(r, c);
    }


    public boolean isAccessibleRowSelected(int r) {
        return baseAccessibleTable.isAccessibleRowSelected(r);
    }


    public boolean isAccessibleColumnSelected(int c) {
        return baseAccessibleTable.isAccessibleColumnSelected(c);
    }


    /**
     * The index array is returned exactly as the base table gives it, with no copy made here.
     */
    public int[] getSelectedAccessibleRows() {
        return baseAccessibleTable.getSelectedAccessibleRows();
    }


    public int[] getSelectedAccessibleColumns() {
        return baseAccessibleTable.getSelectedAccessibleColumns();
    }
}
