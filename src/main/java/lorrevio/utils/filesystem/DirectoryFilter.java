package lorrevio.utils.filesystem;

import java.io.File;
import java.io.FileFilter;

/**
 * A private class used to filter file information.
 */
final class DirectoryFilter implements FileFilter
{

	/** Accepts only directories and rejects all files. */
	public boolean accept(File file) 
	{
		// Paths that do not exist return false, so they are rejected too.
		return file.isDirectory();
	}
	
}
