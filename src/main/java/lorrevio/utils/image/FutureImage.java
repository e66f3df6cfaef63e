package lorrevio.utils.image;

import java.util.concurrent.Future;

/**
 * An image being loaded by the ImageLoader's workers.
 */
public class FutureImage<T>
{
  private final Future<T> future;

  FutureImage(Future<T> future)
  {
    this.future = future;
  }

  /**
   * @param wait true to wait for the image
   * @return the image, or null when it is not loaded yet and wait is false, or cannot be loaded
   */
  public T get(boolean wait)
  {
    if (!wait && !future.isDone())
    {
      return null;
    }
    try
    {
      return future.get();
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
