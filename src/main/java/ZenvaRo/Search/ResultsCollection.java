/*
 * Holds search results ordered by descending average matching score, capped at a maximum count.
 * accept appends a result that scores no higher than the current last entry. Otherwise it inserts
 * the result ahead of the first lower-scoring entry and drops the tail once the cap is exceeded.
 * When the cap is reached and even the last entry has the top fuzzy score, nothing more can enter.
 * toArray and toProjection export the list in that order.
 */
package ZenvaRo.Search;

import ZenvaRo.Search.Unified.ResultsCollectionProjection;
import ZenvaRo.UiPathTrace;
import ZenvaRo.Utils.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultsCollection
{
    /**
     * Raw list of SearchResult, kept sorted from the highest average score to the lowest.
     */
    private List _results = new ArrayList();

    private int _maxResults;

    public ResultsCollection(int MaxResults)
    {
        _maxResults = MaxResults;
    }

    public boolean accept(SearchResult result)
    {
        boolean isAdded = false;

        try
        {
            if(isFull())
            {
                return false;
            }

            if (isEmpty())
            {
                _results.add(result);
                isAdded = true;
            }
            else if (MathUtils.isGreaterEqual(((SearchResult)_results.get(_results.size() - 1)).matchingScore.GetAverage(),
                    result.matchingScore.GetAverage()))
            {
                // A score at or below the current last entry keeps the order when appended, for
                // example 0.7 after a last entry of 0.9. At the cap, such a result is refused.
                if (_results.size() < _maxResults)
                {
                    _results.add(result);
                    isAdded = true;
                }
                else
                {
                    isAdded = false;
                }
            }
            else
            {
                // The new score beats the last entry, so the loop scans from the top for the first
                // strictly lower entry; equal scores therefore stay ahead of the newcomer. The
                // removal holds the size at the cap. For example, with cap 2 and [0.9, 0.6],
                // adding 0.8 gives [0.9, 0.8].
                for (int i = 0; i < _results.size(); i++)
                {

                    if (MathUtils.isGreater(
                            result.matchingScore.GetAverage(),
                            ((SearchResult)_results.get(i)).matchingScore.GetAverage()))
                    {
                        _results.add(i, result);

                        if (_results.size() > _maxResults)
                        {
                            _results.remove(_results.size() - 1);
                        }

                        isAdded = true;

                        break;
                    }
                }
            }
        }
        catch(NullPointerException e)
        {
            // A null result or score summary surfaces here; it is traced and the result counts as
            // not added.
            UiPathTrace.exception("NPE in ResultsCollection accept", e);
        }

        return isAdded;
    }

    /**
     * Returns the live list, so changes made by callers alter the collection itself.
     */
    public List getResults()
    {
        return _results;
    }

    /**
     * Full only when the cap is reached and the lowest entry already scores FUZZY_MAX, so every
     * entry is a perfect match. The isEmpty case applies only to a cap of zero or less.
     */
    public boolean isFull()
    {
        if (_results.size() >= _maxResults &&
              (isEmpty() ||
                  MathUtils.isGreaterEqual(((SearchResult)_results.get(_results.size() - 1)).
                                           matchingScore.GetAverage(), SearchResult.FUZZY_MAX)))
        {
          return true;
        }

        return false;
    }

    public boolean isEmpty()
    {
        return _results.isEmpty();
    }
    
    public SearchResult[] toArray()
    {
        SearchResult result[] = new SearchResult[this.getResults().size()];
        int i = 0;
        for(Iterator it = this.getResults().iterator(); it.hasNext(); result[i++] = (SearchResult)it.next());
        return result;
    }

    public int getMaxResults()
    {
        return this._maxResults;
    }
    
    public ResultsCollectionProjection toProjection()
    {
        return new ResultsCollectionProjection(toArray(), _maxResults);
    }
}
