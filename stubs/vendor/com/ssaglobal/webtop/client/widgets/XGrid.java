// Stand-in for the SSA webtop grid and its row headers, written from the bridge's calls (mouse events to the header).
package com.ssaglobal.webtop.client.widgets;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class XGrid extends JPanel
{
    public XGrid(JTable table)
    {
        super(new BorderLayout());
        JPanel headers = new JPanel(new GridLayout(0, 1));
        for (int row = 0; row < table.getRowCount(); row++)
            headers.add(new StandardUIRowHeader(table, row));
        add(headers, BorderLayout.WEST);
        add(table, BorderLayout.CENTER);
    }

    /** the header in front of a row: pressing it selects the row */
    public static class StandardUIRowHeader extends JLabel
    {
        StandardUIRowHeader(final JTable table, final int row)
        {
            super(String.valueOf(row + 1));
            addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    table.setRowSelectionInterval(row, row);
                }
            });
        }
    }
}
