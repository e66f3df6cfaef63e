package lorrevio.utils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that opens in a directory and shows the files of one extension.
 */
public class FileChooser extends JFileChooser
{
  /**
   * @param directory the directory shown first
   * @param extension the extension of the files shown, such as ".xml"
   */
  public FileChooser(String directory, final String extension)
  {
    super(directory);
    setFileFilter(new FileFilter()
    {
      public boolean accept(File f)
      {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
      }

      public String getDescription()
      {
        return "*" + extension;
      }
    });
  }
}
