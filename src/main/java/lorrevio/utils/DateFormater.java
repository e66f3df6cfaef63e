package lorrevio.utils;

/**
 * Formats durations.
 */
public final class DateFormater
{
  private DateFormater()
  {
  }

  /**
   * @return the seconds as hours, minutes and seconds, for example 3725 gives "01:02:05"
   */
  public static String formatSecondsToHoursMinutesSeconds(int seconds)
  {
    return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
  }
}
