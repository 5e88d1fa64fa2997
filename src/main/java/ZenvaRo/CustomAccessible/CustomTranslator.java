package ZenvaRo.CustomAccessible;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

/**
 * Hands an object the Accessible that the bridge works with: the override or the custom context
 * that CustomAccessibleContextFactory registers for its class, otherwise its own Accessible.
 */
public class CustomTranslator {

	public static Accessible getAccessible(Component component) {
		// The cast to Object makes the general overload run instead of this one again.
		return getAccessible((Object) component);
	}

	/**
	 * Returns null for null, and for an object that is neither Accessible nor a Component.
	 */
	public static Accessible getAccessible(Object obj) {
		if (obj == null) {
			return null;
		}

		// An override wins over a custom context, and a failed Create falls through to the next
		// step.
		Class overrideClass = CustomAccessibleContextFactory.FindOverrideClass(obj);
		if (overrideClass != null) {
			Accessible result = CustomAccessibleContextFactory.Create(obj, overrideClass);
			if (result != null) {
				return result;
			}
		}

		// The java.awt.Component entry serves only components that have no Accessible of their own
		Class contextClass = CustomAccessibleContextFactory.FindContextClass(obj);
		if (contextClass != null && (contextClass != CustomAccessibleContextFactory.accessibleCustomComponentClass || !(obj instanceof Accessible))) {
			Accessible result = CustomAccessibleContextFactory.Create(obj, contextClass);
			if (result != null) {
				return result;
			}
		}

		// As a last resort the object's own Accessible is returned, unwrapped.
		if (obj instanceof Accessible) {
			return (Accessible) obj;
		}
		return null;
	}

	/**
	 * The children of lists, tables and trees are items that the parent renders, so they keep the
	 * contexts that the parent gives them; the children of other roles are components.
	 */
	public static boolean isChildContextOverridable(AccessibleRole parentRole) {
		return parentRole != AccessibleRole.LIST && parentRole != AccessibleRole.TABLE
				&& parentRole != AccessibleRole.TREE;
	}
}
