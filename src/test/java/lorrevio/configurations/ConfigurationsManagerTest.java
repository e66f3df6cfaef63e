package lorrevio.configurations;

import static org.junit.Assert.*;

import lorrevio.properties.PropertyContainer;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ConfigurationModification;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class ConfigurationsManagerTest
{
  private static final String TYPE = "foregroundpicturesconfiguration";

  private final ConfigurationsManager manager = ConfigurationsManager.getInstance();

  private static void modify(String oldName, Configuration configuration)
  {
    MessageDispatcher.getInstance().postMessage(new ConfigurationModification(TYPE, oldName, configuration));
    MessageDispatcher.getInstance().dispatchMessages();
  }

  @Test
  public void theScanFindsEachConfigurationsFolderWithItsInfos()
  {
    assertEquals(Arrays.asList("asian", "christmas", "easter", "halloween", "neutral", "wonderland"), manager.getConfigurationsNames(TYPE));
    assertEquals("Foreground pictures", manager.getLocalizationForPluginType("ForegroundPicturesConfiguration").convertString("menu.entry.name").getString());
    assertTrue(manager.getConfigurationsNames("unknown").isEmpty());
  }

  @Test
  public void aModificationOfAnExistingConfigurationReplacesItsContent()
  {
    Configuration l_changed = manager.getConfigurationClone(TYPE, "asian");
    l_changed.getPropertyContainer().getPropertyContainers("LAYER").get(0).addSimpleProperty("Z", "7", true);
    modify("asian", l_changed);

    assertEquals("7", manager.getConfigurationClone(TYPE, "asian").getPropertyContainer().getPropertyContainers("LAYER").get(0).getString("Z"));
    assertEquals(6, manager.getConfigurationsNames(TYPE).size());
  }

  @Test
  public void aNewConfigurationIsSavedBesideTheOthers()
  {
    String l_path = manager.getPathForConfiguration(TYPE, "asian").replace("asian.xml", "testcopy.xml");
    File l_file = new File(l_path);
    try
    {
      modify("testcopy", new Configuration("testcopy", new PropertyContainer(TYPE)));

      assertTrue(l_file.exists());
      assertTrue(manager.getConfigurationsNames(TYPE).contains("testcopy"));
      assertTrue(new XMLConfigurationBuilder(l_path).loadConfiguration());
    }
    finally
    {
      l_file.delete();
    }
  }
}
