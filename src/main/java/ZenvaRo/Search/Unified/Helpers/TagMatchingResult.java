/*
 * Holds a flag, false by default, and table special-case data.
 */
package ZenvaRo.Search.Unified.Helpers;

public class TagMatchingResult 
{
	public boolean addChildren = false;
	public TableSpecialCaseData tableSpecialCaseData;
}
