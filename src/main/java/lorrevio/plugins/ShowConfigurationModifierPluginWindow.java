package lorrevio.plugins;

import lorrevio.utils.messages.Message;

/**
 * Opens or closes the window that edits the configurations of a plug-in type.
 */
public class ShowConfigurationModifierPluginWindow extends Message
{
  private final boolean show;
  private final String type;

  /**
   * @param show true to open the window, false when it closes
   * @param type the configuration type
   */
  public ShowConfigurationModifierPluginWindow(boolean show, String type)
  {
    this.show = show;
    this.type = type;
  }

  public boolean getShow()
  {
    return show;
  }

  public String getType()
  {
    return type;
  }
}
