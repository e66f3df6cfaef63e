package lorrevio.utils.messages.audio;

/**
 * Plays a music file.
 */
public class AudioMusicPlay extends AudioBase
{
  public AudioMusicPlay(String path)
  {
    super(path);
  }
}
