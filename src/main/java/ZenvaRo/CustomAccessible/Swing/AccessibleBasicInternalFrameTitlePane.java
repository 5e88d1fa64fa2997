/*
 * Accessible view of a title pane whose children are the Accessible values read by reflection from
 * the source's declared fields iconButton, maxButton and closeButton. The child list is rebuilt on
 * every count or child query, so a field yielding null is skipped and shifts later indices down.
 * Each child with a context has its accessible parent set to this object.
 */
package ZenvaRo.CustomAccessible.Swing;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleBasicInternalFrameTitlePane extends AccessibleCustomComponent
{
	/**
	 * Fixed at construction; the pane's real position is not recomputed later. -1 (the factory's
	 * one-argument form) leaves it to the position among the parent's children.
	 */
	private int indexInParent = 0; 

	public AccessibleBasicInternalFrameTitlePane(Object source)
	{
		this(source, -1);
	}

	public AccessibleBasicInternalFrameTitlePane(Object source, int indexInParent)
	{
		super(source);
		this.indexInParent = indexInParent;
	}

	
	@Override
	public int getAccessibleIndexInParent() 
	{
		// A negative stored index means none was pinned, so the inherited lookup answers; a pane
		// built with 2 reports 2.
		return this.indexInParent >= 0 ? this.indexInParent : super.getAccessibleIndexInParent();
	}
			
	@SuppressWarnings("unchecked")
	@Override
	public Accessible getAccessibleChild(int i) 
	{
		Accessible returnAccessible = null;
		Vector<Accessible> accessibles = this.getAccessibleChildren();
		// Out-of-range indices, negative ones included, return null instead of throwing.
		if(i >= 0 && i < accessibles.size())
		{
			returnAccessible = accessibles.get(i);
			AccessibleContext childContext = returnAccessible.getAccessibleContext();
			if(childContext != null){
				childContext.setAccessibleParent(this);
			}
		}		
		return returnAccessible;
	}


	@Override
	public int getAccessibleChildrenCount() 
	{
		return getAccessibleChildren().size();
	}
	
	@SuppressWarnings("unchecked")
	private Vector<Accessible> getAccessibleChildren()
	{
		Vector<Accessible> childrens = new Vector<Accessible>();
		Accessible buttonAccessible = null;
		// This order fixes child indices: with all three set, 0 is iconButton, 1 maxButton and 2
		// closeButton; if maxButton yields null, closeButton becomes 1.
		buttonAccessible = (Accessible)ReflectionHelpers.getDeclaredField(source, "iconButton");
		if(buttonAccessible != null){
			childrens.add(buttonAccessible);
		}
		buttonAccessible = (Accessible)ReflectionHelpers.getDeclaredField(source, "maxButton");
		if(buttonAccessible != null){
			childrens.add(buttonAccessible);
		}
		buttonAccessible = (Accessible)ReflectionHelpers.getDeclaredField(source, "closeButton");
		if(buttonAccessible != null){
			childrens.add(buttonAccessible);
		}		
		this.addParentInfo(childrens);
		return childrens;
	}	
	
	private void addParentInfo(Vector childrens)
	{
		for(int i=0; i < childrens.size(); i++)
		{
			if(childrens.get(i) instanceof Accessible)
			{
				AccessibleContext childContext = ((Accessible)childrens.get(i)).getAccessibleContext();
				if(childContext != null){
					childContext.setAccessibleParent(this);
				}
			}
		}
	}
}
