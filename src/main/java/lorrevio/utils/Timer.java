package lorrevio.utils;

/**
 * Measures the time elapsed since its last reset, as read at its last update.
 */
public class Timer
{
  /** The application's timer, updated by the rendering loop. */
  public static final Timer GLOBAL = new Timer();

  private long m_start;
  private double m_elapsed = 0.0;
  private double m_dt = 0.0;

  /**
   * Creates a timer starting now.
   */
  public Timer()
  {
    reset();
  }

  /**
   * Starts counting from zero again.
   */
  public synchronized void reset()
  {
    m_start = java.lang.System.nanoTime();
    m_elapsed = 0.0;
    m_dt = 0.0;
  }

  /**
   * Reads the clock: the elapsed time and the time since the previous update change.
   */
  public synchronized void update()
  {
    double l_now = (java.lang.System.nanoTime() - m_start) / 1e9;
    m_dt = l_now - m_elapsed;
    m_elapsed = l_now;
  }

  /**
   * @return the seconds from the reset to the last update
   */
  public synchronized double getElapsedTime()
  {
    return m_elapsed;
  }

  /**
   * @return the seconds between the last two updates
   */
  public synchronized double getDt()
  {
    return m_dt;
  }
}
