package ZenvaRo.CustomAccessible;

/**
 * Marks a custom accessible node whose items are selected like a tree's.
 */
public interface CustomSelectableNode {
}
