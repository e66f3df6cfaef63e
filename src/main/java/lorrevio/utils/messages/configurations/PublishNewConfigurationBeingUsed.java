package lorrevio.utils.messages.configurations;

import lorrevio.utils.messages.Message;

import java.util.ArrayList;

/**
 * Tells that a plug-in works with configurations of the given types.
 */
public class PublishNewConfigurationBeingUsed extends Message
{
  private final ArrayList<String> configurations;
  private final String defaultConfiguration;
  private final Message messageToShowEditWindow;

  /**
   * @param configurations the configuration types
   * @param defaultConfiguration the name of the configuration in use
   * @param messageToShowEditWindow the message that opens the window editing them
   */
  public PublishNewConfigurationBeingUsed(ArrayList<String> configurations, String defaultConfiguration, Message messageToShowEditWindow)
  {
    this.configurations = configurations;
    this.defaultConfiguration = defaultConfiguration;
    this.messageToShowEditWindow = messageToShowEditWindow;
  }

  public ArrayList<String> getConfigurations()
  {
    return configurations;
  }

  public String getDefaultConfiguration()
  {
    return defaultConfiguration;
  }

  public Message getMessageToShowEditWindow()
  {
    return messageToShowEditWindow;
  }
}
