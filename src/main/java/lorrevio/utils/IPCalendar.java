package lorrevio.utils;

import java.util.Calendar;

/**
 * Dates as numbers.
 */
public final class IPCalendar
{
  private IPCalendar()
  {
  }

  /**
   * @return the day as yyyymmdd, for example 19770708 for 8 July 1977
   */
  public static int createIntDate(Calendar calendar)
  {
    return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
  }
}
