// Stand-in for the JBK check list, written from the bridge's JBK check list accessible's calls and fields (items, rowHeight, visibleRows).
package com.fujitsu.jbk.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class JFCheckList extends JFContainer
{
    private final Vector items = new Vector();
    private final int rowHeight = 20;
    private final int visibleRows;
    private int topIndex;
    private int selectedIndex = -1;
    private final Vector checkListeners = new Vector();

    public JFCheckList(String[] labels, int visibleRows)
    {
        for (int i = 0; i < labels.length; i++)
            items.add(new Item(labels[i]));
        this.visibleRows = visibleRows;
    }

    public int getItemCount()
    {
        return items.size();
    }

    public String getItem(int index)
    {
        return item(index).label;
    }

    public boolean getState(int index)
    {
        return item(index).state;
    }

    /** Changes the state without telling the listeners; processCheckEvent tells them. */
    public void setState(int index, boolean state)
    {
        item(index).state = state;
        repaint();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /** Selects the item and scrolls it into view. */
    public void select(int index)
    {
        item(index);
        selectedIndex = index;
        if (index < topIndex)
            topIndex = index;
        else if (index >= topIndex + visibleRows)
            topIndex = index - visibleRows + 1;
        repaint();
    }

    public void deselectAll()
    {
        selectedIndex = -1;
        repaint();
    }

    public int getTopIndex()
    {
        return topIndex;
    }

    /** The rows' area, in the list's own coordinates. */
    public Rectangle getViewportRect()
    {
        return new Rectangle(0, 0, getWidth(), visibleRows * rowHeight);
    }

    public void addCheckListener(JFCheckListener l)
    {
        checkListeners.add(l);
    }

    protected void processCheckEvent(JFCheckEvent e)
    {
        for (int i = 0; i < checkListeners.size(); i++)
            ((JFCheckListener) checkListeners.get(i)).checkStateChanged(e);
    }

    public void paint(Graphics g)
    {
        for (int i = topIndex; i < items.size() && i < topIndex + visibleRows; i++)
        {
            int y = (i - topIndex) * rowHeight;
            g.setColor(i == selectedIndex ? Color.LIGHT_GRAY : Color.WHITE);
            g.fillRect(0, y, getWidth(), rowHeight);
            g.setColor(Color.BLACK);
            g.drawRect(4, y + 4, 12, 12);
            if (item(i).state)
                g.fillRect(7, y + 7, 7, 7);
            g.drawString(item(i).label, 22, y + 15);
        }
    }

    private Item item(int index)
    {
        return (Item) items.elementAt(index);
    }

    static class Item
    {
        final String label;
        boolean state;

        Item(String label)
        {
            this.label = label;
        }
    }
}
