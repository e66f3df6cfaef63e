package lorrevio.utils.messages.configurations;

import lorrevio.utils.messages.Message;

/**
 * Selects an item of a configuration menu of the main window, as a click would.
 */
public class ForceDefaultConfigurationInMainWindowMenu extends Message
{
  private final String type;
  private final String selected;

  /**
   * @param type the configuration type of the menu
   * @param selected the name of the item to select
   */
  public ForceDefaultConfigurationInMainWindowMenu(String type, String selected)
  {
    this.type = type;
    this.selected = selected;
  }

  public String getType()
  {
    return type;
  }

  public String getSelected()
  {
    return selected;
  }
}
