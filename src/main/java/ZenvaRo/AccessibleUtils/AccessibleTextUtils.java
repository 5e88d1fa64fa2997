package ZenvaRo.AccessibleUtils;

import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.JavaTextInfo;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.swing.JFormattedTextField;

/**
 * Text helpers for the bridge.
 */
public class AccessibleTextUtils {

    /**
     * Component roles for which no text information is collected.
     */
    private static final Set rolesToSkipInTextInfo = new HashSet(Arrays.asList(new AccessibleRole[]{
        AccessibleRole.FRAME,
        AccessibleRole.PANEL,
        AccessibleRole.LAYERED_PANE,
        AccessibleRole.SCROLL_PANE,
        AccessibleRole.ROOT_PANE,
        AccessibleRole.VIEWPORT,
        AccessibleRole.FILLER,
        AccessibleRole.PAGE_TAB_LIST,
        AccessibleRole.MENU_BAR
    }));

    /*
     * This method returns a range of text inside the accessible text contained in a subcomponent.
     */
    public String getAccessibleTextRangeFromContext(AccessibleContext ac,
            int startIndex,
            int endIndex) {
        // Both indices are inclusive; an inverted range or an end index at or past the character
        // count yields null, while a negative start is not checked here.
        if (ac != null) {
            AccessibleText at = ac.getAccessibleText();
            if (at != null) {
                if (startIndex > endIndex) {
                    return null;
                }
                if (endIndex >= at.getCharCount()) {
                    return null;
                }
                StringBuffer aText = new StringBuffer(endIndex - startIndex + 1);
                for (int i = startIndex; i <= endIndex; i++) {
                    // The text is built one character at a time; characters the text returns as
                    // null are dropped, so the result can be shorter than the range.
                    String next = at.getAtIndex(AccessibleText.CHARACTER, i);
                    if (next != null) {
                        aText.append(next);
                    }
                }
                String finalText = aText.toString();
                if (finalText != null) {
                    return finalText;
                }
            }
        } else {
            UiPathTrace.debug("getAccessibleTextRangeFromContext; ac = null");
        }
        return null;
    }

    /*
     * This method retrieves the bounding rectangle of a specific character in a text string.
     */
    public Rectangle getAccessibleTextRectAtIndexFromContext(AccessibleContext ac,
            int index) {
        if (ac != null) {
            AccessibleText at = ac.getAccessibleText();
            if (at != null) {
                Rectangle resultRect = at.getCharacterBounds(index);
                if (resultRect != null) {
                    String theString = at.getAtIndex(AccessibleText.CHARACTER, index);
                    if (theString != null && theString.equals("\n")) {
                        // A newline has no visible width, so its rectangle is collapsed to zero
                        // width at its position.
                        resultRect.width = 0;
                    }
                    // If the component's screen bounds are unknown, no rectangle is returned even
                    // though character bounds exist.
                    Rectangle parentRect = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(ac);
                    if (parentRect != null) {
                        // Character bounds are relative to the component; move them to screen coordinates.
                        resultRect.translate(parentRect.x, parentRect.y);
                        return resultRect;
                    }
                }
            }
        } else {
            UiPathTrace.debug("getAccessibleTextRectAtIndexFromContext; ac = null");
        }
        return null;
    }

    public boolean setTextContents(AccessibleContext ac, String value) {
        try {
            if (ac == null || value == null) {
                UiPathTrace.trace("setTextContents: null input");
                return false;
            }
            UiPathTrace.trace("setTextContents: ac = " + ac + "; text = " + value);
            AccessibleEditableText at = ac.getAccessibleEditableText();
            if (at == null) {
                // Some contexts implement the editable-text interface themselves without exposing
                // it through the getter.
                if (ac instanceof AccessibleEditableText) {
                    at = (AccessibleEditableText) ac;
                }
            }
            if (at == null) {
                UiPathTrace.error("setTextContents: could not retrieve AccessibleEditableText interface");
                return false;
            }
            AccessibleStateSet as = getAccessibleContextUtils().getAccessibleStateSetFromContext(ac);
            // Only enabled components are written to; a null state set would throw
            // NullPointerException here.
            if (as.contains(AccessibleState.ENABLED)) {
                at.setTextContents(value);
                // A formatted field (a spinner's editor) takes the text as its value only once committed
                Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(ac);
                if (comp instanceof JFormattedTextField) {
                    JFormattedTextField field = (JFormattedTextField) comp;
                    try {
                        field.commitEdit();
                    } catch (ParseException e) {
                        // A refused text is dropped, so the field shows its value again
                        field.setValue(field.getValue());
                        throw e;
                    }
                }
                UiPathTrace.trace("   setTextContents succeeded");
                return true;
            } else {
                UiPathTrace.error("   text is not editable");
                return false;
            }
        } catch (ParseException e) {
            UiPathTrace.error("setTextContents: the formatted field refused the text " + e);
            return false;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    /**
     * Walks the subtree depth-first, adding text info for each node whose text contains key, or
     * for every node when key is null; the root itself is skipped when firstInSubTree is true.
     */
    public void parseObject(AccessibleContext ac,
            boolean firstInSubTree,
            boolean getAllCharacterBounds,
            String key,
            List textInfoList) {

        UiPathTrace.trace("Start ParseObject");

        try {
            // A table gets its single entry, with its cells, from the table branch below
            if (!firstInSubTree && ac.getAccessibleRole() != AccessibleRole.TABLE) {
                JavaTextInfo textInfo = getTextInfo(ac, getAllCharacterBounds, false);
                if (textInfo != null) {
                    if (key == null) {
                        textInfoList.add(textInfo);
                    } else if (textInfo.text != null && textInfo.text.indexOf(key) != -1) {
                        textInfoList.add(textInfo);
                    }
                }
            }

            AccessibleSelection as = ac.getAccessibleSelection();
            int children;

            AccessibleRole acRole = ac.getAccessibleRole();

            // A table yields one entry whose text is the table's own text followed by every cell,
            // columns separated by tab and rows ended by CRLF; its children are not recursed into.
            if (acRole == AccessibleRole.TABLE) {

                // Tables are handled through their cells instead of their children
                AccessibleTable at = getAccessibleTableUtils().getAccessibleTableFromContext(ac);
                if (at != null) {
            
                    // The table's context is looked up through the map filled just above, so it is
                    // the same context as ac.
                    JavaTextInfo textInfo = getTextInfo(getAccessibleTableUtils().getContextFromAccessibleTable(at), getAllCharacterBounds, false);
                    if (textInfo != null) {
            
                        if (textInfo.text == null) {
                            textInfo.text = "";
                        }
            
                        int rows = at.getAccessibleRowCount();
                        int columns = at.getAccessibleColumnCount();
            
                        // Append the text of every cell, row by row, to the table text
                        for (int i = 0; i < rows; i++) {
                            for (int j = 0; j < columns; j++) {
                                AccessibleContext cellContext = getAccessibleTableUtils().getAccessibleTableCellAccessibleContext(at, i, j);
                                if (cellContext != null) {
                                    // Cells are allowed empty extents, so off-screen or zero-size
                                    // cells still contribute their text.
                                    JavaTextInfo cellInfo = getTextInfo(cellContext, getAllCharacterBounds, true);
                                    if (cellInfo != null) {
                                        // a cell without text adds nothing, not "null"
                                        textInfo.text = textInfo.text + (cellInfo.text != null ? cellInfo.text : "");
                                    }
                                    // In case the caller needs to know where the column boundaries are;
                                    // a cell without text info keeps its separator too
                                    if (j == columns - 1) {
                                        textInfo.text = textInfo.text + "\r\n";
                                    } else {
                                        textInfo.text = textInfo.text + "\t";
                                    }
                                }
                            }
                        }
            
                        if (key == null) {
                            textInfoList.add(textInfo);
                        } else if (textInfo.text != null && textInfo.text.indexOf(key) != -1) {
                            textInfoList.add(textInfo);
                        }
                    }
                }

            } else if ((as != null) && (acRole == AccessibleRole.COMBO_BOX)) {

                // For combo-boxes, process all the selected items only.
                int count = as.getAccessibleSelectionCount();
                for (int i = 0; i < count; i++) {
                    // Only selected items of a combo box are walked, not its whole list of
                    // children.
                    AccessibleContext selection = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac, i);
                    if (selection != null) {
                        parseObject(selection, false, getAllCharacterBounds, key, textInfoList);
                    }
                }

            } else {

                children = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(ac);
                for (int i = 0; i < children; i++) {

                    AccessibleContext childContext = getAccessibleContextUtils().getChildFromContextSafe(ac, i);

                    // replace the child with its custom accessible counterpart, if the parent role allows it
                    {
                        // Children are swapped for a custom accessible only under parent roles
                        // that permit it, and never when already custom, to avoid wrapping twice.
                        if ((childContext != null)
                                && (CustomTranslator.isChildContextOverridable(acRole))
                                && (!(childContext instanceof CustomAccessible))) {
                            Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(childContext);
                            if (comp != null) {
                                Accessible customAcc = CustomTranslator.getAccessible(comp);
                                if (customAcc != null) {
                                    childContext = customAcc.getAccessibleContext();
                                }
                            }
                        }
                    }

                    if (childContext != null) {
                        parseObject(childContext, false, getAllCharacterBounds, key, textInfoList);
                    }
                }
            }
        } catch (Throwable e) {
            UiPathTrace.exception("ParseObject exception: ", e);
        }

        UiPathTrace.trace("End ParseObject");
        return;
    }

    /**
     * This method provides the text information for a single component, used for instance by parseObject.
     * Note: the children of a table are already expanded by parseObject.
     */
    public JavaTextInfo getTextInfo(AccessibleContext ac,
            boolean getAllCharacterBounds,
            boolean allowEmptyExtents) {

        int charCount;

        UiPathTrace.trace("Start GetTextInfo");

        if (ac == null) {
            UiPathTrace.trace("GetTextInfo: ac is null");
            return null;
        }

        if (skipRoleInTextInfo(ac.getAccessibleRole())) {
            UiPathTrace.trace("GetTextInfo: skip role");
            return null;
        }

        Rectangle extent = getAccessibleComponentUtils().getElemRect(ac);
        // Elements without a screen rectangle are dropped unless the caller allows empty extents,
        // as for table cells.
        if ((allowEmptyExtents == false) && (extent == null)) {
            UiPathTrace.trace("GetTextInfo: invalid size");
            return null;
        }

        // Retrieve the text and the individual characters only if the control implements the interface! 
        JavaTextInfo textInfo = new JavaTextInfo();
        textInfo.role = getAccessibleContextUtils().getAccessibleRoleStringFromContext(ac);
        textInfo.rect = extent;

        AccessibleRole acRole = ac.getAccessibleRole();

        boolean isCombobox = (acRole == AccessibleRole.COMBO_BOX);
        AccessibleText at = ac.getAccessibleText();
        AccessibleSelection as = ac.getAccessibleSelection();

        if (at != null) {

            charCount = at.getCharCount();
            // An empty text element is dropped entirely instead of falling back to its accessible
            // name.
            if (charCount <= 0) {
                // No characters in the accessible text: don't report this element.
                UiPathTrace.trace("GetTextInfo: charCount failed");
                return null;
            }

            textInfo.text = getAccessibleTextRangeFromContext(ac, 0, charCount - 1);

            if (getAllCharacterBounds) {

                // Collect the screen rectangle of each character
                java.util.List rectangles = new ArrayList();

                for (int j = 0; j < charCount; j++) {
                    extent = getAccessibleTextRectAtIndexFromContext(ac, j);
                    if (extent == null) {
                        // If the character rectangle fails, return null, so we don't include in the
                        // list.
                        UiPathTrace.trace("GetTextInfo: null character rectangle, returning null");
                        // One missing character rectangle drops the whole element, so charsRect,
                        // when present, always has one entry per character.
                        return null;
                    }
                    rectangles.add(extent);
                }

                textInfo.charsRect = (Rectangle[]) rectangles.toArray(new Rectangle[rectangles.size()]);
            }

        } // if at != null
        else if ((as != null) && isCombobox) {

            // Combo-box: report the name only if the last selected item can be obtained,
            // selecting it first when there is a single selection that isn't available.
            int selectionCount = as.getAccessibleSelectionCount();
            if (selectionCount > 0) {
                AccessibleContext asCtx = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac, selectionCount - 1);
                // With exactly one selection whose item cannot be read, the item is selected again
                // and read once more; this can change the selection state of the component.
                if ((asCtx == null) && (1 == selectionCount)) {
                    getAccessibleSelectionUtils().addAccessibleSelectionFromContext(ac, selectionCount - 1);
                    asCtx = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac, selectionCount - 1);
                }
                if (asCtx != null) {
                    // Even when the selected item is found, the combo box's own name is reported,
                    // not the item's; with no readable selection the text stays null.
                    textInfo.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
                }
            } // selectionCount > 0

        } else {

            // Otherwise the accessible name is used as the text
            textInfo.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
        }

        if (acRole == AccessibleRole.CHECK_BOX) {
            if ((textInfo.text == null) || (textInfo.text.equals(""))) {
                String checked = getAccessibleContextUtils().getVirtualAccessibleNameFromContext(ac);
                // This is a reference comparison, so it matches only when the identical "true"
                // instance is returned, not any equal string.
                if (checked == "true") {
                    textInfo.text = "checked";
                } else {
                    textInfo.text = "unchecked";
                }
            }
        }

        UiPathTrace.trace("End GetTextInfo");
        return textInfo;
    }

    /**
     * Certain types of components we won't get valid text data for. Use this method to skip them when populating lists
     * of text information. 
     */
    public boolean skipRoleInTextInfo(AccessibleRole role) {
        return rolesToSkipInTextInfo.contains(role);
    }

    // Get Reference to the AccessBridge instance 
    private UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }
    // ---- typesafe getters for the other util classes ----

    public AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

    public AccessibleContextUtils getAccessibleContextUtils() {
        return (getAccessBridge().getAccContextUtils());
    }

    private AccessibleSelectionUtils getAccessibleSelectionUtils() {
        return (getAccessBridge().getAccSelectionUtils());
    }

    private AccessibleTableUtils getAccessibleTableUtils() {
        return (getAccessBridge().getAccTableUtils());
    }
}
