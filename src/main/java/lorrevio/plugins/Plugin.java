package lorrevio.plugins;

import lorrevio.configurations.Configuration;
import lorrevio.configurations.ConfigurationHolder;
import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.model.Model;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.configurations.ChangeDefaultConfiguration;

import java.util.HashSet;
import java.util.Set;

/**
 * A part of the application loaded by the PluginManager. Plug-ins share the Model, talk through
 * messages and receive the tokens they accept, in ascending priority.
 */
public abstract class Plugin extends ConfigurationHolder implements MessageObserver
{
  /** Name of the file, in the plug-in's directory, that keeps its settings between runs. */
  public static final String INIT_CONFIGURATION_FILE = "initconfiguration.xml";

  private final String name;
  private final float priority;
  private final Model model;
  private final String path;
  private final Set<String> acceptedTokens = new HashSet<String>();
  private PropertyContainer initConfiguration = null;

  /**
   * @param name the plug-in name
   * @param priority the lower, the sooner the plug-in gets the tokens
   * @param model the shared model
   * @param path the plug-in's own directory
   */
  public Plugin(String name, float priority, Model model, String path)
  {
    this.name = name;
    this.priority = priority;
    this.model = model;
    this.path = path;
  }

  public String getName()
  {
    return name;
  }

  public float getPriority()
  {
    return priority;
  }

  public Model getModel()
  {
    return model;
  }

  /**
   * Takes the working configuration of the plug-in's type, if it has one, and follows its changes.
   */
  public void initialize()
  {
    if (getConfigurationFilesType() != null)
    {
      MessageDispatcher.getInstance().attachObserver(this, ChangeDefaultConfiguration.class);
      initializeWorkingConfiguration();
    }
  }

  /**
   * Detaches the plug-in from the messages and saves its settings.
   */
  public void destroy()
  {
    MessageDispatcher.getInstance().detachObserver(this);
    if (initConfiguration != null)
    {
      forceSavingOfInitConfigurationFile();
    }
  }

  public void onMessage(Message msg)
  {
    if (msg instanceof ChangeDefaultConfiguration)
    {
      onChangeDefaultConfiguration((ChangeDefaultConfiguration) msg);
    }
  }

  /**
   * Makes the plug-in receive a token.
   */
  public void addAcceptedToken(String token)
  {
    acceptedTokens.add(token);
  }

  public boolean isTokenAccepted(String token)
  {
    return acceptedTokens.contains(token);
  }

  /**
   * Hands a token to the plug-ins that accept it, through the PluginManager.
   */
  public void emitToken(String token)
  {
    PluginManager.getInstance().emitToken(token);
  }

  /**
   * Handles an accepted token.
   * @param token the token
   * @param tokenCount the count of tokens handed at once
   * @return true when the token is consumed, so later plug-ins do not get it
   */
  protected abstract boolean onTokenHandled(String token, int tokenCount);

  private synchronized PropertyContainer getInitConfiguration()
  {
    if (initConfiguration == null)
    {
      Configuration l_configuration = new XMLConfigurationBuilder(getInitConfigurationPath()).getConfigurationClone();
      initConfiguration = (l_configuration != null) ? l_configuration.getPropertyContainer() : new PropertyContainer(name);
    }
    return initConfiguration;
  }

  private String getInitConfigurationPath()
  {
    return path + "/" + INIT_CONFIGURATION_FILE;
  }

  /**
   * @return the setting kept under the key, or null when there is none
   */
  public String getInitConfigurationString(String key)
  {
    return getInitConfiguration().getString(key);
  }

  /**
   * Keeps a setting; it is written by forceSavingOfInitConfigurationFile or destroy.
   */
  public void setInitConfigurationString(String key, String value)
  {
    getInitConfiguration().addSimpleProperty(key, value, true);
  }

  /**
   * Writes the settings file now.
   */
  public void forceSavingOfInitConfigurationFile()
  {
    new XMLConfigurationBuilder(getInitConfigurationPath(), new Configuration("initconfiguration", getInitConfiguration())).saveConfiguration();
  }
}
