package lorrevio.utils.string;

/**
 * Operations on path strings.
 */
public final class StringUtils
{
  private static final String LORREVIO = "lorrevio/";

  private StringUtils()
  {
  }

  /**
   * @return the path with forward slashes only
   */
  public static String convertToStandardSlashs(String path)
  {
    return path.replace('\\', '/');
  }

  /**
   * @return the part of the path after its last slash
   */
  public static String extractFileNameFromPath(String path)
  {
    String l_path = convertToStandardSlashs(path);
    return l_path.substring(l_path.lastIndexOf('/') + 1);
  }

  /**
   * @return the part of the path up to and with its last slash
   */
  public static String extractDirectoryFromPath(String path)
  {
    String l_path = convertToStandardSlashs(path);
    return l_path.substring(0, l_path.lastIndexOf('/') + 1);
  }

  /**
   * @return the part of the path from its last "lorrevio/" on, with dots for slashes; for example
   * "/a/classes/lorrevio/plugins/x/infos" gives "lorrevio.plugins.x.infos"
   */
  public static String toLorrevioPackagePath(String path)
  {
    String l_path = convertToStandardSlashs(path);
    int l_index = l_path.lastIndexOf(LORREVIO);
    if (l_index >= 0)
    {
      l_path = l_path.substring(l_index);
    }
    return l_path.replace('/', '.');
  }
}
