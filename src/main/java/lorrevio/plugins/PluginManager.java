package lorrevio.plugins;

import lorrevio.model.Model;
import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.system.ShutdownApplication;
import lorrevio.utils.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Loads the plug-ins, holds the shared Model and hands the tokens to the plug-ins.
 *
 * This class is a singleton. At its creation it loads the system plug-ins and emits
 * SHOW_CHOOSE_GAME_DIALOG.
 */
public final class PluginManager implements MessageObserver
{
  private static PluginManager instance = null;

  private final Model model = new Model();

  /** The loaded plug-ins, in ascending priority; replaced, never changed, so readers need no lock. */
  private volatile ArrayList<Plugin> plugins = new ArrayList<Plugin>();

  private PluginManager()
  {
    MessageDispatcher.getInstance().attachObserver(this, ShutdownApplication.class);
  }

  /**
   * @return the single instance, created and started on the first call
   */
  public static PluginManager getInstance()
  {
    boolean l_created = false;
    synchronized (PluginManager.class)
    {
      if (instance == null)
      {
        instance = new PluginManager();
        l_created = true;
      }
    }
    // Started outside the lock, so plug-ins may call getInstance while they initialize.
    if (l_created)
    {
      instance.start();
    }
    return instance;
  }

  private void start()
  {
    ArrayList<String> l_paths = new ArrayList<String>();
    collectPluginFiles(FileSystem.getPluginsSystemPath(), l_paths);
    loadPluginsSortAndInitialize(l_paths);
    emitToken("SHOW_CHOOSE_GAME_DIALOG");
  }

  private static void collectPluginFiles(String path, ArrayList<String> paths)
  {
    File[] l_files = FileSystem.getPluginFiles(path);
    if (l_files != null)
    {
      for (File l_file : l_files)
      {
        paths.add(StringUtils.convertToStandardSlashs(l_file.getPath()));
      }
    }
    File[] l_directories = FileSystem.getSubDirectories(path);
    if (l_directories != null)
    {
      for (File l_directory : l_directories)
      {
        collectPluginFiles(l_directory.getPath(), paths);
      }
    }
  }

  public Model getModel()
  {
    return model;
  }

  /**
   * Creates the plug-ins of the given class files, with the Model and their directory, then
   * initializes them in ascending priority.
   * @param classFilePaths paths of compiled plug-in classes under the code base
   * @return the new plug-ins
   */
  public ArrayList<Plugin> loadPluginsSortAndInitialize(ArrayList<String> classFilePaths)
  {
    ArrayList<Plugin> l_loaded = new ArrayList<Plugin>();
    for (String l_path : classFilePaths)
    {
      String l_standardPath = StringUtils.convertToStandardSlashs(l_path);
      String l_className = StringUtils.toLorrevioPackagePath(l_standardPath.substring(0, l_standardPath.length() - ".class".length()));
      try
      {
        Class<?> l_class = Class.forName(l_className);
        String l_directory = StringUtils.extractDirectoryFromPath(l_standardPath);
        l_loaded.add((Plugin) l_class.getConstructor(Model.class, String.class).newInstance(model, l_directory));
      }
      catch (Exception e)
      {
        System.out.println("Cannot load plugin " + l_className + ": " + e);
      }
    }
    Comparator<Plugin> l_byPriority = new Comparator<Plugin>()
    {
      public int compare(Plugin p_first, Plugin p_second)
      {
        return Float.compare(p_first.getPriority(), p_second.getPriority());
      }
    };
    l_loaded.sort(l_byPriority);
    synchronized (this)
    {
      ArrayList<Plugin> l_all = new ArrayList<Plugin>(plugins);
      l_all.addAll(l_loaded);
      l_all.sort(l_byPriority);
      plugins = l_all;
    }
    for (Plugin l_plugin : l_loaded)
    {
      System.out.println("Initializing plugin " + l_plugin.getName());
      l_plugin.initialize();
    }
    return l_loaded;
  }

  /**
   * Destroys the given plug-ins and forgets them.
   */
  public void unloadPlugins(ArrayList<Plugin> pluginsToUnload)
  {
    synchronized (this)
    {
      ArrayList<Plugin> l_rest = new ArrayList<Plugin>(plugins);
      l_rest.removeAll(pluginsToUnload);
      plugins = l_rest;
    }
    for (Plugin l_plugin : pluginsToUnload)
    {
      l_plugin.destroy();
    }
  }

  /**
   * Hands the token, in ascending priority, to each plug-in that accepts it, until one consumes it.
   */
  public void emitToken(String token)
  {
    for (Plugin l_plugin : plugins)
    {
      if (l_plugin.isTokenAccepted(token) && l_plugin.onTokenHandled(token, 1))
      {
        return;
      }
    }
  }

  /**
   * On ShutdownApplication, destroys every loaded plug-in.
   */
  public void onMessage(Message msg)
  {
    if (msg instanceof ShutdownApplication)
    {
      unloadPlugins(plugins);
    }
  }
}
