package lorrevio.utils.jogl;

import javax.media.opengl.GLAutoDrawable;

/**
 * An IPAnimator that renders at most the given count of frames a second.
 */
public class IPFPSAnimator extends IPAnimator
{
  private final long m_frameNanos;

  /**
   * @param drawable the drawable to animate
   * @param fps the largest count of frames a second
   */
  public IPFPSAnimator(GLAutoDrawable drawable, int fps)
  {
    super(drawable);
    m_frameNanos = 1000000000L / fps;
  }

  protected void display()
  {
    long l_start = System.nanoTime();
    super.display();
    long l_left = m_frameNanos - (System.nanoTime() - l_start);
    if (l_left > 0)
    {
      try
      {
        Thread.sleep(l_left / 1000000L, (int) (l_left % 1000000L));
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  }
}
