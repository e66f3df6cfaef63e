package lorrevio.plugins.common.statistics.core;

/**
 * The sum and the maximum of a series of values; both are 0 for an empty series.
 */
public class StatisticsResult
{
  private final int sum;
  private final int max;

  /**
   * @param p_sum the sum of the values
   * @param p_max the greatest value
   */
  StatisticsResult(int p_sum, int p_max)
  {
    sum = p_sum;
    max = p_max;
  }

  /**
   * @return the sum of the values
   */
  public int getSum()
  {
    return sum;
  }

  /**
   * @return the greatest value, 0 when there is none
   */
  public int getMax()
  {
    return max;
  }
}
