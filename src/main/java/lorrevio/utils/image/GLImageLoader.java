package lorrevio.utils.image;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;

/**
 * Uploads images as OpenGL textures, once per path, and binds them.
 */
public final class GLImageLoader
{
  private static final Map<String, Integer> textures = new HashMap<String, Integer>();
  /** The GL the textures were uploaded with, null while none is uploaded. */
  private static GL texturesGL;

  private GLImageLoader()
  {
  }

  /**
   * Binds the texture of the image, uploading it on the first call for the path.
   * @param gl the GL of the current context
   * @param path the image file
   * @param linear true for linear filtering, false for nearest
   * @return false when the image cannot be read
   */
  public static synchronized boolean loadTexture(GL gl, String path, boolean linear)
  {
    Integer l_id = textures.get(path);
    if (l_id == null)
    {
      BufferedImage l_image = ImageLoader._loadBufferedImage(path, ImageLoader.SIZE_AUTO);
      if (l_image == null)
      {
        return false;
      }
      int[] l_ids = new int[1];
      gl.glGenTextures(1, l_ids, 0);
      l_id = l_ids[0];
      gl.glBindTexture(GL.GL_TEXTURE_2D, l_id);
      int l_filter = linear ? GL.GL_LINEAR : GL.GL_NEAREST;
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, l_filter);
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, l_filter);
      gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, l_image.getWidth(), l_image.getHeight(), 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, toRGBA(l_image));
      textures.put(path, l_id);
      texturesGL = gl;
    }
    gl.glBindTexture(GL.GL_TEXTURE_2D, l_id);
    return true;
  }

  private static ByteBuffer toRGBA(BufferedImage image)
  {
    ByteBuffer l_buffer = ByteBuffer.allocateDirect(image.getWidth() * image.getHeight() * 4);
    for (int y = 0; y < image.getHeight(); y++)
    {
      for (int x = 0; x < image.getWidth(); x++)
      {
        int l_argb = image.getRGB(x, y);
        l_buffer.put((byte) (l_argb >> 16)).put((byte) (l_argb >> 8)).put((byte) l_argb).put((byte) (l_argb >> 24));
      }
    }
    l_buffer.flip();
    return l_buffer;
  }

  /**
   * Deletes the uploaded textures and forgets them; the context they belong to must be current.
   */
  public static synchronized void clear()
  {
    if (texturesGL != null)
    {
      int[] l_ids = new int[textures.size()];
      int l_index = 0;
      for (Integer l_id : textures.values())
      {
        l_ids[l_index++] = l_id;
      }
      texturesGL.glDeleteTextures(l_ids.length, l_ids, 0);
      texturesGL = null;
    }
    textures.clear();
  }
}
