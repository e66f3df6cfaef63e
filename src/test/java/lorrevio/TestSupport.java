package lorrevio;

import lorrevio.plugins.Plugin;
import lorrevio.plugins.PluginManager;
import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.utils.filesystem.FileSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shared by the tests: statistics files, answers to modal dialogs, access to private fields.
 */
public final class TestSupport
{
  static
  {
    // MouseEvent is initialized before any window shows: its initialization takes the toolkit's
    // lock, which the toolkit's thread may hold while it waits for that same initialization.
    try
    {
      Class.forName("java.awt.event.MouseEvent");
    }
    catch (ClassNotFoundException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  private TestSupport()
  {
  }

  /** @return the settings file of the choose-game plug-in, under the code base */
  public static File chooseGameInitConfiguration()
  {
    return new File(FileSystem.getPluginsSystemPath() + "/choosegame/initconfiguration.xml");
  }

  /** @return the XML of a player and its entries */
  public static String player(String name, String... entries)
  {
    return "<container name=\"player\"><property name=\"name\">" + name + "</property>" + String.join("", entries) + "</container>";
  }

  /** @return the XML of one game of Mahjong */
  public static String entry(String level, int mode, int date, int session, boolean won, int score, int time)
  {
    return "<container name=\"entry\"><property name=\"game\">Mahjong</property><property name=\"gamemode\">" + mode
        + "</property><property name=\"level\">" + level + "</property><property name=\"date\">" + date
        + "</property><property name=\"session\">" + session + "</property><property name=\"won\">" + won
        + "</property><property name=\"score\">" + score + "</property><property name=\"time\">" + time + "</property></container>";
  }

  /** The shipped demo marker: player none with one leveldemo game. */
  public static final String DEMO_MARKER = player("none", entry("leveldemo", 1, 20120101, 0, false, 0, 0));

  /**
   * Writes a statistics file holding the players and makes the program use it.
   * @return the file
   */
  public static File useStatistics(String... players) throws Exception
  {
    File l_file = File.createTempFile("statistics", ".xml");
    l_file.deleteOnExit();
    Files.writeString(l_file.toPath(), "<container name=\"statistics\">" + String.join("", players) + "</container>");
    Statistics.statisticsFilePath = l_file.getPath();
    return l_file;
  }

  /**
   * Waits, on another thread, for the next option pane dialog; types the text in its field when one is
   * given, then presses its first button (OK or Yes).
   * @return the texts of the dialog's labels
   */
  public static CompletableFuture<String> answerNextDialog(final String text)
  {
    return answerNextDialog(text, null);
  }

  /**
   * Waits, on another thread, for the next option pane dialog; types the text in its field when
   * one is given, then presses the button of that text, or its first button when null.
   * @return the texts of the dialog's labels
   */
  public static CompletableFuture<String> answerNextDialog(final String text, final String button)
  {
    return CompletableFuture.supplyAsync(() -> {
      for (int i = 0; i < 200; i++)
      {
        for (Window l_window : Window.getWindows())
        {
          if (l_window instanceof JDialog && l_window.isShowing() && find((JDialog) l_window, JOptionPane.class) != null)
          {
            StringBuilder l_texts = new StringBuilder();
            answer((JDialog) l_window, text, button, l_texts);
            return l_texts.toString();
          }
        }
        sleep(50);
      }
      return null;
    });
  }

  private static void answer(final JDialog dialog, final String text, final String button, final StringBuilder texts)
  {
    // An answer given before the thread showing a modal dialog enters the dialog's loop can be
    // lost: the option pane resets its value on the shown event queued just before, and a dialog
    // shown off the Swing thread and hidden that early leaves its caller blocked.
    waitFor(() -> dialogLoopsEntered());
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        collectTexts(dialog, texts);
        JTextField l_field = find(dialog, JTextField.class);
        if (text != null && l_field != null)
        {
          l_field.setText(text);
        }
        (button == null ? find(dialog, AbstractButton.class) : findButton(dialog, button)).doClick();
      });
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** @return whether every thread showing a modal dialog is in that dialog's loop */
  public static boolean dialogLoopsEntered()
  {
    for (StackTraceElement[] l_stack : Thread.getAllStackTraces().values())
    {
      boolean l_showing = false;
      boolean l_inLoop = false;
      for (StackTraceElement l_frame : l_stack)
      {
        l_showing |= l_frame.getClassName().equals("java.awt.Dialog") && l_frame.getMethodName().equals("show");
        l_inLoop |= l_frame.getClassName().equals("java.awt.WaitDispatchSupport") && l_frame.getMethodName().equals("enter");
      }
      if (l_showing && !l_inLoop)
      {
        return false;
      }
    }
    return true;
  }

  private static void collectTexts(Container container, StringBuilder texts)
  {
    for (Component l_child : container.getComponents())
    {
      if (l_child instanceof JLabel)
      {
        texts.append(((JLabel) l_child).getText()).append('\n');
      }
      if (l_child instanceof Container)
      {
        collectTexts((Container) l_child, texts);
      }
    }
  }

  /** @return the button of that text in the container, or null */
  public static AbstractButton findButton(Container container, String text)
  {
    for (Component l_child : container.getComponents())
    {
      if (l_child instanceof AbstractButton && text.equals(((AbstractButton) l_child).getText()))
      {
        return (AbstractButton) l_child;
      }
      AbstractButton l_found = (l_child instanceof Container) ? findButton((Container) l_child, text) : null;
      if (l_found != null)
      {
        return l_found;
      }
    }
    return null;
  }

  private static <T> T find(Container container, Class<T> type)
  {
    for (Component l_child : container.getComponents())
    {
      if (type.isInstance(l_child))
      {
        return type.cast(l_child);
      }
      if (l_child instanceof Container)
      {
        T l_found = find((Container) l_child, type);
        if (l_found != null)
        {
          return l_found;
        }
      }
    }
    return null;
  }

  /** @return the value of a private field */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object object, String name) throws Exception
  {
    Class<?> l_class = object.getClass();
    while (l_class != null)
    {
      try
      {
        Field l_field = l_class.getDeclaredField(name);
        l_field.setAccessible(true);
        return (T) l_field.get(object);
      }
      catch (NoSuchFieldException e)
      {
        l_class = l_class.getSuperclass();
      }
    }
    throw new NoSuchFieldException(name);
  }

  /** @return the loaded plug-in of that class, or null */
  public static <T extends Plugin> T loadedPlugin(Class<T> type) throws Exception
  {
    ArrayList<Plugin> l_plugins = field(PluginManager.getInstance(), "plugins");
    for (Plugin l_plugin : l_plugins)
    {
      if (type.isInstance(l_plugin))
      {
        return type.cast(l_plugin);
      }
    }
    return null;
  }

  /** Waits up to 10 s for the condition. */
  public static boolean waitFor(BooleanSupplier condition)
  {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
    {
      sleep(50);
    }
    return condition.getAsBoolean();
  }

  /** Runs on the Swing thread and waits. */
  public static void onEdt(Runnable runnable) throws Exception
  {
    SwingUtilities.invokeAndWait(runnable);
  }

  public static void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
