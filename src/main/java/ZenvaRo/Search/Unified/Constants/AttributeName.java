/*
 * Integer ids for the element attributes a search can read, numbered consecutively from 0 in
 * declaration order. They act as switch cases and cache keys in AttributeAccessPolicy, so each
 * must stay unique.
 */
package ZenvaRo.Search.Unified.Constants;

public class AttributeName
{	
	public static final int ROLE           = 0;
	public static final int NAME           = ROLE + 1;
	public static final int VIRTUAL_NAME   = NAME + 1;
	public static final int HEADER_ROW     = VIRTUAL_NAME + 1;
	public static final int HEADER_COL     = HEADER_ROW + 1;
	public static final int CLASS_NAME     = HEADER_COL + 1;
	public static final int JAVA_STATE     = CLASS_NAME + 1;
	public static final int ACC_CTX_CLS    = JAVA_STATE + 1;	
	public static final int TABLE_ROW      = ACC_CTX_CLS + 1;
	public static final int TABLE_COL      = TABLE_ROW + 1;
	/**
	 * GetValueImpl has no case for this id, so reading it yields null.
	 */
	public static final int INDEX          = TABLE_COL + 1;
}
