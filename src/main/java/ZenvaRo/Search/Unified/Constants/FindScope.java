/*
 * Scope codes 0 to 2, compared against searchOption.scope to bound how deep matching goes.
 */
package ZenvaRo.Search.Unified.Constants;

public class FindScope
{
	public static int FIND_CHILDREN    = 0;
    public static int FIND_DESCENDANTS = FIND_CHILDREN + 1;
    public static int FIND_TOP_LEVEL   = FIND_DESCENDANTS + 1;	
	
}
