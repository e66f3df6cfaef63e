/*
 * Plays and stops sound files through BASS in answer to AudioMusicPlay and AudioStop messages,
 * keeping one stream per file path. It uses no configuration type, so the only messages it gets
 * from Plugin handling are those it attaches here.
 */
package lorrevio.plugins.common.audio;

import lorrevio.model.Model;
import lorrevio.plugins.Plugin;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.audio.AudioMusicPlay;
import lorrevio.utils.messages.audio.AudioStop;

import java.util.HashMap;
import java.util.Map;

import org.jouvieje.bass.Bass;
import org.jouvieje.bass.structures.HSTREAM;

/**
 * Plays the sounds asked for by AudioMusicPlay and stops them on AudioStop, through BASS.
 */
public class AudioPlugin extends Plugin
{
  /** The streams playing, by file path. */
  private final Map<String, HSTREAM> streams = new HashMap<String, HSTREAM>();

  public AudioPlugin(Model model, String path)
  {
    super("audio", 0.3f, model, path);
  }

  public void initialize()
  {
    super.initialize();
    MessageDispatcher.getInstance().attachObserver(this, AudioMusicPlay.class);
    MessageDispatcher.getInstance().attachObserver(this, AudioStop.class);
  }

  public void destroy()
  {
    // Copies the keys first, because stop removes entries from the map being iterated.
    for (String l_path : streams.keySet().toArray(new String[0]))
    {
      stop(l_path);
    }
    super.destroy();
  }

  public void onMessage(Message msg)
  {
    if (msg instanceof AudioMusicPlay)
    {
      String l_path = ((AudioMusicPlay) msg).getPath();
      // Any stream already playing this path is freed first, so a path never has two streams.
      stop(l_path);
      HSTREAM l_stream = Bass.BASS_StreamCreateFile(false, l_path, 0, 0, 0);
      // A stream that cannot be created is not stored, so a later stop of this path does nothing.
      if (l_stream == null)
      {
        System.out.println("AudioPlugin: cannot play " + l_path);
        return;
      }
      streams.put(l_path, l_stream);
      // The true argument restarts playback from the start.
      Bass.BASS_ChannelPlay(l_stream.asInt(), true);
    }
    else if (msg instanceof AudioStop)
    {
      stop(((AudioStop) msg).getPath());
    }
    else
    {
      super.onMessage(msg);
    }
  }

  private void stop(String path)
  {
    HSTREAM l_stream = streams.remove(path);
    if (l_stream != null)
    {
      Bass.BASS_ChannelStop(l_stream.asInt());
      Bass.BASS_StreamFree(l_stream.asInt());
    }
  }

  protected boolean onTokenHandled(String token, int tokenCount)
  {
    return false;
  }

  protected void onWorkingConfigurationChanged()
  {
  }

  protected final String getConfigurationFilesType()
  {
    // Null makes Plugin.initialize skip configuration handling.
    return null;
  }
}
