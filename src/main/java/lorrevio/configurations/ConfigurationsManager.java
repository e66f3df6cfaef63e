package lorrevio.configurations;

import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.configurations.ConfigurationModification;
import lorrevio.utils.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class manages the different Configurations files that
 * have been detected at launch.
 * 
 * This class is a singleton.
 *
 */
public final class ConfigurationsManager implements MessageObserver
{
  /**
   * Groups the builders for the XML files of one "configurations" directory with their type name
   * and the localization read from that directory.
   */
  private class ConfigurationSet
  {
    private String type;
    private Localization localization;
    private ArrayList<ConfigurationBuilder> configurations;
    /** The "configurations" directory, ending with a slash. */
    private String directory;

    public ConfigurationSet(String type, Localization localization, ArrayList<ConfigurationBuilder> configurations, String directory)
    {
      this.type           = type;
      this.localization   = localization;
      this.configurations = configurations;
      this.directory      = directory;
    }

    public String getType()
    {
      return type;
    }

    public void setType(String type)
    {
      this.type = type;
    }

    public Localization getLocalization()
    {
      return localization;
    }

    public void setLocalization(Localization localization)
    {
      this.localization = localization;
    }

    public ArrayList<ConfigurationBuilder> getConfigurations()
    {
      return configurations;
    }

    public void setConfigurations(ArrayList<ConfigurationBuilder> configurations)
    {
      this.configurations = configurations;
    }
  }

  /**
   * The single instance of Configurations Manager.
   */
  private static ConfigurationsManager instance = null;

  /**
   * One entry per "configurations" directory found. Entries are appended in scan order, so when
   * two share a type, lookups return the earlier one.
   */
  private ArrayList<ConfigurationSet> configurationSets;

  /**
   * Case-insensitive match on the type; returns the first matching set, or null if none. type must
   * not be null.
   */
  private ConfigurationSet retrieveConfigurationSet(String type)
  {
    String lowerCaseType = type.toLowerCase();
    for (ConfigurationSet set : configurationSets)
    {
      if (set.getType().toLowerCase().equals(lowerCaseType))
      {
        return set;
      }
    }
    return null;
  }

  /**
   * Simple constructor to initialize the configurations set.
   */
  private ConfigurationsManager()
  {
    configurationSets = new ArrayList<ConfigurationSet>();
    initialize();
  }
  
  /**
   * Method used to retrieve the unique singleton for this class.
   * @return The instance of this class.
   */
  public static ConfigurationsManager getInstance()
  {
    // Created on first call. Construction scans the plugin directories and registers the instance
    // with the dispatcher.
    if (instance == null)
    {
      instance = new ConfigurationsManager();
    }
    return instance;
  }

  /**
   * An unknown type gives an empty list, and builders without a name are left out.
   */
  public ArrayList<String> getConfigurationsNames(String type)
  {
    Collection<ConfigurationBuilder> list = getConfigurationBuildersOfType(type);
    int listSize = (list != null) ? list.size() : 0;
    ArrayList<String> result = new ArrayList<String>(listSize);
    if (list != null)
    {
      for(ConfigurationBuilder c : list)
      {
        String l_name = c.getConfigurationName();
        if (l_name != null)
        {
          result.add(l_name);
        }
      }
    }
    return result;
  }

  /**
   * Method that initializes the class and reads the different
   * Configurations files.
   */
  private void initialize()
  {
    // Attached before the scan, so modification messages are handled from the start.
    MessageDispatcher.getInstance().attachObserver(this, ConfigurationModification.class);

    // Scan order is system, then common, then mahjong. For a repeated type, the set from the
    // earlier path is the one found.
    String pathSystem = FileSystem.getPluginsSystemPath();
    System.out.println("PluginsSystemPath: "+pathSystem);
    addNewConfigurationsFromPath(pathSystem);

    String pathCommon = FileSystem.getPluginsCommonPath();
    System.out.println("PluginsCommonPath: "+pathCommon);
    addNewConfigurationsFromPath(pathCommon);

    String pathMahjong = FileSystem.getPluginsMahjongPath();
    System.out.println("PluginsMahjongPath: "+pathMahjong);
    addNewConfigurationsFromPath(pathMahjong);
  }

  /**
   * This method adds all configuration files in the given directory as
   * well as all sub-directories.
   *
   * @param path The path to where the files are.
   */
  private void addNewConfigurationsFromPath(String path)
  {
    // Recurses through directories and application jar directories. A directory named
    // "configurations" is not descended into further; its XML files form one set.
    File[] subfiles = FileSystem.getSubDirectories(path);
    if (subfiles == null)
    {
      System.out.println("No Files for path: "+path);
    }
    else
    {
      for(File config : subfiles)
      {
        if (config.isDirectory() || FileSystem.isApplicationJarDirectory(config.getPath()))
        {
          if (config.getName().equals("configurations"))
          {
            File[] xmls = FileSystem.getXMLFiles(config.getPath());
            ArrayList<ConfigurationBuilder> array = new ArrayList<ConfigurationBuilder>(xmls.length);
            for (File f : xmls)
            {
              System.out.println("New configuration file:"+f.getPath());
              array.add(new XMLConfigurationBuilder(StringUtils.convertToStandardSlashs(f.getPath())));
            }
            // The type comes from the path being scanned, i.e. the directory that holds the
            // "configurations" folder, not the folder itself.
            String configurationType = StringUtils.extractFileNameFromPath(path);
            // The localization properties are looked up at "infos" inside the configurations
            // directory, converted to a package-style path.
            String pathToPropertyFile = config.getAbsolutePath() + "/infos";
            pathToPropertyFile = StringUtils.toLorrevioPackagePath(pathToPropertyFile);
            Localization localization = new Localization(pathToPropertyFile);
            configurationSets.add(new ConfigurationSet(configurationType, localization, array, config.getPath() + "/"));
          }
          else
          {
            addNewConfigurationsFromPath(config.getPath());
          }
        }
      }
    }
  }

  /**
   * Ignored when no set of this type exists. The new builder is added to the set without being
   * saved.
   */
  public void registerANewConfiguration(String type, String path)
  {
    ConfigurationSet set = retrieveConfigurationSet(type);
    if (set != null)
    {
      set.getConfigurations().add(new XMLConfigurationBuilder(path));
    }
  }

  /**
   * This method should be used before deleting the ConfigurationsManager
   * singleton. It ensures that the references to the current object are
   * all deleted.
   */
  public void destroy()
  {
    // Only detaches from the dispatcher. The static instance is kept, so getInstance still returns
    // this object.
    MessageDispatcher.getInstance().detachObserver(this);
  }

  /**
   * Method that updates the Configuration registered under the given
   * type and old name, or saves it as a new configuration file.
   * 
   * @param type The type of the configuration.
   * @param oldName The previous name of the configuration.
   * @param configuration The new configuration content.
   */
  private void updateConfiguration(String type, String oldName, Configuration configuration)
  {
    // An existing builder with the old name is updated in place; builders without a name never
    // match.
    ArrayList<ConfigurationBuilder> list = getConfigurationBuildersOfType(type);
    for (ConfigurationBuilder c : list)
    {
      if (c.getConfigurationName()!=null && c.getConfigurationName().equals(oldName))
      {
        //If the configuration already exists, simply
        //update its internal configuration object.
        c.setConfiguration(configuration);
        return;
      }
    }

    //The configuration is saved for the first time, in the directory
    //of the first configuration of this type. Unnamed ones are skipped.
    if (configuration.getName()==null)
    {
      return;
    }
    // The new file goes in the directory of the first builder of this type, or in the set's own
    // directory when it has none. The path is that directory part joined directly to
    // name + ".xml", with no separator added here.
    String path = list.isEmpty() ? retrieveConfigurationSet(type).directory : list.get(0).getPath();
    String absPath = StringUtils.extractDirectoryFromPath(path)+configuration.getName()+".xml";
    System.out.println("This is a new Configuration file: "+absPath);
    XMLConfigurationBuilder newConfigurationBuilder = 
                                  new XMLConfigurationBuilder(absPath, configuration);
    // Written to disk before it becomes visible in the set.
    newConfigurationBuilder.saveConfiguration();
    list.add(newConfigurationBuilder);
  }

  /**
   * Method that returns a clone of a Configuration of the given
   * type and name.
   * 
   * @param type Type of Configuration you are looking for.
   * @param name Name of the Configuration you are looking for.
   * @return A clone of the Configuration you are looking for. 
   */
  public Configuration getConfigurationClone(String type, String name)
  {
    Collection<ConfigurationBuilder> list = getConfigurationBuildersOfType(type);
    for (ConfigurationBuilder c : list)
    {
      if (c.getConfigurationName()!=null && c.getConfigurationName().equals(name))
      {
        return c.getConfigurationClone();
      }
    }
    // Reached when no builder of this type has the given name.
    throw new RuntimeException();
  }

  public String getPathForConfiguration(String type, String name)
  {
    Collection<ConfigurationBuilder> list = getConfigurationBuildersOfType(type);
    for (ConfigurationBuilder c : list)
    {
      if (c.getConfigurationName()!=null && c.getConfigurationName().equals(name))
      {
        return c.getPath();
      }
    }
    // Reached when no builder of this type has the given name.
    throw new RuntimeException();
  }

  /**
   * Method that returns the list of ConfigurationBuilders
   * 
   * @param type The type of configurations to look for. 
   * @return The list of ConfigurationBuilders corresponding
   *    to the given type, or null if there is none.
   */
  private ArrayList<ConfigurationBuilder> getConfigurationBuildersOfType(String type)
  {
    // Returns the live list held by the set, so additions through it change the set; null for an
    // unknown type.
    ConfigurationSet set = retrieveConfigurationSet(type);
    if (set != null)
    {
      return set.getConfigurations();
    }
    return null;
  }

  /**
   * Method that returns the localization object for the
   * given plugin type.
   * 
   * @param type The plugin type for which you want the
   * configuration.
   * @return The localization object for the plugin type.
   */
  public Localization getLocalizationForPluginType(String type)
  {
    ConfigurationSet set = retrieveConfigurationSet(type.toLowerCase());
    if (set != null)
    {
      return set.getLocalization();
    }
    return null;
  }

  /**
   * Implementation required by interface MessageObserver
   * 
   * @param msg The received Message.
   */
  public void onMessage(Message msg)
  {
    // ConfigurationModification is the only message type acted on; it arrives through the
    // dispatcher.
    if (msg instanceof ConfigurationModification)
    {
      ConfigurationModification cm = (ConfigurationModification)msg;
      updateConfiguration(cm.type, cm.oldName, cm.configuration);
    }
  }
}
