/*
 * A mutable holder for an element's role, text, bounding rectangle and per-character rectangles,
 * with toString producing a multi-line dump.
 */
package ZenvaRo;

import java.awt.Rectangle;

/**
 *
 *  Holds the role, text and bounds of the element we are about to
 *  interact with.
 *
 */
public class JavaTextInfo
{
    public String role;
    public String text;
    public Rectangle rect;
    public Rectangle[] charsRect;

    public String toString()
    {
        String s = "";
        s += "\n";
        s += "Role: " + role + "\n";
        s += "Text: " + text + "\n";
        if (rect != null) {
            s += "Rect left,top,width,height : (" + rect.x + "," + rect.y + "," + rect.width + "," + rect.height + ")\n";
        }
        // Null entries in charsRect are skipped, so the dump can list fewer rectangles than the
        // array length.
        if(charsRect != null) {
            s += "Chars rect: \n";
            for(int i=0;i<charsRect.length;i++) {
                if(charsRect[i] != null) {
                    s += "\t : (" + charsRect[i].x + "," + charsRect[i].y + "," + charsRect[i].width + "," + charsRect[i].height + ")\n";
                }
            }
        }
        return s;
    }
}
