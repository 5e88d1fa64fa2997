/*
 * Gives a component a table interface that always describes an empty table: no rows, columns,
 * cells, headers, caption, summary, descriptions or selection. Every setter does nothing.
 * Subclasses can override the queries they are able to answer and inherit the rest.
 */
package ZenvaRo.CustomAccessible.Helpers;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleTable;

public class AccessibleCustomComponentWithTable extends AccessibleCustomComponent implements AccessibleTable {
    public AccessibleCustomComponentWithTable(Object source) {
        super(source);
    }

    @Override
    public Accessible getAccessibleCaption() {
        return null;
    }

    @Override
    public void setAccessibleCaption(Accessible accessible) {
        // not supported
    }

    @Override
    public Accessible getAccessibleSummary() {
        return null;
    }

    @Override
    public void setAccessibleSummary(Accessible accessible) {
        // not supported
    }

    /**
     * Zero rows and zero columns match the absent cells, since getAccessibleAt returns null for
     * any pair.
     */
    @Override
    public int getAccessibleRowCount() {
        return 0;
    }

    @Override
    public int getAccessibleColumnCount() {
        return 0;
    }

    @Override
    public Accessible getAccessibleAt(int i, int i1) {
        return null;
    }

    @Override
    public int getAccessibleRowExtentAt(int i, int i1) {
        return 0;
    }

    @Override
    public int getAccessibleColumnExtentAt(int i, int i1) {
        return 0;
    }

    @Override
    public AccessibleTable getAccessibleRowHeader() {
        return null;
    }

    @Override
    public void setAccessibleRowHeader(AccessibleTable accessibleTable) {
        // not supported
    }

    @Override
    public AccessibleTable getAccessibleColumnHeader() {
        return null;
    }

    @Override
    public void setAccessibleColumnHeader(AccessibleTable accessibleTable) {
        // not supported
    }

    @Override
    public Accessible getAccessibleRowDescription(int i) {
        return null;
    }

    @Override
    public void setAccessibleRowDescription(int i, Accessible accessible) {
        // not supported
    }

    @Override
    public Accessible getAccessibleColumnDescription(int i) {
        return null;
    }

    @Override
    public void setAccessibleColumnDescription(int i, Accessible accessible) {
        // not supported
    }

    /**
     * No cell, row or column is ever reported as selected, which matches the empty selection
     * arrays below.
     */
    @Override
    public boolean isAccessibleSelected(int i, int i1) {
        return false;
    }

    @Override
    public boolean isAccessibleRowSelected(int i) {
        return false;
    }

    @Override
    public boolean isAccessibleColumnSelected(int i) {
        return false;
    }

    /**
     * Returns empty arrays rather than null, so callers can loop over the selection without a null
     * check.
     */
    @Override
    public int[] getSelectedAccessibleRows() {
        return new int[0];
    }

    @Override
    public int[] getSelectedAccessibleColumns() {
        return new int[0];
    }
}
