package lorrevio.utils.filesystem;

import lorrevio.utils.string.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The directories of the application, and the file operations it needs. Paths use forward
 * slashes.
 */
public final class FileSystem
{
  private FileSystem()
  {
  }

  /**
   * @return the directory that holds the compiled lorrevio package
   */
  public static String getCodeBaseDirectory()
  {
    try
    {
      File l_location = new File(FileSystem.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      if (l_location.isFile())
      {
        l_location = l_location.getParentFile();
      }
      return StringUtils.convertToStandardSlashs(l_location.getAbsolutePath());
    }
    catch (Exception e)
    {
      return getDataBaseDirectory();
    }
  }

  /**
   * @return the working directory, against which the data paths resolve
   */
  public static String getDataBaseDirectory()
  {
    return StringUtils.convertToStandardSlashs(new File("").getAbsolutePath());
  }

  public static String getPluginsPath()
  {
    return getCodeBaseDirectory() + "/lorrevio/plugins";
  }

  public static String getPluginsSystemPath()
  {
    return getPluginsPath() + "/system";
  }

  public static String getPluginsCommonPath()
  {
    return getPluginsPath() + "/common";
  }

  public static String getPluginsMahjongPath()
  {
    return getPluginsPath() + "/mahjong";
  }

  /**
   * @return the directories in the path, sorted by name, or null when it is not a directory
   */
  public static File[] getSubDirectories(String path)
  {
    return sorted(new File(path).listFiles(new DirectoryFilter()));
  }

  /**
   * @return the plug-in class files in the path, sorted by name, or null when it is not a directory
   */
  public static File[] getPluginFiles(String path)
  {
    return sorted(new File(path).listFiles(new PluginFilter()));
  }

  /**
   * @return the XML files in the path, sorted by name; empty when it is not a directory
   */
  public static File[] getXMLFiles(String path)
  {
    File[] l_files = sorted(new File(path).listFiles(new FilenameFilter()
    {
      public boolean accept(File p_dir, String p_name)
      {
        return p_name.toLowerCase().endsWith(".xml");
      }
    }));
    return (l_files != null) ? l_files : new File[0];
  }

  private static File[] sorted(File[] files)
  {
    if (files != null)
    {
      Arrays.sort(files);
    }
    return files;
  }

  /**
   * @return true when the path names a jar holding the application
   */
  public static boolean isApplicationJarDirectory(String path)
  {
    return path.toLowerCase().endsWith(".jar");
  }

  /**
   * Copies a file over another.
   */
  public static void copy(File source, File destination) throws IOException
  {
    Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Creates the file, and its directories, when it does not exist yet.
   */
  public static void createFile(String path)
  {
    File l_file = new File(path);
    try
    {
      if (l_file.getParentFile() != null)
      {
        l_file.getParentFile().mkdirs();
      }
      l_file.createNewFile();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
