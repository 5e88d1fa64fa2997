// Stand-in for the CAA list view, written from the bridge's CAA list view accessible's calls and its cells field (each cell's inputArea).
package com.fujitsu.caa;

import java.awt.Color;
import java.awt.Graphics;
import java.util.BitSet;

public class CJListView extends CJContainer
{
    private final String[] columns;
    private final Cell[][] cells;
    private final int rows;
    private final int rowHeight = 20;
    private final int headerHeight = 22;
    private int topIndex;
    private final BitSet selected = new BitSet();

    /** rows is the number of rows that the view shows at once. */
    public CJListView(String[] columns, String[][] data, int rows)
    {
        this.columns = columns;
        this.rows = rows;
        cells = new Cell[data.length][columns.length];
        for (int r = 0; r < data.length; r++)
            for (int c = 0; c < columns.length; c++)
                cells[r][c] = new Cell(data[r][c]);
    }

    public int getRowCount()
    {
        return cells.length;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getString(int row, int col)
    {
        return cells[row][col].inputArea.getCombinedText();
    }

    /** Adds the row to the selection and scrolls it into view. */
    public void select(int row)
    {
        if (row < 0 || row >= cells.length)
            throw new IllegalArgumentException("no row " + row);
        selected.set(row);
        if (row < topIndex)
            topIndex = row;
        else if (row >= topIndex + rows)
            topIndex = row - rows + 1;
        repaint();
    }

    protected void deselectAll()
    {
        selected.clear();
        repaint();
    }

    public boolean isSelected(int row)
    {
        return selected.get(row);
    }

    public int[] getSelectedIndexes()
    {
        int[] indexes = new int[selected.cardinality()];
        for (int i = 0, row = selected.nextSetBit(0); row >= 0; row = selected.nextSetBit(row + 1))
            indexes[i++] = row;
        return indexes;
    }

    public int getSelectedCount()
    {
        return selected.cardinality();
    }

    public int getTopIndex()
    {
        return topIndex;
    }

    public int getRowHeight()
    {
        return rowHeight;
    }

    public int getHeaderHeight()
    {
        return headerHeight;
    }

    public int getRows()
    {
        return rows;
    }

    public void paint(Graphics g)
    {
        int w = getWidth() / columns.length;
        for (int c = 0; c < columns.length; c++)
            g.drawString(columns[c], c * w + 4, headerHeight - 6);
        for (int r = topIndex; r < cells.length && r < topIndex + rows; r++)
        {
            int y = headerHeight + (r - topIndex) * rowHeight;
            g.setColor(selected.get(r) ? Color.LIGHT_GRAY : Color.WHITE);
            g.fillRect(0, y, getWidth(), rowHeight);
            g.setColor(Color.BLACK);
            for (int c = 0; c < columns.length; c++)
            {
                cells[r][c].inputArea.setBounds(c * w, y, w, rowHeight);
                Graphics cg = g.create(c * w, y, w, rowHeight);
                cells[r][c].inputArea.paint(cg);
                cg.dispose();
            }
        }
    }

    /** A cell; its input area shows the cell's text. */
    static class Cell
    {
        final CJFieldComponent inputArea;

        Cell(String text)
        {
            inputArea = new CJFieldComponent(text, false);
        }
    }
}
