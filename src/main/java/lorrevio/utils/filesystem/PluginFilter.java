package lorrevio.utils.filesystem;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A private class used to filter plugin information.
 */
final class PluginFilter	implements FilenameFilter 
{

	/** Accepts only Java class plug-ins and rejects all other files. */
	public boolean accept(File dir, String name) 
	{
		// Case-insensitive suffix match: "FooPlugin.CLASS" passes, as does a bare "plugin.class".
		return name.toLowerCase().endsWith("plugin.class");
	}

}
