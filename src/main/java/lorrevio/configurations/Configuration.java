package lorrevio.configurations;

import lorrevio.properties.PropertyContainer;

/**
 * A named set of properties, such as the content of one configuration file.
 */
public class Configuration implements Cloneable
{
  private String name;
  private PropertyContainer propertyContainer;

  /**
   * @param name the configuration name, its file name without ".xml"
   * @param propertyContainer the content
   */
  public Configuration(String name, PropertyContainer propertyContainer)
  {
    this.name = name;
    this.propertyContainer = propertyContainer;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public PropertyContainer getPropertyContainer()
  {
    return propertyContainer;
  }

  /**
   * @return a deep copy
   */
  public Configuration clone()
  {
    return new Configuration(name, (propertyContainer != null) ? propertyContainer.clone() : null);
  }
}
