package lorrevio.utils.messages.configurations;

import lorrevio.utils.messages.Message;

/**
 * Asks the main window to list the configurations of a type again in its menu.
 */
public class UpdateConfigurationMenu extends Message
{
  private final String configurationType;
  private final String defaultConfigurationName;

  /**
   * @param configurationType the configuration type of the menu
   * @param defaultConfigurationName the configuration to show selected
   */
  public UpdateConfigurationMenu(String configurationType, String defaultConfigurationName)
  {
    this.configurationType = configurationType;
    this.defaultConfigurationName = defaultConfigurationName;
  }

  public String getConfigurationType()
  {
    return configurationType;
  }

  public String getDefaultConfigurationName()
  {
    return defaultConfigurationName;
  }
}
