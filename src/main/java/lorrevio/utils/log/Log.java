package lorrevio.utils.log;

/**
 * Writes the application's log lines to the error stream.
 */
public class Log
{
  private static final Log globalLogger = new Log();

  /**
   * @return the application's log
   */
  public static Log getGlobalLogger()
  {
    return globalLogger;
  }

  /**
   * Writes one line.
   */
  public void log(String text)
  {
    System.err.println(text);
  }
}
