/*
 * Groups the optional criteria that one search step checks against a UI element, where a null
 * field means that attribute is not used. The constructor stores each criterion and turns a zero
 * n-index into 1. buildFromRole makes a container with only the role set. Callers then read it
 * through countActiveAttributes and hasFuzzyAttributes.
 */
package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.MatchingType;

public class AttributesContainer
{
    public StringAttributeValue role;
    public StringAttributeValue name;
    public StringAttributeValue virtName;
    public StringAttributeValue headerRow;
    public StringAttributeValue headerCol;
    public StringAttributeValue className;
    public StringAttributeValue javaState;
    public StringAttributeValue accCtxCls;
    public NumberAttributeValue tableRow;
    public NumberAttributeValue tableCol;
    public NumberAttributeValue nIndex;

    public boolean isGreedySearch;

    public AttributesContainer(StringAttributeValue role, StringAttributeValue name, StringAttributeValue virtName, StringAttributeValue headerRow, StringAttributeValue headerCol, StringAttributeValue className, 
        StringAttributeValue javaState, StringAttributeValue accCtxCls, NumberAttributeValue tableRow, NumberAttributeValue tableCol, NumberAttributeValue nIndex, boolean isGreedySearch)
	{
        this.role = role;
        this.name = name;
        this.virtName = virtName;
        this.headerRow = headerRow;
        this.headerCol = headerCol;
        this.className = className;
        this.javaState = javaState;
        this.accCtxCls = accCtxCls;
        this.tableRow = tableRow;
        this.tableCol = tableCol;
        this.nIndex = nIndex;
        // A zero n-index is raised to 1 in place. This changes the passed NumberAttributeValue
        // object itself, so every other reference to it also sees 1.
        if (this.nIndex != null && this.nIndex.value == 0)
        {
            this.nIndex.value = 1; // n-index starts from 1
        }
        this.isGreedySearch = isGreedySearch;	
	}

    private AttributesContainer() {

    }

    /**
     * Uses the private no-argument constructor, so every other attribute stays null and
     * isGreedySearch is false. countActiveAttributes then gives 1, or 0 when givenRole is null.
     */
    public static AttributesContainer buildFromRole(StringAttributeValue givenRole) {
        AttributesContainer ac = new AttributesContainer();
        ac.role = givenRole;
        return ac;
    }
	
	/**
	 * Counts the non-null attributes, from 0 up to 11, whatever their matching type.
	 */
	public int countActiveAttributes()
	{
		int count = 0;
		
		count += role != null ? 1 : 0;
		count += name != null ? 1 : 0;
		count += virtName != null ? 1 : 0;
		count += headerRow != null ? 1 : 0;
		count += headerCol != null ? 1 : 0;
		count += className != null ? 1 : 0;
		count += javaState != null ? 1 : 0;
		count += accCtxCls != null ? 1 : 0;
		count += tableRow != null ? 1 : 0;
		count += tableCol != null ? 1 : 0;
		count += nIndex != null ? 1 : 0;
		
		return count;
	}

	public boolean isGreedySearch() {
		return isGreedySearch;
	}

	/**
	 * True when any attribute except nIndex uses fuzzy or fuzzy-words matching. It stops at the
	 * first hit.
	 */
	public boolean hasFuzzyAttributes() {
		return isFuzzyAttribute(role)
			|| isFuzzyAttribute(name)
			|| isFuzzyAttribute(virtName)
			|| isFuzzyAttribute(headerRow)
			|| isFuzzyAttribute(headerCol)
			|| isFuzzyAttribute(className)
			|| isFuzzyAttribute(javaState)
			|| isFuzzyAttribute(accCtxCls)
			|| isFuzzyAttribute(tableRow)
			|| isFuzzyAttribute(tableCol);
	}

	// matching types 3 and 4 are the fuzzy ones
	private boolean isFuzzyAttribute(AttributeValue attrValue) {
		return attrValue != null && (attrValue.GetMatchingType() == MatchingType.FUZZY
								  || attrValue.GetMatchingType() == MatchingType.FUZZY_WORDS);
	}
	
}
