package lorrevio.utils.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Loads images from files, relative to the working directory, now or on worker threads.
 */
public final class ImageLoader
{
  /** Keeps the image at its own size. */
  public static final ImageSize SIZE_AUTO = null;

  private static final ExecutorService workers = Executors.newFixedThreadPool(2, new ThreadFactory()
  {
    public Thread newThread(Runnable r)
    {
      Thread l_thread = new Thread(r, "ImageLoader");
      l_thread.setDaemon(true);
      return l_thread;
    }
  });

  private static final Map<String, FutureImage<BufferedImage>> cache = new ConcurrentHashMap<String, FutureImage<BufferedImage>>();

  private ImageLoader()
  {
  }

  /**
   * Loads an image now.
   * @param path the image file
   * @param size the size to scale it to, or SIZE_AUTO
   * @return the image, or null when the file cannot be read
   */
  public static BufferedImage _loadBufferedImage(String path, ImageSize size)
  {
    if (path == null)
    {
      return null;
    }
    try
    {
      BufferedImage l_image = ImageIO.read(new File(path));
      if (l_image == null || size == null)
      {
        return l_image;
      }
      BufferedImage l_scaled = new BufferedImage(size.getWidth(), size.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D l_g = l_scaled.createGraphics();
      l_g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      l_g.drawImage(l_image, 0, 0, size.getWidth(), size.getHeight(), null);
      l_g.dispose();
      return l_scaled;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Loads an icon now.
   * @return the icon, or null when the file cannot be read
   */
  public static ImageIcon _loadImageIcon(String path, ImageSize size)
  {
    BufferedImage l_image = _loadBufferedImage(path, size);
    return (l_image != null) ? new ImageIcon(l_image) : null;
  }

  /**
   * Loads an image on a worker thread.
   * @param path the image file
   * @param size the size to scale it to, or SIZE_AUTO
   * @param useCache true to share the loading with the earlier calls for the same file and size
   * @param componentToRepaint repainted once the image is loaded, or null
   * @return the image being loaded
   */
  public static FutureImage<BufferedImage> loadBufferedImage(String path, ImageSize size, boolean useCache, JComponent componentToRepaint)
  {
    String l_key = path + "@" + ((size != null) ? size.getWidth() + "x" + size.getHeight() : "auto");
    if (useCache)
    {
      FutureImage<BufferedImage> l_cached = cache.get(l_key);
      if (l_cached != null)
      {
        return l_cached;
      }
    }
    FutureImage<BufferedImage> l_future = new FutureImage<BufferedImage>(workers.submit(new LoadImageCallable(path, size, componentToRepaint)));
    if (useCache)
    {
      cache.put(l_key, l_future);
    }
    return l_future;
  }
}
