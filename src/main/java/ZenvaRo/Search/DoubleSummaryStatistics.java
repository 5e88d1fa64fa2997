/*
 * Keeps a running count, sum, mean, minimum and maximum of double values, updated by the Accept
 * overloads rather than by storing each value. Merge folds another summary in as its mean weighted
 * by its count, then widens min and max from it. The copy constructor duplicates another summary's
 * fields so the two can change independently.
 */
package ZenvaRo.Search;

public class DoubleSummaryStatistics
{
    private double max = 0;
    /**
     * Starts at Double.MAX_VALUE so that the first accepted value below it replaces it.
     */
    private double min = Double.MAX_VALUE;
    private double average = 0;
    private double sum = 0;
    private int count = 0;

    public DoubleSummaryStatistics()
    {

    }

    public DoubleSummaryStatistics(DoubleSummaryStatistics source)
    {
       // A null source leaves the defaults of an empty summary.
       if(source != null)
       {
         this.max = source.max;
         this.min = source.min;
         this.average = source.average;
         this.sum = source.sum;
         this.count = source.count;
       }
    }
    
    public DoubleSummaryStatistics(
            double max,
            double min,
            double average,
            double sum,
            int count)
    {
        this.max = max;
        this.min = min;
        this.average = average;
        this.sum = sum;
        this.count = count;
    }

    public void Accept(double number)
    {
        ++count;

        if (number > this.max)
        {
            this.max = number;
        }

        if (number < this.min)
        {
            this.min = number;
        }

        sum += number;

        // The average is recomputed from sum and count after each value; for example, accepting
        // 0.5 and then 1.0 gives sum 1.5, count 2 and average 0.75.
        this.average = sum / count;
    }

    public double GetAverage()
    {
        return average;
    }

    public int GetCount()
    {
        return count;
    }

    public double GetMax()
    {
        return max;
    }

    public double GetMin()
    {
        return min;
    }

    public double GetSum()
    {
        return sum;
    }

    /**
     * Records nCount copies of one value at once: count grows by nCount and sum by number times
     * nCount. For example, Accept(0.8, 3) on an empty summary gives count 3, sum 2.4 and average
     * 0.8.
     */
    public void Accept(double number, int nCount)
    {
        this.count += nCount;

        if (number > this.max)
        {
            this.max = number;
        }

        if (number < this.min)
        {
            this.min = number;
        }

        sum += number * nCount;

        this.average = sum / count;
    }

    /**
     * Sums add because other's average is weighted by its count. An empty other adds nothing to
     * the sum, but its min and max are still compared.
     */
    public void Merge(DoubleSummaryStatistics other)
    {
        if (other.GetCount() > 0)
        {
            Accept(other.GetAverage(), other.GetCount());
        }

        if (other.GetMax() > this.max)
        {
            this.max = other.GetMax();
        }

        if (other.GetMin() < this.min)
        {
            this.min = other.GetMin();
        }
    }
}
