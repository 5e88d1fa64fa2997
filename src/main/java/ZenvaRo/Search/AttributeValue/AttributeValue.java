/*
 * Base class for one search attribute. It holds the matching type and the fuzzy level, and its
 * constructor has the subclass pick the matcher that later match calls go to.
 */
package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.ValueMatcher.ValueMatcher;

public abstract class AttributeValue
{
	public double fuzzyLevel = 1;
	protected int matchingType = MatchingType.NORMAL;
	protected ValueMatcher matcher = null;

	public AttributeValue(int matchingType, double fuzzyLevel)
	{
		this.matchingType = matchingType;
		this.fuzzyLevel = fuzzyLevel;
		
		InitializeMatcher(matchingType);
	}

	public abstract void InitializeMatcher(int matchingType);

	public int GetMatchingType()
	{
		return matchingType;
	}
}
