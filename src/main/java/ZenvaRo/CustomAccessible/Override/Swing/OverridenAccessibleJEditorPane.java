/*
 * When the editor pane's kit is an HTMLEditorKit, children are read from the private children list
 * inside the kit's accessible context's elementInfo, reached through reflection. Before each read,
 * the kit's private accessibleContext field is set to null, so getAccessibleContext builds a new
 * context from the current document. If no list is found, loadChildren is called once on the
 * element info and the list is read again. Each child from that list is wrapped so it reports this
 * pane as its parent and its own index. When no HTML children are found, the base wrapper's
 * answers are used.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

public class OverridenAccessibleJEditorPane extends OverridableAccessible {

	JEditorPane jEditorPane;
	
	public OverridenAccessibleJEditorPane(Object obj) {
		super(obj);
		
		if (obj instanceof JEditorPane) {
			jEditorPane = (JEditorPane)obj; 
		}
		else {
			UiPathTrace.error("OverridenAccessibleJEditorPanes: obj is not avax.swing.JEditorPane");
		}
	}
	
	/**
	 * Returns null for any kit that is not an HTMLEditorKit, which turns off every HTML path
	 * below.
	 */
	private HTMLEditorKit getHtmlEditorKit() {
		EditorKit ek = jEditorPane.getEditorKit();
		if (ek instanceof HTMLEditorKit) {
			return (HTMLEditorKit)ek;
		}
		return null;
	}
	
	private boolean isHTMLAccCtx() { 
		if (getHtmlEditorKit()!=null) {
			return true;
		}
		else {
			return false;
		}
	}
	


	private Object getElementInfo() {
        Object elementInfo;
        HTMLEditorKit htmlEditorKit = getHtmlEditorKit();
        if(htmlEditorKit != null) {
            // HACK : force HTMLEditorKit to create a new AccessibleContext (with a new ElementInfo)
            try {
                // Clearing the cached context makes the next getAccessibleContext call build a new
                // one with a new elementInfo. Reflection failures are logged, and the method goes
                // on with whatever context the kit returns.
                Field accessibleContext = htmlEditorKit.getClass().getDeclaredField("accessibleContext");
                accessibleContext.setAccessible(true);
                accessibleContext.set(htmlEditorKit, null);
                accessibleContext.setAccessible(false);
            } catch (NoSuchFieldException e) {
				UiPathTrace.exception("OverridenAccessibleJEditorPanes: exception", e);
			} catch (IllegalArgumentException e) {
				UiPathTrace.exception("OverridenAccessibleJEditorPanes: exception", e);
			} catch (IllegalAccessException e) {
				UiPathTrace.exception("OverridenAccessibleJEditorPanes: exception", e);
			}

			AccessibleContext accessibleContext = htmlEditorKit.getAccessibleContext();
            if (accessibleContext != null) {
                // elementInfo is a private field of the context, so it is read through reflection.
                elementInfo = ReflectionHelpers.getDeclaredField(accessibleContext, "elementInfo");
            } else {
                return null;
            }
            return elementInfo;
        }
        return null;
    }

	@SuppressWarnings("unchecked")
	private ArrayList getChildrenList() {
		if (isHTMLAccCtx()) {
			Object elementInfo = getElementInfo();
			if(elementInfo == null)
				return null;
			// Returns null when the children field is missing or not an ArrayList.
			Object children = ReflectionHelpers.getDeclaredField(elementInfo, "children");
			if (children instanceof ArrayList)
				return (ArrayList) children;
		}
		return null;
	}

	private void tryLoadChildren() {
        if (isHTMLAccCtx()) {
            Object elementInfo = getElementInfo();
            if (elementInfo != null) {
                Object element = ReflectionHelpers.getDeclaredField(elementInfo, "element");
                if (element != null) {
					ReflectionHelpers.callDeclaredMethod(elementInfo, "loadChildren", new Object[]{element});
                }
            }
        }
    }

	/**
	 * Returns null rather than 0 when no list can be reached, so getAccessibleChildrenCount can
	 * tell that case apart from an empty list.
	 */
	private Integer tryGetAccChildrenCountFromElementInfo() {
        // try get ElementInfo.children length;
        ArrayList children = getChildrenList();
        if(children == null) {
            // Makes one load attempt and then reads the list again; if it is still null, the
            // result is null.
            tryLoadChildren();
            children = getChildrenList();
        }
        if (children != null)
            return children.size();
        return null;
    }

	// return the Accessible child at index from ElementInfo.children
    private Accessible tryGetAccChildFromElementInfo(int index) {
        ArrayList children = getChildrenList();
        // A null list, an index outside 0 to size - 1, or an entry that is not Accessible all give
        // null, and the caller then falls back to the base wrapper.
        if (children != null)
            if (index >= 0 && index < children.size()) {
                if (children.get(index) instanceof Accessible) {
                return (Accessible)children.get(index);
                }
            }
        return null;
    }

    public int getAccessibleChildrenCount() {
        Integer count = tryGetAccChildrenCountFromElementInfo();
        // An empty list gives a count of 0 here; the base wrapper is asked only when the list
        // could not be reached.
        if (count != null)
            return count;
        else
            return super.getAccessibleChildrenCount();
    }

    public Accessible getAccessibleChild(int index) {
        Accessible child = tryGetAccChildFromElementInfo(index);
        if (child != null) {
            // A new wrapper is built on every call.
            return new OverridenAccessibleHTMLElementInfo(this, child, index);
        }
        else
            return super.getAccessibleChild(index);
    }

    /** Wraps an HTML element child so that it reports this editor pane as its parent. */
	protected static class OverridenAccessibleHTMLElementInfo extends OverridableAccessible {
        int index;
        private final OverridenAccessibleJEditorPane editorPane;

        public OverridenAccessibleHTMLElementInfo(OverridenAccessibleJEditorPane editorPane,
                                             Accessible obj, int index) {
        	super(obj);
			this.editorPane = editorPane;
            this.index = index;
        }

        public int getAccessibleIndexInParent() {
            return this.index;
        }

        public Accessible getAccessibleParent() {
            return editorPane;
        }

        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (!(obj instanceof OverridenAccessibleHTMLElementInfo)) return false;
            OverridenAccessibleHTMLElementInfo other = (OverridenAccessibleHTMLElementInfo)obj;

            // Equality looks only at the index, not at the parent pane.
            if (index != other.index) return false;

            return true;
        }
    }
}
