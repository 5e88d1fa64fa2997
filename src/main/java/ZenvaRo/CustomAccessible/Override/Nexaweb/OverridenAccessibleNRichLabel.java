/*
 * Wraps a label's accessible context so it also presents itself as editable text. Reading methods
 * forward to the text interface taken from the base context at construction. The label offers
 * itself as text and as editable text only when that interface existed then. Setting the whole
 * text calls the label's own setText through ReflectionHelpers.
 */
package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class OverridenAccessibleNRichLabel extends OverridableAccessible implements AccessibleEditableText {
    /**
     * Captured once in the constructor. When it is null, both text getters return null, so no
     * caller reaches the forwarding methods through them.
     */
    private AccessibleText baseAccessibleText;

    public OverridenAccessibleNRichLabel(Object object){
        super(object);
        // Calls the superclass method explicitly, because the override below would return null
        // here while the field is still unset.
        baseAccessibleText = super.getAccessibleText();
    }

    @Override
    public AccessibleText getAccessibleText(){
        // Returning this rather than the base text routes calls such as setTextContents through
        // this class.
        return baseAccessibleText != null ? this : null;
    }

    @Override
    public AccessibleEditableText getAccessibleEditableText(){
        return baseAccessibleText != null ? this : null;
    }

    @Override
    public String getAfterIndex(int part,int index){
        // Each reading method passes its arguments unchanged to the captured text, so part and
        // index follow the base's AccessibleText rules.
        return baseAccessibleText.getAfterIndex(part,index);
    }

    @Override
    public String getAtIndex(int part,int index){
        return baseAccessibleText.getAtIndex(part,index);
    }

    @Override
    public String getBeforeIndex(int part,int index){
        return baseAccessibleText.getBeforeIndex(part,index);
    }

    @Override
    public int getCaretPosition(){
        return baseAccessibleText.getCaretPosition();
    }

    @Override
    public int getCharCount(){
        return baseAccessibleText.getCharCount();
    }

    @Override
    public AttributeSet getCharacterAttribute(int index){
        return baseAccessibleText.getCharacterAttribute(index);
    }

    @Override
    public Rectangle getCharacterBounds(int index){
        return baseAccessibleText.getCharacterBounds(index);
    }

    @Override
    public int getIndexAtPoint(Point p){
        return baseAccessibleText.getIndexAtPoint(p);
    }

    @Override
    public String getSelectedText(){
        return baseAccessibleText.getSelectedText();
    }

    @Override
    public int getSelectionEnd(){
        return baseAccessibleText.getSelectionEnd();
    }

    @Override
    public int getSelectionStart(){
        return baseAccessibleText.getSelectionStart();
    }

    @Override
    public void setTextContents(String text){
        // Replaces the whole label text through the component's setText, passing the argument as
        // given.
        ReflectionHelpers.callDeclaredMethod(source, "setText", text);
    }

    @Override
    public void cut(int arg0, int arg1){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void delete(int arg0, int arg1){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getTextRange(int arg0, int arg1){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void insertTextAtIndex(int arg0, String arg1){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void paste(int arg0){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void replaceText(int arg0, int arg1, String arg2){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void selectText(int arg0, int arg1){
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void setAttributes(int arg0, int arg1, AttributeSet arg2){
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
