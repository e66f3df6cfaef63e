/*
 * Each callback appends "<name> <event>" to one static list, so a test can read the order of calls
 * across several plug-ins together.
 */
package lorrevio.plugins.testplugins;

import lorrevio.model.Model;
import lorrevio.plugins.Plugin;

import java.util.ArrayList;

/**
 * A plug-in that records what happens to it; consumes the tokens named CONSUMED.
 */
public abstract class RecordingPlugin extends Plugin
{
  /**
   * Static and shared by all instances; nothing here clears it, so entries pile up across plug-ins
   * and tests.
   */
  public static final ArrayList<String> events = new ArrayList<String>();

  public RecordingPlugin(String name, float priority, Model model, String path)
  {
    super(name, priority, model, path);
  }

  public void initialize()
  {
    events.add(getName() + " initialize");
    addAcceptedToken("CONSUMED");
    addAcceptedToken("SHARED");
  }

  public void destroy()
  {
    events.add(getName() + " destroy");
    super.destroy();
  }

  protected boolean onTokenHandled(String token, int tokenCount)
  {
    events.add(getName() + " " + token);
    // True only for CONSUMED; SHARED is accepted and recorded but returns false.
    return token.equals("CONSUMED");
  }

  protected void onWorkingConfigurationChanged()
  {
  }

  protected String getConfigurationFilesType()
  {
    return null;
  }
}
