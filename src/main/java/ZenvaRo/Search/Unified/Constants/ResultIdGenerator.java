/*
 * Hands out increasing result ids from a shared static counter that starts at 1; 0 is reserved as
 * EMPTY_ID, meaning no id.
 */
package ZenvaRo.Search.Unified.Constants;

public class ResultIdGenerator
{
	public static long EMPTY_ID = 0;
    
    static long resultIdCounter = EMPTY_ID + 1;

    public static long getNext()
    {
        return resultIdCounter++;
    }

    public static void reset()
    {
        resultIdCounter = EMPTY_ID + 1;
    }

    /**
     * Resumes numbering after lastId, e.g. reset(41) makes the next id 42.
     */
    public static void reset(long lastId)
    {
        resultIdCounter = lastId + 1;
    }	
}
