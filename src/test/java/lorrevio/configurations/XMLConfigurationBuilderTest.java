/*
 * Tests XMLConfigurationBuilder in both directions. A shipped configuration that is loaded and
 * then saved again must give exactly the same text. A null value is not written, and repeated
 * simple properties read back in the order they were added. A file with any root element loads
 * under that root's name with no entries. A path with no file makes loadConfiguration return
 * false.
 */
package lorrevio.configurations;

import static org.junit.Assert.*;

import lorrevio.properties.PropertyContainer;
import lorrevio.utils.filesystem.FileSystem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class XMLConfigurationBuilderTest
{
  @Test
  public void aShippedConfigurationLoadedThenSavedGivesTheSameFile() throws Exception
  {
    File l_shipped = new File(FileSystem.getPluginsCommonPath() + "/foregroundpicturesconfiguration/configurations/asian.xml");
    XMLConfigurationBuilder l_builder = new XMLConfigurationBuilder(l_shipped.getPath());
    assertTrue(l_builder.loadConfiguration());
    assertEquals("asian", l_builder.getConfigurationName());
    PropertyContainer l_layer = l_builder.getConfigurationClone().getPropertyContainer().getPropertyContainers("LAYER").get(0);
    // Values read back as strings, so the depth of the first layer compares against the text "1".
    assertEquals("1", l_layer.getString("Z"));

    File l_copy = File.createTempFile("copy", ".xml");
    l_copy.deleteOnExit();
    new XMLConfigurationBuilder(l_copy.getPath(), l_builder.getConfigurationClone()).saveConfiguration();
    // Comparing the two whole texts checks that saving keeps the shipped layout character for
    // character, not just the same values.
    assertEquals(Files.readString(l_shipped.toPath()), Files.readString(l_copy.toPath()));
  }

  @Test
  public void nullValuesStayAbsentAndRepeatedValuesKeepTheirOrder() throws Exception
  {
    PropertyContainer l_pc = new PropertyContainer("root");
    l_pc.addSimpleProperty("player", "Alice", false);
    l_pc.addSimpleProperty("player", "Bob", false);
    // A property set to null must not be written, so after reloading, asking for it gives null.
    l_pc.addSimpleProperty("missing", null, true);
    l_pc.getPropertyContainers("child").add(new PropertyContainer("child"));
    File l_file = File.createTempFile("values", ".xml");
    l_file.deleteOnExit();
    new XMLConfigurationBuilder(l_file.getPath(), new Configuration("values", l_pc)).saveConfiguration();

    XMLConfigurationBuilder l_builder = new XMLConfigurationBuilder(l_file.getPath());
    assertTrue(l_builder.loadConfiguration());
    PropertyContainer l_read = l_builder.getConfigurationClone().getPropertyContainer();
    // Both players were added under one name, so they read back as one collection in the order
    // they were added.
    assertEquals("[Alice, Bob]", l_read.getCollection("player").toString());
    assertNull(l_read.getString("missing"));
    assertEquals(1, l_read.getPropertyContainers("child").size());
  }

  @Test
  public void anotherRootLoadsEmptyAndAnUnreadableFileFails() throws Exception
  {
    File l_file = File.createTempFile("players", ".xml");
    l_file.deleteOnExit();
    Files.writeString(l_file.toPath(), "<root>\n</root>\n");
    XMLConfigurationBuilder l_builder = new XMLConfigurationBuilder(l_file.getPath());
    assertTrue(l_builder.loadConfiguration());
    assertEquals("root", l_builder.getConfigurationClone().getPropertyContainer().getName());
    assertTrue(l_builder.getConfigurationClone().getPropertyContainer().getCollection("player").isEmpty());

    // A file that does not exist makes loading return false instead of throwing.
    assertFalse(new XMLConfigurationBuilder(l_file.getPath() + ".absent").loadConfiguration());
  }
}
