package lorrevio.utils.messages.configurations;

import lorrevio.utils.messages.Message;

/**
 * Makes a configuration the working one of the plug-ins of its type.
 */
public class ChangeDefaultConfiguration extends Message
{
  private final String type;
  private final String name;

  /**
   * @param type the configuration type
   * @param name the configuration name
   */
  public ChangeDefaultConfiguration(String type, String name)
  {
    this.type = type;
    this.name = name;
  }

  public String getType()
  {
    return type;
  }

  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return super.toString() + "(" + type + ", " + name + ")";
  }
}
