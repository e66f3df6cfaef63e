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
  private static final String TYPE = "foregroundpicturesconfiguration";
  private static MainWindowPlugin mainWindow;
  private static File newFile;

  @BeforeClass
  public static void start() throws Exception
  {
    DevModeMenusTest.start();
    mainWindow = DevModeMenusTest.mainWindow;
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
    onEdt(() -> menu().getItem(0).doClick());
    assertTrue(waitFor(() -> shownWindow() != null));
    return shownWindow();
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
    answerNextDialog(name);
    click(field(list(window), "mButtonNew"));
  }

  /** Presses New, gives the name and answers the refusal. @return the refusal's texts */
  private static String refusal(ConfigurationWindow window, String name) throws Exception
  {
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
    final int l_rate = slowRefreshRate();
    final ConfigurationWindow l_window = openWindow();
    assertEquals(DevModeMenusTest.FOREGROUND, l_window.getTitle());
    JTabbedPane l_tabs = (JTabbedPane) l_window.getMainTab().getComponent();
    assertEquals(1, l_tabs.getTabCount());
    assertEquals(DevModeMenusTest.FOREGROUND, l_tabs.getTitleAt(0));
    assertEquals("[asian, christmas, easter, halloween, neutral, wonderland]", list(l_window).getWidgetConfigurationsList().getModel().toString());
    assertTrue(SwingUtilities.isDescendingFrom(l_window.getSubJTabbedPaneForPluginType(TYPE), l_tabs.getComponentAt(0)));
    assertTrue(waitFor(() -> slowRefreshRate() == l_rate + 1));

    onEdt(() -> l_window.dispatchEvent(new WindowEvent(l_window, WindowEvent.WINDOW_CLOSING)));
    assertTrue(waitFor(() -> !l_window.isDisplayable() && slowRefreshRate() == l_rate));
  }

  @Test
  public void b_selectingAConfigurationMakesItTheWorkingOne() throws Exception
  {
    ConfigurationWindow l_window = openWindow();
    select(l_window, "halloween");
    assertTrue(waitFor(() -> workingIs("halloween")));
    click(l_window.getButtonCancel());
    assertTrue(waitFor(() -> !l_window.isDisplayable()));
  }

  @Test
  public void c_newCopiesTheSelectedOneUnderAFreeNameAndCancelDropsIt() throws Exception
  {
    final int l_rate = slowRefreshRate();
    ConfigurationWindow l_window = openWindow();
    select(l_window, "easter");
    assertTrue(waitFor(() -> workingIs("easter")));
    assertTrue(refusal(l_window, " ").contains("The name cannot be empty."));
    assertTrue(refusal(l_window, "halloween").contains("This name is already used."));

    create(l_window, "mine");
    assertEquals("mine", list(l_window).getWidgetConfigurationsList().getSelectedValue());
    assertEquals(7, list(l_window).getWidgetConfigurationsList().getSize());
    Map<String, Configuration> l_held = field(list(l_window), "mConfigurationsToApply");
    assertEquals("data/common/gfx/foreground/easter.png", layer(l_held.get("mine")).getString("TEXTURE_PATH"));

    click(l_window.getButtonCancel());
    assertTrue(waitFor(() -> !l_window.isDisplayable() && slowRefreshRate() == l_rate));
    assertFalse(newFile.exists());
    assertFalse(ConfigurationsManager.getInstance().getConfigurationsNames(TYPE).contains("mine"));
    assertTrue(workingIs("easter"));
  }

  @Test
  public void d_applySavesANewConfigurationBesideTheOthersAndTheMenuListsIt() throws Exception
  {
    ConfigurationWindow l_window = openWindow();
    select(l_window, "easter");
    create(l_window, "mine");
    click(l_window.getButtonApply());
    assertTrue(waitFor(() -> newFile.exists() && menu().getItemCount() == 9 && workingIs("mine")));
    assertEquals("mine", menu().getItem(8).getText());
    assertTrue(menu().getItem(8).isSelected());
    assertTrue(Files.readString(newFile.toPath()).contains("easter.png"));
    assertTrue(l_window.isDisplayable());

    click(l_window.getButtonOk());
    assertTrue(waitFor(() -> !l_window.isDisplayable()));
  }

  @Test
  public void e_applyAndOkReplaceAChangedConfigurationInPlace() throws Exception
  {
    ConfigurationsManager l_manager = ConfigurationsManager.getInstance();
    ConfigurationWindow l_window = openWindow();
    for (String l_z : new String[] { "7", "8" })
    {
      Configuration l_changed = l_manager.getConfigurationClone(TYPE, "asian");
      layer(l_changed).addSimpleProperty("Z", l_z, true);
      onEdt(() -> list(l_window).addChangedConfiguration(l_changed));
      click(l_z.equals("7") ? l_window.getButtonApply() : l_window.getButtonOk());
      assertTrue(waitFor(() -> l_z.equals(layer(l_manager.getConfigurationClone(TYPE, "asian")).getString("Z"))));
    }
    assertFalse(l_window.isDisplayable());
    assertEquals(7, l_manager.getConfigurationsNames(TYPE).size());
  }
}
