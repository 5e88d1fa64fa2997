// Stand-in for the CAA choice, written from the bridge's CAA choice accessible's calls (items, select, processItemEvent, isEditable).
package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CJChoice extends CJContainer implements ItemSelectable
{
    private final String[] items;
    private int selectedIndex = -1;
    private final boolean editable;
    private ItemListener itemListener;

    public CJChoice(String[] items, boolean editable)
    {
        this.items = items;
        this.editable = editable;
    }

    public int getItemCount()
    {
        return items.length;
    }

    public String getItem(int index)
    {
        return items[index];
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /** Selects the item without telling the listeners, as a program's selection does; -1 selects none. */
    public void select(int index)
    {
        if (index < -1 || index >= items.length)
            throw new IllegalArgumentException("no item " + index);
        selectedIndex = index;
        repaint();
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public Object[] getSelectedObjects()
    {
        return selectedIndex < 0 ? null : new Object[] {items[selectedIndex]};
    }

    protected void processItemEvent(ItemEvent e)
    {
        if (itemListener != null)
            itemListener.itemStateChanged(e);
    }

    public void paint(Graphics g)
    {
        int h = getHeight();
        g.drawRect(0, 0, getWidth() - 1, h - 1);
        g.drawLine(getWidth() - h, 0, getWidth() - h, h - 1);
        if (selectedIndex >= 0)
            g.drawString(items[selectedIndex], 4, h - 5);
    }
}
