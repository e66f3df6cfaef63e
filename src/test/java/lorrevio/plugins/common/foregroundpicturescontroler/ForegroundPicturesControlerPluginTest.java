/*
 * Tests how the foreground pictures plug-in orders layers. Four layers are handed to onUpdate in
 * mixed depth order, and the layer descriptions it stores in the model under
 * FOREGROUND_PICTURES_LAYERS must come out by increasing Z, with equal depths in their input
 * order.
 */
package lorrevio.plugins.common.foregroundpicturescontroler;

import static org.junit.Assert.*;

import lorrevio.configurations.Configuration;
import lorrevio.model.Model;
import lorrevio.properties.PropertyContainer;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

public class ForegroundPicturesControlerPluginTest
{
  /**
   * Builds a LAYER container: position and size all "1", with only the depth and texture varying
   * between layers.
   */
  private static PropertyContainer layer(String z, String texture)
  {
    PropertyContainer l_layer = new PropertyContainer("LAYER");
    for (String l_name : new String[] { "X", "Y", "DX", "DY" })
    {
      l_layer.addSimpleProperty(l_name, "1", true);
    }
    l_layer.addSimpleProperty("Z", z, true);
    l_layer.addSimpleProperty("TEXTURE_PATH", texture, true);
    return l_layer;
  }

  @Test
  public void layersAreSortedByDepthAndEqualDepthsKeepTheirOrder()
  {
    PropertyContainer l_pc = new PropertyContainer("foregroundpicturesconfiguration");
    l_pc.getPropertyContainers("LAYER").add(layer("5", "far"));
    // A fractional depth, which must sort before 3 and 5, so depths are compared as decimal
    // numbers.
    l_pc.getPropertyContainers("LAYER").add(layer("1.5", "near"));
    l_pc.getPropertyContainers("LAYER").add(layer("3", "first middle"));
    l_pc.getPropertyContainers("LAYER").add(layer("3", "second middle"));
    Model l_model = new Model();
    ForegroundPicturesControlerPlugin.onUpdate(l_model, new Configuration("test", l_pc));

    ArrayList<String> l_textures = new ArrayList<String>();
    for (Object l_layer : (Collection<?>) l_model.getObject("FOREGROUND_PICTURES_LAYERS"))
    {
      l_textures.add(((ForegroundPicturesLayerDescription) l_layer).getTexturePath());
    }
    // Order by depth is 1.5, 3, 3, 5, and the two layers at depth 3 keep the order they were added
    // in.
    assertEquals("[near, first middle, second middle, far]", l_textures.toString());
  }
}
