/*
 * Test plug-in recording events as "High" with priority 0.9.
 */
package lorrevio.plugins.testplugins;

import lorrevio.model.Model;

public class HighTestPlugin extends RecordingPlugin
{
  public HighTestPlugin(Model model, String path)
  {
    super("High", 0.9f, model, path);
  }
}
