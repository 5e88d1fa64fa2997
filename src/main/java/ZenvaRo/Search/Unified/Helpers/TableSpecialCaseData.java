/*
 * A table row and column pair used as a shortcut to fetch one cell; -1 in either field means that
 * coordinate is unset.
 */
package ZenvaRo.Search.Unified.Helpers;

public class TableSpecialCaseData
{
	public static final int INVALID_TABLE_COORDINATE = -1;
	public int tableRow = INVALID_TABLE_COORDINATE;
	public int tableCol = INVALID_TABLE_COORDINATE;
	
	public TableSpecialCaseData()
	{
	}

    public TableSpecialCaseData(int tableRow, int tableCol)
    {
        this.tableRow = tableRow;
        this.tableCol = tableCol;
    }
	
}
