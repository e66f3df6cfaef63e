package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Fades a picture in over the main screen.
 */
public class StartMainScreenFadeIn extends Message
{
  /** The path of the picture to fade in. */
  public String m_texturePath;

  public StartMainScreenFadeIn(String texturePath)
  {
    m_texturePath = texturePath;
  }
}
