/*
 * Starts the whole game through Main with a prepared statistics file, then drives the choose-game
 * window's profile dialog and its close sequence from the test thread. The plug-in and its window
 * are read once in start and shared by every test, which run in name order because later tests
 * depend on players added or removed earlier and on the file replaced in c. Buttons that open
 * modal dialogs are clicked with invokeLater, and answerNextDialog futures set up beforehand
 * answer the dialogs in sequence. The last test installs a security manager so the final
 * System.exit is recorded instead of ending the JVM.
 */
package lorrevio.plugins.system.choosegame;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.properties.PropertyContainer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The profile window opened from the choose-game window, and quitting the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileAndQuitTest
{
  /**
   * Path of the prepared statistics file, read back directly after players change.
   */
  private static File statistics;
  private static ChooseGamePlugin plugin;
  private static ChooseGameDialogSimplifiedScenario window;
  /**
   * Written by the checkExit override on whichever thread exits, and polled by the test thread,
   * hence volatile.
   */
  private static volatile Integer exitStatus = null;

  @BeforeClass
  public static void start() throws Exception
  {
    // No saved choose-game settings exist, so the quit test sees a file written by this run.
    chooseGameInitConfiguration().delete();
    // Bob's entries: three in mode 1 lasting 100, 90 and 50 s, two of them won, plus a won mode-8
    // entry of 10 s that the profile must leave out.
    statistics = useStatistics(DEMO_MARKER, player("Alice"),
        player("Bob", entry("L_01_turtle", 1, 20260101, 1, true, 900, 100), entry("L_02_dragon", 1, 20260101, 1, true, 800, 90),
            entry("L_03_pagoda", 1, 20260101, 1, false, 0, 50), entry("L_01_turtle", 8, 20260101, 1, true, 300, 10)));
    // Main.main returns after start-up, so the plug-in can then be looked up among the loaded
    // ones.
    Main.main(new String[0]);
    plugin = loadedPlugin(ChooseGamePlugin.class);
    window = field(plugin, "selectGameDialog");
    final JComboBox l_players = field(window, "comboPlayer");
    // The profile shows the selected player, so Bob is chosen before any test runs.
    onEdt(() -> l_players.setSelectedItem("Bob"));
  }

  @AfterClass
  public static void cleanUp()
  {
    // Clears the manager installed by the quit test.
    System.setSecurityManager(null);
    chooseGameInitConfiguration().delete();
  }

  /** Clicks the profile button and waits for the statistics window. */
  private static StatisticsDialog openProfile() throws Exception
  {
    final JButton l_profile = field(window, "buttonProfile");
    // invokeLater because the profile dialog is modal and doClick would not return while it shows.
    SwingUtilities.invokeLater(() -> l_profile.doClick());
    assertTrue(waitFor(() -> profile() != null));
    return profile();
  }

  private static StatisticsDialog profile()
  {
    for (Window l_window : Window.getWindows())
    {
      if (l_window instanceof StatisticsDialog && l_window.isShowing())
      {
        return (StatisticsDialog) l_window;
      }
    }
    return null;
  }

  private static String summary(StatisticsDialog dialog) throws Exception
  {
    String l_text = "";
    for (String l_label : new String[] { "m_labelPlayer", "m_labelPlayed", "m_labelWon", "m_labelLost", "m_labelTime" })
    {
      // One label's text per line, in the order player, played, won, lost, time.
      l_text += ((JLabel) field(dialog, l_label)).getText() + "\n";
    }
    return l_text;
  }

  private static void press(StatisticsDialog dialog, String button)
  {
    // Clicked later on the event thread; each caller waits for the effect itself.
    SwingUtilities.invokeLater(() -> findButton(dialog, button).doClick());
  }

  @Test
  public void a_theProfileShowsTheCurrentPlayersStatisticsInTheMode() throws Exception
  {
    StatisticsDialog l_dialog = openProfile();
    assertTrue(l_dialog.isModal());
    // Worked numbers: only the three mode-1 entries count, 2 won and 1 lost, and 100 + 90 + 50 =
    // 240 s shows as 00:04:00.
    assertEquals("Player: Bob\nGames played: 3\nGames won: 2\nGames lost: 1\nTotal playing time: 00:04:00\n", summary(l_dialog));
    JTable l_levels = findTable(l_dialog);
    // Two rows, one for each level with a won game; the turtle row shows score 900 and 100 s as
    // 00:01:40.
    assertEquals(2, l_levels.getRowCount());
    assertEquals("Turtle", l_levels.getValueAt(0, 0));
    assertEquals(900, l_levels.getValueAt(0, 1));
    assertEquals("00:01:40", l_levels.getValueAt(0, 2));
    press(l_dialog, "Close");
    assertTrue(waitFor(() -> profile() == null));
  }

  private static JTable findTable(StatisticsDialog dialog) throws Exception
  {
    // The levels table is taken from the content pane's second component, which must be a scroll
    // pane.
    return (JTable) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(1)).getViewport().getView();
  }

  @Test
  public void b_aPlayerIsAddedThenRemovedAndTheWindowReadsThePlayersAgain() throws Exception
  {
    StatisticsDialog l_dialog = openProfile();
    // The first prompt gets the taken name Bob, the refusal message is acknowledged, and the
    // repeated prompt gets Dan. Every future is registered before the click, so no dialog is
    // missed.
    CompletableFuture<String> l_refused = answerNextDialog("Bob").thenCompose(p_text -> answerNextDialog(null));
    CompletableFuture<String> l_added = l_refused.thenCompose(p_text -> answerNextDialog("Dan"));
    press(l_dialog, "Add a player");
    assertTrue(l_refused.get(10, TimeUnit.SECONDS).contains("already used"));
    l_added.get(10, TimeUnit.SECONDS);
    // The added player becomes current and the profile relabels itself.
    assertTrue(waitFor(() -> "Dan".equals(plugin.getCurrentPlayerName())));
    assertTrue(waitFor(() -> ((JLabel) fieldQuietly(l_dialog, "m_labelPlayer")).getText().equals("Player: Dan")));

    // The confirmation is answered with its Yes button, and its text must mention removing.
    CompletableFuture<String> l_confirm = answerNextDialog(null, "Yes");
    press(l_dialog, "Remove this player");
    assertTrue(l_confirm.get(10, TimeUnit.SECONDS).contains("remove"));
    assertTrue(waitFor(() -> "Alice".equals(plugin.getCurrentPlayerName())));
    press(l_dialog, "Close");
    assertTrue(waitFor(() -> profile() == null));
    onEdt(() -> { });

    JComboBox l_players = field(window, "comboPlayer");
    // After the profile closes, the choose-game window shows two players with Alice selected.
    assertEquals(2, l_players.getItemCount());
    assertEquals("Alice", l_players.getSelectedItem());
    Statistics l_saved = new Statistics();
    l_saved.constructFromXML(statistics.getPath(), false);
    // The file on disk lists only the two remaining players, so the removal was saved.
    assertEquals("[Alice, Bob]", l_saved.getAListOfPlayers(true).toString());
  }

  private static Object fieldQuietly(Object object, String name)
  {
    try
    {
      return field(object, name);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Test
  public void c_removingTheLastPlayerAsksForANewOne() throws Exception
  {
    // A new file holding a single player replaces the old one, and plug-in and window are pointed
    // at it before the profile opens.
    useStatistics(DEMO_MARKER, player("Eve"));
    plugin.setCurrentPlayerName("Eve");
    window.initializeStatistics();
    StatisticsDialog l_dialog = openProfile();
    // Removing the only player, confirmed with Yes, is followed by a name prompt whose answer
    // becomes current.
    CompletableFuture<String> l_new = answerNextDialog(null, "Yes").thenCompose(p_text -> answerNextDialog("Fay"));
    press(l_dialog, "Remove this player");
    l_new.get(10, TimeUnit.SECONDS);
    assertTrue(waitFor(() -> "Fay".equals(plugin.getCurrentPlayerName())));
    press(l_dialog, "Close");
    assertTrue(waitFor(() -> profile() == null));
  }

  @Test
  public void d_quittingAsksThenShowsTheStatisticsDestroysThePluginsAndExits() throws Exception
  {
    // Stays installed until cleanUp; it allows everything but turns System.exit into a recorded
    // status and an exception.
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission p_permission)
      {
      }

      public void checkExit(int p_status)
      {
        exitStatus = p_status;
        throw new SecurityException("exit " + p_status);
      }
    });
    // Registered before the close event; answering No must leave the window open with exit
    // uncalled.
    CompletableFuture<String> l_no = answerNextDialog(null, "No");
    // A WINDOW_CLOSING event acts like the user closing the window.
    SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertTrue(l_no.get(10, TimeUnit.SECONDS).contains("quit"));
    onEdt(() -> { });
    assertTrue(window.isVisible());
    assertNull(exitStatus);

    CompletableFuture<String> l_yes = answerNextDialog(null, "Yes");
    SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    l_yes.get(10, TimeUnit.SECONDS);
    // After Yes, the statistics window appears in its quitting form, titled 'Your statistics' and
    // without the add-player button.
    assertTrue(waitFor(() -> profile() != null));
    assertEquals("Your statistics", profile().getTitle());
    assertNull(findButton(profile(), "Add a player"));
    press(profile(), "Quit");

    // Quit ends with status 0, and the choose-game plug-in is no longer loaded.
    assertTrue(waitFor(() -> exitStatus != null));
    assertEquals(Integer.valueOf(0), exitStatus);
    assertNull(loadedPlugin(ChooseGamePlugin.class));
    // The init configuration deleted in start has been written on quit with the current player and
    // game mode 1.
    XMLConfigurationBuilder l_saved = new XMLConfigurationBuilder(chooseGameInitConfiguration().getPath());
    assertTrue(l_saved.loadConfiguration());
    PropertyContainer l_settings = l_saved.getConfigurationClone().getPropertyContainer();
    assertEquals(plugin.getCurrentPlayerName(), l_settings.getString("LAST_ACTIVE_PLAYER"));
    assertEquals("1", l_settings.getString("GAME_MODE"));
  }
}
