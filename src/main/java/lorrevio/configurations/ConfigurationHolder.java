package lorrevio.configurations;

import lorrevio.plugins.ShowConfigurationModifierPluginWindow;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ChangeDefaultConfiguration;
import lorrevio.utils.messages.configurations.PublishNewConfigurationBeingUsed;

import java.util.ArrayList;

/**
 * Something that works with a copy of one configuration of its type, its working configuration.
 */
public abstract class ConfigurationHolder
{
  private Configuration workingConfiguration = null;

  /**
   * @return the copy of the configuration in use, or null when there is none
   */
  public Configuration getWorkingConfiguration()
  {
    return workingConfiguration;
  }

  /**
   * @return the type of the configurations used, or null when none is used
   */
  protected abstract String getConfigurationFilesType();

  /**
   * Called once the working configuration has been replaced.
   */
  protected abstract void onWorkingConfigurationChanged();

  /**
   * Takes the default configuration of the type as the working one: the current ambience's
   * choice for the type, else the first configuration. Then publishes the type to the menus.
   */
  protected void initializeWorkingConfiguration()
  {
    String l_type = getConfigurationFilesType();
    if (l_type == null)
    {
      return;
    }
    ArrayList<String> l_names = ConfigurationsManager.getInstance().getConfigurationsNames(l_type);
    if (l_names.isEmpty())
    {
      return;
    }
    String l_default = null;
    AmbienceDefinition l_ambience = AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinition();
    if (l_ambience != null)
    {
      l_default = l_ambience.getMap().get(l_type);
    }
    if (l_default == null || !l_names.contains(l_default))
    {
      l_default = l_names.get(0);
    }
    changeWorkingConfiguration(l_default);

    ArrayList<String> l_types = new ArrayList<String>();
    l_types.add(l_type);
    MessageDispatcher.getInstance().postMessage(new PublishNewConfigurationBeingUsed(l_types, l_default,
        new ShowConfigurationModifierPluginWindow(true, l_type)));
  }

  /**
   * Takes a copy of the named configuration as the working one when the message is for this type.
   * @param msg the change asked for
   */
  protected void onChangeDefaultConfiguration(ChangeDefaultConfiguration msg)
  {
    String l_type = getConfigurationFilesType();
    if (l_type != null && l_type.equalsIgnoreCase(msg.getType()))
    {
      changeWorkingConfiguration(msg.getName());
    }
  }

  private void changeWorkingConfiguration(String name)
  {
    workingConfiguration = ConfigurationsManager.getInstance().getConfigurationClone(getConfigurationFilesType(), name);
    onWorkingConfigurationChanged();
  }
}
