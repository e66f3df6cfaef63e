package lorrevio.configurations;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ambience of the game: its pictures and, for each plug-in type, the configuration it uses.
 */
public class AmbienceDefinition
{
  private String name = null;
  private String preview = null;
  private String loading = null;
  private String previewIcon = null;
  private final Map<String, String> map = new LinkedHashMap<String, String>();

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getPreview()
  {
    return preview;
  }

  public void setPreview(String preview)
  {
    this.preview = preview;
  }

  /**
   * @return the path of the picture shown while the ambience loads
   */
  public String getLoading()
  {
    return loading;
  }

  public void setLoading(String loading)
  {
    this.loading = loading;
  }

  public String getPreviewIcon()
  {
    return previewIcon;
  }

  public void setPreviewIcon(String previewIcon)
  {
    this.previewIcon = previewIcon;
  }

  /**
   * @return the live map of plug-in type to configuration name
   */
  public Map<String, String> getMap()
  {
    return map;
  }

  /**
   * Makes the named configuration the one this ambience uses for the type.
   */
  public void replaceDefaultForPlugin(String type, String configurationName)
  {
    map.put(type, configurationName);
  }
}
