package lorrevio.utils.messages.audio;

/**
 * Stops a sound that is playing.
 */
public class AudioStop extends AudioBase
{
  public AudioStop(String path)
  {
    super(path);
  }
}
