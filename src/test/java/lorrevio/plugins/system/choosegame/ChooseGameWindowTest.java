/*
 * Starts the program through new Main() with a statistics file in which Alice has no games and Bob
 * has two novice wins and one loss. It then drives the choose-game window: the players combo,
 * level map icons per player and mode, theme and registration buttons, Main.myTestFunc's printed
 * messages, and the language combo. The static plugin, dialog and statistics are shared, and tests
 * run in name order. g_ shuts the application down and checks the saved language.
 */
package lorrevio.plugins.system.choosegame;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.system.ShutdownApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program started as lorrevio.Main starts it, with a statistics file holding two players.
 * The last test shuts the application down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChooseGameWindowTest
{
  private static Main main;
  private static File statistics;
  private static ChooseGamePlugin plugin;
  private static ChooseGameDialogSimplifiedScenario dialog;

  @BeforeClass
  public static void start() throws Exception
  {
    // Removes the saved choose-game settings so the start uses the defaults. g_ later checks the
    // file written at shutdown.
    chooseGameInitConfiguration().delete();
    statistics = useStatistics(DEMO_MARKER, player("Alice"),
        player("Bob", entry("L_01_turtle", 1, 20260101, 1, true, 900, 100), entry("L_02_dragon", 1, 20260101, 1, true, 800, 90),
            entry("L_03_pagoda", 1, 20260101, 1, false, 0, 50)));
    main = new Main();
    plugin = loadedPlugin(ChooseGamePlugin.class);
    dialog = field(plugin, "selectGameDialog");
  }

  @AfterClass
  public static void cleanUp()
  {
    chooseGameInitConfiguration().delete();
  }

  /** @return the icons of the level markers, in step order */
  private static Icon[] levelIcons() throws Exception
  {
    JLabel l_map = field(dialog, "scenarioBackground");
    Icon[] l_icons = new Icon[l_map.getComponentCount()];
    for (int i = 0; i < l_icons.length; i++)
    {
      l_icons[i] = ((JLabel) l_map.getComponent(i)).getIcon();
    }
    return l_icons;
  }

  /**
   * Expects exactly five level markers. Each expected value is either the name of a dialog field
   * holding an icon or null for a marker with no icon. Icons are compared by identity, so a marker
   * must use the dialog's own icon instance.
   */
  private static void assertMap(Object... expected) throws Exception
  {
    Icon[] l_icons = levelIcons();
    assertEquals(5, l_icons.length);
    for (int i = 0; i < expected.length; i++)
    {
      Object l_icon = (expected[i] == null) ? null : field(dialog, (String) expected[i]);
      assertSame("step " + i, l_icon, l_icons[i]);
    }
  }

  private static final String ALLOWED = "l_layoutAllowedImage";
  private static final String FORBIDDEN = "l_layoutForbiddenImage";

  @Test
  public void a_startShowsTheWindowWithThePlayers() throws Exception
  {
    assertTrue(dialog.isVisible());
    JComboBox l_players = field(dialog, "comboPlayer");
    assertEquals(2, l_players.getItemCount());
    assertEquals("Alice", l_players.getItemAt(0));
    assertEquals("Bob", l_players.getItemAt(1));
    // The first player in the combo becomes the current player.
    assertEquals("Alice", plugin.getCurrentPlayerName());
    assertEquals("Asian", ((GameScenario) field(dialog, "currentScenario")).title);
  }

  @Test
  public void b_theLevelMapMarksStepsFromThePlayersStatistics() throws Exception
  {
    // Alice has won nothing: only the first step is open, and the start indicator is on it.
    assertMap(ALLOWED, FORBIDDEN, FORBIDDEN, FORBIDDEN, FORBIDDEN);
    assertNotNull(((JLabel) field(dialog, "m_labelStart")).getIcon());

    final JComboBox l_players = field(dialog, "comboPlayer");
    onEdt(() -> l_players.setSelectedItem("Bob"));
    assertEquals("Bob", plugin.getCurrentPlayerName());
    // Bob won the first two: they are done, the third is open, the rest forbidden; two medals.
    assertMap(null, null, ALLOWED, FORBIDDEN, FORBIDDEN);
    // One medal per won level: Bob's two wins fill the first two labels, and his lost third level
    // leaves the third one empty.
    JLabel[] l_medals = field(dialog, "m_medals");
    assertNotNull(l_medals[0].getIcon());
    assertNotNull(l_medals[1].getIcon());
    assertNull(l_medals[2].getIcon());
  }

  @Test
  public void c_difficultyButtonsChangeTheModeAndRedrawTheMap() throws Exception
  {
    final JComboBox l_players = field(dialog, "comboPlayer");
    onEdt(() -> l_players.setSelectedItem("Bob"));
    // Expert mode is 8, children 32 and novice 1. Going back to novice brings Bob's novice
    // progress back onto the map.
    click("buttonDifficultyExpert");
    assertEquals(8, plugin.getGameMode());
    // Bob's wins are novice games: in expert mode the map starts over.
    assertMap(ALLOWED, FORBIDDEN, FORBIDDEN, FORBIDDEN, FORBIDDEN);
    click("buttonDifficultyChildren");
    assertEquals(32, plugin.getGameMode());
    click("buttonDifficultyNovice");
    assertEquals(1, plugin.getGameMode());
    assertMap(null, null, ALLOWED, FORBIDDEN, FORBIDDEN);
  }

  private static void click(String buttonField) throws Exception
  {
    final AbstractButton l_button = field(dialog, buttonField);
    onEdt(() -> l_button.doClick());
  }

  @Test
  public void d_themeButtonsLoadTheirMapAndTheBonusThemeStaysLocked() throws Exception
  {
    final JButton[] l_themes = field(dialog, "buttonsTheme");
    // The third theme button, index 2, loads the "Wonderland" scenario and also makes it the
    // current ambience.
    onEdt(() -> l_themes[2].doClick());
    assertEquals("Wonderland", ((GameScenario) field(dialog, "currentScenario")).title);
    assertEquals("Wonderland", AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinitionName());

    CompletableFuture<String> l_message = answerNextDialog(null);
    // The click is queued with invokeLater so this thread stays free to receive the message of the
    // dialog the click opens.
    SwingUtilities.invokeLater(() -> l_themes[5].doClick());
    assertTrue(l_message.get(10, TimeUnit.SECONDS).contains("unlock"));
    // An empty task on the event thread makes the events queued before it, the rest of the click
    // included, finish before the scenario is checked.
    onEdt(() -> { });
    assertEquals("Wonderland", ((GameScenario) field(dialog, "currentScenario")).title);
  }

  @Test
  public void e_aWrongRegistrationCodeIsRefused() throws Exception
  {
    final JButton l_button = field(dialog, "buttonEnterRegistration");
    String l_before = Files.readString(statistics.toPath());
    // Two dialogs follow each other: the first gets the code "123", and the second, whose text is
    // what the future gives, is answered with null and must mention "wrong".
    CompletableFuture<String> l_answers = answerNextDialog("123").thenCompose(p_text -> answerNextDialog(null));
    SwingUtilities.invokeLater(() -> l_button.doClick());
    assertTrue(l_answers.get(10, TimeUnit.SECONDS).contains("wrong"));
    onEdt(() -> { });
    assertFalse(ChooseGameDialogSimplifiedScenario.s_isRegistered);
    // A refused code must leave the statistics file byte for byte the same and the registration
    // button still shown.
    assertEquals(l_before, Files.readString(statistics.toPath()));
    assertTrue(l_button.isVisible());
  }

  @Test
  public void f_myTestFuncDeliversTheScheduledMessagesThenDetaches() throws Exception
  {
    PrintStream l_out = System.out;
    ByteArrayOutputStream l_captured = new ByteArrayOutputStream();
    // Captures everything myTestFunc prints, and the finally block puts the real System.out back
    // even if the call throws.
    System.setOut(new PrintStream(l_captured, true));
    try
    {
      main.myTestFunc();
    }
    finally
    {
      System.setOut(l_out);
    }
    String l_text = l_captured.toString();
    // Three observers (one attached twice) get InputKeyDown: once at once, then 1 + 8 scheduled times.
    assertEquals(30, count(l_text, "MyObserver: InputKeyDown(4)"));
    assertEquals(30, count(l_text, "MyObserver: InputKeyDown(6)"));
    // One observer gets InputMouseEntered: once at once, then 1 + 6 scheduled times.
    assertEquals(8, count(l_text, "MyObserver: InputMouseEntered(LEFT, 10, 50)"));
    // The marker line must be printed, since indexOf gives -1 without it and substring(-1) throws.
    // Nothing after it may be a delivery.
    String l_after = l_text.substring(l_text.indexOf("After removing observers:"));
    assertFalse(l_after.contains("MyObserver"));
    assertFalse(l_after.contains("InputKeyDown"));
  }

  private static int count(String text, String part)
  {
    // A limit of -1 keeps trailing empty parts, so the number of parts minus one is the number of
    // occurrences, including one at the very end. Pattern.quote makes the parentheses literal. For
    // example, "xAx" split on "x" gives three parts, which means two occurrences.
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void g_theLanguageComboRelabelsTheWindowAndIsKeptForTheNextStart() throws Exception
  {
    final JComboBox l_languages = field(dialog, "comboLanguage");
    final JButton l_profile = field(dialog, "buttonProfile");
    // Index 1 relabels the profile button "Profil" and index 0 brings back "Edit profile". The
    // test ends on 1, so that is the value to be saved.
    onEdt(() -> l_languages.setSelectedIndex(1));
    assertEquals("Profil", l_profile.getText());
    onEdt(() -> l_languages.setSelectedIndex(0));
    assertEquals("Edit profile", l_profile.getText());
    onEdt(() -> l_languages.setSelectedIndex(1));

    // The shutdown message is dispatched on this thread, so the settings are written before the
    // file is read back.
    MessageDispatcher.getInstance().postMessage(new ShutdownApplication());
    MessageDispatcher.getInstance().dispatchMessages();
    XMLConfigurationBuilder l_saved = new XMLConfigurationBuilder(chooseGameInitConfiguration().getPath());
    assertTrue(l_saved.loadConfiguration());
    PropertyContainer l_settings = l_saved.getConfigurationClone().getPropertyContainer();
    // The language index is stored as the string "1".
    assertEquals("1", l_settings.getString("LANGUAGE_INDEX"));
  }
}
