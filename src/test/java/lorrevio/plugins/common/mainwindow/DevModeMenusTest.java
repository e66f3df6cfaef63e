/*
 * Starts the program with "-dev", plays the first level through PlayLevelTest.playFirstLevel, and
 * checks the main window's menus against the foreground pictures controller. The static mainWindow
 * and foreground are set once in start and shared by every test. Tests run in name order, so a_
 * leaves "neutral" as the working configuration before b_ changes the ambience. menu and item find
 * a menu or an entry by its text, and workingIs reads the controller's working configuration.
 */
package lorrevio.plugins.common.mainwindow;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.plugins.common.foregroundpicturescontroler.ForegroundPicturesControlerPlugin;
import lorrevio.plugins.system.choosegame.ChooseGamePlugin;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ForceDefaultConfigurationInMainWindowMenu;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main window's menus in developer mode.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DevModeMenusTest
{
  static final String FOREGROUND = "Foreground pictures";

  static MainWindowPlugin mainWindow;
  static ForegroundPicturesControlerPlugin foreground;

  /** Starts the program in developer mode and plays a level, until the menus are built. */
  @BeforeClass
  public static void start() throws Exception
  {
    // Removes the choose-game settings file so the start uses the default settings; cleanUp
    // removes it again afterwards.
    chooseGameInitConfiguration().delete();
    useStatistics(DEMO_MARKER, player("Alice"));
    Main.main(new String[] { "-dev" });
    mainWindow = PlayLevelTest.playFirstLevel(field(loadedPlugin(ChooseGamePlugin.class), "selectGameDialog"));
    foreground = loadedPlugin(ForegroundPicturesControlerPlugin.class);
    // Eight items in the foreground menu means the menus are built, and the tests read their items
    // straight away from here on.
    assertTrue(waitFor(() -> menu(FOREGROUND) != null && menu(FOREGROUND).getItemCount() == 8));
  }

  @AfterClass
  public static void cleanUp()
  {
    chooseGameInitConfiguration().delete();
  }

  /**
   * Scans the top-level menus of the frame's menu bar in order and returns the first one whose
   * text matches, or null if none does.
   */
  static JMenu menu(String name)
  {
    JMenuBar l_bar = mainWindow.getFrame().getJMenuBar();
    for (int i = 0; i < l_bar.getMenuCount(); i++)
    {
      if (name.equals(l_bar.getMenu(i).getText()))
      {
        return l_bar.getMenu(i);
      }
    }
    return null;
  }

  static JMenuItem item(JMenu menu, String text)
  {
    for (int i = 0; i < menu.getItemCount(); i++)
    {
      // JMenu.getItem gives null for entries that are not menu items, such as separators, so those
      // are skipped before their text is read.
      if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
      {
        return menu.getItem(i);
      }
    }
    return null;
  }

  static boolean workingIs(String name)
  {
    // Gives false rather than failing while the controller has no working configuration yet, so
    // waitFor can keep polling.
    return foreground.getWorkingConfiguration() != null && name.equals(foreground.getWorkingConfiguration().getName());
  }

  @Test
  public void a_theConfigurationMenuHasEditAndOneItemPerConfigurationAndChangesTheWorkingOne() throws Exception
  {
    JMenu l_menu = menu(FOREGROUND);
    assertEquals("Edit", l_menu.getItem(0).getText());
    assertTrue(item(l_menu, "asian").isSelected());
    assertTrue(workingIs("asian"));

    final JMenuItem l_halloween = item(l_menu, "halloween");
    // The click runs on the event thread, and the new working configuration is only polled for,
    // because the change is not checked as immediate.
    onEdt(() -> l_halloween.doClick());
    assertTrue(waitFor(() -> workingIs("halloween")));

    // The message names the configuration type and the value to force, and the wait checks both
    // that the controller switched and that the menu item followed.
    MessageDispatcher.getInstance().postMessage(new ForceDefaultConfigurationInMainWindowMenu("foregroundpicturesconfiguration", "neutral"));
    assertTrue(waitFor(() -> workingIs("neutral") && item(l_menu, "neutral").isSelected()));
  }

  @Test
  public void b_choosingAnAmbienceMakesItCurrentAndChangesTheConfigurationsItNames() throws Exception
  {
    JMenu l_ambiences = menu("Ambiences");
    // The ambiences menu is expected to hold six entries.
    assertEquals(6, l_ambiences.getItemCount());
    final JMenuItem l_christmas = item(l_ambiences, "Christmas");
    onEdt(() -> l_christmas.doClick());
    assertTrue(waitFor(() -> "Christmas".equals(AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinitionName())));
    // Picking the "Christmas" ambience gives the foreground controller the lower-case
    // configuration "christmas", which then shows as selected in its menu.
    assertTrue(waitFor(() -> workingIs("christmas") && item(menu(FOREGROUND), "christmas").isSelected()));
  }
}
