package lorrevio.utils.messages.configurations;

import lorrevio.configurations.Configuration;
import lorrevio.utils.messages.Message;

/**
 * Hands a new or changed configuration to the ConfigurationsManager.
 */
public class ConfigurationModification extends Message
{
  /** The configuration type. */
  public String type;
  /** The name the configuration had before the change, or its name when it is new. */
  public String oldName;
  /** The new content. */
  public Configuration configuration;

  public ConfigurationModification(String type, String oldName, Configuration configuration)
  {
    this.type = type;
    this.oldName = oldName;
    this.configuration = configuration;
  }
}
