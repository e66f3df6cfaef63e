/*
 * Test plug-in recording events as "Low" with priority 0.1.
 */
package lorrevio.plugins.testplugins;

import lorrevio.model.Model;

public class LowTestPlugin extends RecordingPlugin
{
  public LowTestPlugin(Model model, String path)
  {
    super("Low", 0.1f, model, path);
  }
}
