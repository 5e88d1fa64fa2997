/*
 * Defines one bit per element attribute as long constants, so several attributes combine into one
 * mask with bitwise OR and are tested with AND; for example RoleFlag | NameFlag is 3. The shifts
 * are done on int but stay below bit 31, so every value is positive.
 */
package ZenvaRo;

public class AttributeFlags
{
    public final static long RoleFlag = 1;
    public final static long NameFlag = 1 << 1;
    public final static long VirtualNameFlag = 1 << 2;
    public final static long HeaderRowFlag = 1 << 3;
    public final static long HeaderColFlag = 1 << 4;
    public final static long StateFlag = 1 << 5;
    public final static long IdxFlag = 1 << 6;
    public final static long TableRowFlag = 1 << 7;
    public final static long TableColFlag = 1 << 8;
    public final static long ClassNameFlag = 1 << 9;
    public final static long ComponentNameFlag = 1 << 10;
    public final static long BaseClassNameFlag = 1 << 11;
    public final static long FullClassNameFlag = 1 << 12;
    public final static long AccessibleClass = 1 << 13;
    public final static long AccessibleFullClass = 1 << 14;      
}
