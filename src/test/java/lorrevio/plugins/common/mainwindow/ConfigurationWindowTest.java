/*
 * Drives, through Swing, the window that the Edit item of a developer-mode configuration menu
 * opens, reusing the main window that DevModeMenusTest starts. Each test clicks the item to open
 * the window and acts through the window's list and buttons. TestSupport answers the option pane
 * dialogs on a helper thread. The test then closes the window and waits until the game's slow
 * refresh rate is back to the value read before opening. Tests run in name order, so the
 * configuration "mine" that c saves is still present in d. Class cleanup deletes its file.
 */
package lorrevio.plugins.common.mainwindow;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.configurations.Configuration;
import lorrevio.configurations.ConfigurationsManager;
import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.utils.ConfigurationWindow;
import lorrevio.plugins.configuration.utils.PanelConfigurationsList;
import lorrevio.properties.PropertyContainer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The configuration window behind the Edit item of a configuration menu, in developer mode.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationWindowTest
{
  /**
   * The configuration type the menu and window edit.
   */
  private static final String TYPE = "foregroundpicturesconfiguration";
  private static MainWindowPlugin mainWindow;
  /**
   * Where a configuration named "mine" is saved, beside the shipped ones. Cleanup deletes it.
   */
  private static File newFile;
  /** The slow refresh rate read before the window opened */
  private static int rateBeforeOpening;

  @BeforeClass
  public static void start() throws Exception
  {
    // Starts the application in developer mode through the other test's setup. This class relies
    // on it for the main window and menus.
    DevModeMenusTest.start();
    mainWindow = DevModeMenusTest.mainWindow;
    // Takes the path of the shipped asian file and swaps the file name, so the new file lands in
    // the same folder.
    newFile = new File(ConfigurationsManager.getInstance().getPathForConfiguration(TYPE, "asian").replace("asian.xml", "mine.xml"));
  }

  @AfterClass
  public static void cleanUp()
  {
    chooseGameInitConfiguration().delete();
    newFile.delete();
  }

  private static JMenu menu()
  {
    return DevModeMenusTest.menu(DevModeMenusTest.FOREGROUND);
  }

  private static boolean workingIs(String name)
  {
    return DevModeMenusTest.workingIs(name);
  }

  private static int slowRefreshRate()
  {
    try
    {
      // Reads the game's private refresh field through reflection, since the tests compare it
      // before, during and after the window.
      return field(mainWindow.getFrame().getGame(), "mSlowRefreshRate");
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** Clicks the menu's Edit item and waits for the window. */
  private static ConfigurationWindow openWindow() throws Exception
  {
    // Read before the click, so close can wait for the window's effect on the rate to be undone.
    rateBeforeOpening = slowRefreshRate();
    onEdt(() -> menu().getItem(0).doClick());
    assertTrue(waitFor(() -> shownWindow() != null));
    return shownWindow();
  }

  /**
   * Closes the window with the button, or its title bar when null, and waits until its closing
   * message has been delivered: the refresh rate is back to the one read before opening.
   */
  private static void close(ConfigurationWindow window, WidgetButton button) throws Exception
  {
    if (button == null)
    {
      // A WINDOW_CLOSING event stands for a click on the title bar's close box.
      onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }
    else
    {
      click(button);
    }
    // Waiting for both conditions means the next test starts only after the closing message has
    // been handled, not just after the window is gone.
    assertTrue(waitFor(() -> !window.isDisplayable() && slowRefreshRate() == rateBeforeOpening));
  }

  private static ConfigurationWindow shownWindow()
  {
    for (Window l_window : Window.getWindows())
    {
      if (l_window instanceof ConfigurationWindow && l_window.isShowing())
      {
        return (ConfigurationWindow) l_window;
      }
    }
    return null;
  }

  private static PanelConfigurationsList list(ConfigurationWindow window)
  {
    // The window shows a single type, so its first configurations panel is the one under test.
    return window.getMainTab().getPanelConfigurationsList().get(0).getKey();
  }

  private static void click(WidgetButton button) throws Exception
  {
    onEdt(() -> ((JButton) button.getComponent()).doClick());
  }

  private static void select(ConfigurationWindow window, String name) throws Exception
  {
    onEdt(() -> list(window).getWidgetConfigurationsList().setSelectedValue(name));
  }

  /** Presses New and gives the name. */
  private static void create(ConfigurationWindow window, String name) throws Exception
  {
    // The answer starts waiting before the click, because pressing New shows the name dialog. Its
    // result is not needed here.
    answerNextDialog(name);
    click(field(list(window), "mButtonNew"));
  }

  /** Presses New, gives the name and answers the refusal. @return the refusal's texts */
  private static String refusal(ConfigurationWindow window, String name) throws Exception
  {
    // Chains two answers: the name prompt, then the message refusing the name. The returned texts
    // are those of the refusal.
    CompletableFuture<String> l_texts = answerNextDialog(name).thenCompose(t -> answerNextDialog(null));
    click(field(list(window), "mButtonNew"));
    return l_texts.get();
  }

  private static PropertyContainer layer(Configuration configuration)
  {
    return configuration.getPropertyContainer().getPropertyContainers("LAYER").get(0);
  }

  @Test
  public void a_editOpensTheTypesWindowAndTheRefreshIsSlowUntilItIsClosed() throws Exception
  {
    final ConfigurationWindow l_window = openWindow();
    assertEquals(DevModeMenusTest.FOREGROUND, l_window.getTitle());
    JTabbedPane l_tabs = (JTabbedPane) l_window.getMainTab().getComponent();
    assertEquals(1, l_tabs.getTabCount());
    assertEquals(DevModeMenusTest.FOREGROUND, l_tabs.getTitleAt(0));
    assertEquals("[asian, christmas, easter, halloween, neutral, wonderland]", list(l_window).getWidgetConfigurationsList().getModel().toString());
    assertTrue(SwingUtilities.isDescendingFrom(l_window.getSubJTabbedPaneForPluginType(TYPE), l_tabs.getComponentAt(0)));
    // While the window is open, the slow refresh rate is one more than before opening.
    assertTrue(waitFor(() -> slowRefreshRate() == rateBeforeOpening + 1));
    close(l_window, null);
  }

  @Test
  public void b_selectingMakesTheWorkingOneAndNewCopiesItUnderAFreeNameAndCancelDropsIt() throws Exception
  {
    ConfigurationWindow l_window = openWindow();
    select(l_window, "easter");
    assertTrue(waitFor(() -> workingIs("easter")));
    // A name of one space is refused as empty, and a name already in the list is refused as used.
    assertTrue(refusal(l_window, " ").contains("The name cannot be empty."));
    assertTrue(refusal(l_window, "halloween").contains("This name is already used."));

    create(l_window, "mine");
    assertEquals("mine", list(l_window).getWidgetConfigurationsList().getSelectedValue());
    // Seven entries: the six shipped configurations plus the new one.
    assertEquals(7, list(l_window).getWidgetConfigurationsList().getSize());
    Map<String, Configuration> l_held = field(list(l_window), "mConfigurationsToApply");
    // The new configuration is a copy of the selected easter one, held until applied.
    assertEquals("data/common/gfx/foreground/easter.png", layer(l_held.get("mine")).getString("TEXTURE_PATH"));

    close(l_window, l_window.getButtonCancel());
    assertFalse(newFile.exists());
    assertFalse(ConfigurationsManager.getInstance().getConfigurationsNames(TYPE).contains("mine"));
    // Cancel drops the new configuration: no file, no name in the manager, and easter stays the
    // working one.
    assertTrue(workingIs("easter"));
  }

  @Test
  public void c_applySavesANewConfigurationBesideTheOthersAndTheMenuListsItInItsGroup() throws Exception
  {
    ConfigurationWindow l_window = openWindow();
    select(l_window, "easter");
    create(l_window, "mine");
    click(l_window.getButtonApply());
    // Apply writes the file and adds the new item last, at index 8, selected and working, while
    // the window stays open.
    assertTrue(waitFor(() -> newFile.exists() && menu().getItemCount() == 9 && workingIs("mine")));
    assertEquals("mine", menu().getItem(8).getText());
    assertTrue(menu().getItem(8).isSelected());
    assertTrue(Files.readString(newFile.toPath()).contains("easter.png"));
    assertTrue(l_window.isDisplayable());
    // The new item joined the menu's group: selecting another item deselects it.
    onEdt(() -> DevModeMenusTest.item(menu(), "easter").setSelected(true));
    assertFalse(menu().getItem(8).isSelected());

    close(l_window, l_window.getButtonOk());
  }

  @Test
  public void d_applyAndOkReplaceAChangedConfigurationInPlace() throws Exception
  {
    ConfigurationsManager l_manager = ConfigurationsManager.getInstance();
    ConfigurationWindow l_window = openWindow();
    // Changes asian twice: depth 7 is applied with the window left open, then depth 8 with OK,
    // which also closes it. Each pass waits until the manager gives back the new depth.
    for (String l_z : new String[] { "7", "8" })
    {
      Configuration l_changed = l_manager.getConfigurationClone(TYPE, "asian");
      layer(l_changed).addSimpleProperty("Z", l_z, true);
      onEdt(() -> list(l_window).addChangedConfiguration(l_changed));
      if (l_z.equals("7"))
      {
        click(l_window.getButtonApply());
      }
      else
      {
        close(l_window, l_window.getButtonOk());
      }
      assertTrue(waitFor(() -> l_z.equals(layer(l_manager.getConfigurationClone(TYPE, "asian")).getString("Z"))));
    }
    // Seven names remain: the six shipped plus "mine" from test c. Replacing asian in place added
    // no name.
    assertEquals(7, l_manager.getConfigurationsNames(TYPE).size());
  }
}
