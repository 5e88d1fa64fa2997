/*
 * A fixed set of purpose values: the private constructor means only the four constants exist, so
 * equals, inherited from Object, compares identity, and toString returns the label.
 */
package ZenvaRo;

public class ElementPurpose
{
    public static final ElementPurpose DEFAULT = new ElementPurpose("Default");
    public static final ElementPurpose GET_TEXT = new ElementPurpose("GetText");
    public static final ElementPurpose WINDOW_ONLY = new ElementPurpose("WindowOnly");
    public static final ElementPurpose SELECT_ITEM = new ElementPurpose("SelectItem");

    private String purpose;
    private ElementPurpose(String purpose)  
    {
        this.purpose = purpose;   
    }
    
    @Override
    public String toString()
    {
        return this.purpose;
    
    }


}
