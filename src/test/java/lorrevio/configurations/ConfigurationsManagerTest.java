/*
 * Tests of the configurations manager singleton. A type with no configurations folder gives an
 * empty list of names. A configuration whose name is cleared by a dispatched modification must not
 * stop the manager finding another configuration of the same type by name and path.
 */
package lorrevio.configurations;

import static org.junit.Assert.*;

import lorrevio.properties.PropertyContainer;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ConfigurationModification;

import org.junit.Test;

public class ConfigurationsManagerTest
{
  @Test
  public void aTypeWithoutAConfigurationsFolderHasNoConfigurations()
  {
    assertTrue(ConfigurationsManager.getInstance().getConfigurationsNames("unknown").isEmpty());
  }

  @Test
  public void aConfigurationLeftWithoutANameDoesNotHideTheOthers()
  {
    ConfigurationsManager l_manager = ConfigurationsManager.getInstance();
    String l_type = "foregroundpicturesconfiguration";
    // The first configuration of the type, in file order, loses its name.
    MessageDispatcher.getInstance().postMessage(new ConfigurationModification(l_type, "asian", new Configuration(null, new PropertyContainer("x"))));
    // The modification is dispatched before the lookups, so they run against the changed state of
    // the manager.
    MessageDispatcher.getInstance().dispatchMessages();
    assertNotNull(l_manager.getConfigurationClone(l_type, "wonderland"));
    // The path must still point at the configuration's own file, not at the file of the one that
    // lost its name.
    assertTrue(l_manager.getPathForConfiguration(l_type, "wonderland").endsWith("/wonderland.xml"));
  }
}
