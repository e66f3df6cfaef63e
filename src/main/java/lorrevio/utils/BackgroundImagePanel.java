package lorrevio.utils;

import lorrevio.utils.image.ImageLoader;
import lorrevio.utils.image.ImageSize;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that paints a picture behind its children.
 */
public class BackgroundImagePanel extends JPanel
{
  private BufferedImage m_image = null;

  /**
   * @param path the picture file
   * @param size the size to scale it to, or ImageLoader.SIZE_AUTO
   */
  public BackgroundImagePanel(String path, ImageSize size)
  {
    changeBackgroundImage(path, size);
  }

  /**
   * Paints another picture.
   */
  public void changeBackgroundImage(String path, ImageSize size)
  {
    m_image = ImageLoader._loadBufferedImage(path, size);
    repaint();
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (m_image != null)
    {
      g.drawImage(m_image, 0, 0, this);
    }
  }
}
