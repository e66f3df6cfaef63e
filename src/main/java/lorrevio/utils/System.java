package lorrevio.utils;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * The screen the application shows on.
 */
public final class System
{
  private System()
  {
  }

  /**
   * @return the size of the default screen
   */
  public static Dimension getScreenSize()
  {
    return Toolkit.getDefaultToolkit().getScreenSize();
  }

  /**
   * @return the default screen device
   */
  public static GraphicsDevice getScreenDevice()
  {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
  }
}
