package lorrevio.configurations;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConfigurationsManagerTest
{
  @Test
  public void aTypeWithoutAConfigurationsFolderHasNoConfigurations()
  {
    assertTrue(ConfigurationsManager.getInstance().getConfigurationsNames("unknown").isEmpty());
  }
}
