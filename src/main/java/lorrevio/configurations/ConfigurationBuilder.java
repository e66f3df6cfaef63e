package lorrevio.configurations;

import lorrevio.utils.string.StringUtils;

/**
 * Reads and writes a Configuration kept in a file.
 */
public abstract class ConfigurationBuilder
{
  private String path;
  private Configuration configuration = null;

  /**
   * @param path the path of the file
   */
  public ConfigurationBuilder(String path)
  {
    this.path = path;
  }

  public String getPath()
  {
    return path;
  }

  /**
   * @return the name of the configuration, or, when none is held yet, the file name without its
   * extension
   */
  public String getConfigurationName()
  {
    return (configuration != null) ? configuration.getName() : getNameFromPath();
  }

  /**
   * @return the file name without its extension
   */
  protected String getNameFromPath()
  {
    String l_fileName = StringUtils.extractFileNameFromPath(path);
    int l_dot = l_fileName.lastIndexOf('.');
    return (l_dot > 0) ? l_fileName.substring(0, l_dot) : l_fileName;
  }

  /**
   * Replaces the held configuration; the file is written only by saveConfiguration.
   */
  public void setConfiguration(Configuration configuration)
  {
    this.configuration = configuration;
  }

  protected Configuration getConfiguration()
  {
    return configuration;
  }

  /**
   * @return a copy of the held configuration, read from the file first when none is held; null
   * when the file cannot be read
   */
  public Configuration getConfigurationClone()
  {
    if (configuration == null && !loadConfiguration())
    {
      return null;
    }
    return (configuration != null) ? configuration.clone() : null;
  }

  /**
   * Reads the configuration from the file.
   * @return false when the file cannot be read
   */
  public abstract boolean loadConfiguration();

  /**
   * Writes the held configuration to the file.
   */
  public abstract void saveConfiguration();
}
