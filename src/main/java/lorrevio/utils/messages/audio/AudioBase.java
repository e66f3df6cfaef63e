package lorrevio.utils.messages.audio;

import lorrevio.utils.messages.Message;

/**
 * Base of the audio messages: the path of the sound concerned.
 */
public abstract class AudioBase extends Message
{
  private final String path;

  /**
   * @param path the path of the sound file
   */
  public AudioBase(String path)
  {
    this.path = path;
  }

  public String getPath()
  {
    return path;
  }

  public String toString()
  {
    return super.toString() + "(" + path + ")";
  }
}
