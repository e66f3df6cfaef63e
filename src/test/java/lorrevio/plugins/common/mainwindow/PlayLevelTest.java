/*
 * Starts the program in normal mode, clicks the first level on the choose-game map, and checks
 * what playing a level sets up: the loaded plugins, the model's level values, the loading window,
 * upper-panel buttons, the title, audio streams, canvas edges, key forwarding, and the return to
 * the choose-game window on close. Tests run in name order and share the static mainWindow. a_
 * opens it, the tests after it use it, and e_ closes and reopens it. DevModeMenusTest reuses
 * playFirstLevel to reach the same main window.
 */
package lorrevio.plugins.common.mainwindow;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import lorrevio.Main;
import lorrevio.model.Model;
import lorrevio.plugins.PluginManager;
import lorrevio.plugins.common.audio.AudioPlugin;
import lorrevio.plugins.common.foregroundpicturescontroler.ForegroundPicturesControlerPlugin;
import lorrevio.plugins.system.choosegame.ChooseGamePlugin;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.audio.AudioMusicPlay;
import lorrevio.utils.messages.audio.AudioStop;
import lorrevio.utils.messages.inputs.InputKeyTyped;
import lorrevio.utils.messages.system.ChangeMainWindowUpperPaneBackground;
import lorrevio.utils.messages.system.CreateApplicationControlButton;
import lorrevio.utils.messages.system.FinishApplicationControlButton;
import lorrevio.utils.messages.system.ResetApplicationControlButtons;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A level played from the choose-game window, as a user clicks it, in normal mode.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayLevelTest
{
  private static JFrame chooseGameWindow;
  private static MainWindowPlugin mainWindow;

  @BeforeClass
  public static void start() throws Exception
  {
    chooseGameInitConfiguration().delete();
    useStatistics(DEMO_MARKER, player("Alice"));
    Main.main(new String[0]);
    // The choose-game window is read from the plugin's selectGameDialog field once, and every test
    // uses it to start or find levels.
    chooseGameWindow = field(loadedPlugin(ChooseGamePlugin.class), "selectGameDialog");
  }

  @AfterClass
  public static void cleanUp()
  {
    chooseGameInitConfiguration().delete();
  }

  /** Presses the first level of the map, as a user does, and waits for the main window. */
  static MainWindowPlugin playFirstLevel(JFrame chooseGameWindow) throws Exception
  {
    JLabel l_map = field(chooseGameWindow, "scenarioBackground");
    // The map label's first child is the marker of the first level.
    final JLabel l_level = (JLabel) l_map.getComponent(0);
    // Only a press of the first button at (5, 5) is sent, with no release or click, so the marker
    // is expected to react to the press alone.
    onEdt(() -> l_level.dispatchEvent(new MouseEvent(l_level, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    // Errors while the plugin is still loading count as not ready, so the poll goes on instead of
    // failing.
    assertTrue(waitFor(() -> {
      try
      {
        return loadedPlugin(MainWindowPlugin.class) != null && loadedPlugin(MainWindowPlugin.class).getFrame().isVisible();
      }
      catch (Exception e)
      {
        return false;
      }
    }));
    return loadedPlugin(MainWindowPlugin.class);
  }

  private static void post(Message msg)
  {
    MessageDispatcher.getInstance().postMessage(msg);
  }

  @Test
  public void a_aLevelLoadsTheGamePluginsAndOpensTheMainWindowUntilTheFirstFrames() throws Exception
  {
    mainWindow = playFirstLevel(chooseGameWindow);
    assertFalse(chooseGameWindow.isVisible());
    assertNotNull(loadedPlugin(ForegroundPicturesControlerPlugin.class));
    assertNotNull(loadedPlugin(AudioPlugin.class));
    Model l_model = PluginManager.getInstance().getModel();
    // With Alice having no games, the first level is current, the other four are queued in order,
    // and her best score is 0.
    assertEquals("L_01_turtle", l_model.getString("CURRENT_LEVEL"));
    assertEquals("[L_02_dragon, L_03_pagoda, L_04_lotus, L_05_bamboo]", l_model.getObject("LIST_OF_MAHJONG_LEVELS_TO_PLAY").toString());
    assertEquals(0, l_model.getInt("CURRENT_BEST_SCORE_FOR_LEVEL"));

    // The loading window closes and the normal cursor comes back after the first frames.
    final JFrame l_loading = field(loadedPlugin(ChooseGamePlugin.class), "loadingWindow");
    assertNotNull(l_loading);
    // The loading window is disposed, not just hidden, so it stops being displayable.
    assertTrue(waitFor(() -> !l_loading.isDisplayable()));
    assertEquals(Cursor.DEFAULT_CURSOR, mainWindow.getFrame().getCursor().getType());
    // The controller publishes the layers of its working configuration on each frame.
    assertTrue(waitFor(() -> l_model.getObject("FOREGROUND_PICTURES_LAYERS") != null));
    // The working configuration published on start holds exactly one layer.
    assertEquals(1, ((Collection<?>) l_model.getObject("FOREGROUND_PICTURES_LAYERS")).size());
  }

  @Test
  public void b_upperPanelButtonsPostTheirMessageAndTheModelPauses() throws Exception
  {
    final MainFrame l_frame = mainWindow.getFrame();
    // Both buttons post the GamePaused message class by name. The second one's icon file does not
    // exist, yet it still counts among the two buttons.
    post(new CreateApplicationControlButton("Pause", "Pause the game", "data/choosegame/icon.png", "lorrevio.utils.messages.game.GamePaused"));
    post(new CreateApplicationControlButton("Help", "Show the help", "absent.png", "lorrevio.utils.messages.game.GamePaused"));
    post(new FinishApplicationControlButton());
    assertTrue(waitFor(() -> l_frame.getUpperPanel().getComponentCount() == 2));
    final JButton l_pause = (JButton) l_frame.getUpperPanel().getComponent(0);
    assertEquals("Pause", l_pause.getText());

    // Two clicks on the same button must flip the model's GamePaused value to "true" and back to
    // "false".
    onEdt(() -> l_pause.doClick());
    assertTrue(waitFor(() -> "true".equals(mainWindow.getModel().getString("GamePaused"))));
    onEdt(() -> l_pause.doClick());
    assertTrue(waitFor(() -> "false".equals(mainWindow.getModel().getString("GamePaused"))));

    // The background is changed before the reset. The reset only removes the buttons, so the new
    // 32-pixel picture is still there to check.
    post(new ChangeMainWindowUpperPaneBackground("data/choosegame/icon.png"));
    post(new ResetApplicationControlButtons());
    assertTrue(waitFor(() -> l_frame.getUpperPanel().getComponentCount() == 0));
    // The upper panel now paints the 32x32 icon instead of its 1920x82 picture.
    assertEquals(32, ((BufferedImage) field(l_frame.getUpperPanel(), "m_image")).getWidth());
  }

  @Test
  public void c_theTitleShowsScoreAndTimeOnceTheModelHoldsThem() throws Exception
  {
    Model l_model = mainWindow.getModel();
    // Worked example for the title: score 120 against a best of 900, and 125.5 seconds shown as
    // 02:05, since 125 s is 2 min 5 s and the fraction is dropped.
    l_model.addSimpleProperty("CURRENT_BEST_SCORE_FOR_LEVEL", 900, true);
    l_model.addSimpleProperty("HUSCORE_SCORE", 120, true);
    l_model.addSimpleProperty("HUSCORE_TIME", 125.5f, true);
    assertTrue(waitFor(() -> mainWindow.getFrame().getTitle().contains("Score: 120/900, Time: 02:05/")));
    assertTrue(mainWindow.getFrame().getTitle().contains(" - Turtle - "));
    l_model.removeSimpleProperty("HUSCORE_TIME");
  }

  @Test
  public void d_theAudioPluginPlaysAndStopsMusic() throws Exception
  {
    String l_music = "data/choosegame/choosegamesimplified/menu_select_4.mp3";
    // The audio plugin's streams map is keyed by file path. Playing adds the path, and stopping
    // must leave the map empty.
    Map<String, ?> l_streams = field(loadedPlugin(AudioPlugin.class), "streams");
    post(new AudioMusicPlay(l_music));
    assertTrue(waitFor(() -> l_streams.containsKey(l_music)));
    post(new AudioStop(l_music));
    assertTrue(waitFor(() -> l_streams.isEmpty()));
  }

  @Test
  public void d2_theCanvasGivesItsEdgesToTheModelAndForwardsTypedCharacters() throws Exception
  {
    Model l_model = mainWindow.getModel();
    assertTrue(l_model.getInt("CANVAS_HEIGHT") > 0);
    // The model's bottom edge must equal top plus height.
    assertEquals(l_model.getInt("CANVAS_TOP") + l_model.getInt("CANVAS_HEIGHT"), l_model.getInt("CANVAS_BOTTOM"));

    final AtomicInteger l_typed = new AtomicInteger();
    // Records the key code of each InputKeyTyped. The cast holds because the observer is attached
    // for that message class only.
    MessageObserver l_observer = new MessageObserver()
    {
      public void onMessage(Message msg)
      {
        l_typed.set(((InputKeyTyped) msg).getKeyCode());
      }
    };
    MessageDispatcher.getInstance().attachObserver(l_observer, InputKeyTyped.class);
    final Canvas l_canvas = mainWindow.getFrame().getGame().getCanvas();
    // The typed event has no key code, VK_UNDEFINED, only the character 'a', so the expected code
    // 'a' (97) shows the canvas forwards the character as the code.
    onEdt(() -> l_canvas.dispatchEvent(new KeyEvent(l_canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a')));
    assertTrue(waitFor(() -> l_typed.get() == 'a'));
    // Detaches the observer so it does not keep receiving key messages in later tests.
    MessageDispatcher.getInstance().detachObserver(l_observer);
  }

  @Test
  public void e_closingTheMainWindowBringsBackTheChooseGameWindowForAnotherLevel() throws Exception
  {
    // Runs twice to show that closing and replaying can repeat, and it leaves a fresh main window
    // open at the end.
    for (int i = 0; i < 2; i++)
    {
      final MainFrame l_frame = mainWindow.getFrame();
      // WINDOW_CLOSING is what the frame's close button sends.
      onEdt(() -> l_frame.dispatchEvent(new WindowEvent(l_frame, WindowEvent.WINDOW_CLOSING)));
      assertTrue(waitFor(() -> chooseGameWindow.isVisible()));
      // Closing unloads the main-window and audio plugins, and the frame is disposed.
      assertNull(loadedPlugin(MainWindowPlugin.class));
      assertNull(loadedPlugin(AudioPlugin.class));
      assertFalse(l_frame.isDisplayable());
      mainWindow = playFirstLevel(chooseGameWindow);
    }
  }
}
