/*
 * Runs the choose-game step of the program. On initialize it starts the BASS audio library,
 * subscribes to quit and first-frame messages, and restores the language index, last player and
 * game mode from the init configuration. It also builds the selection dialog, which is shown when
 * the SHOW_CHOOSE_GAME_DIALOG token arrives. The dialog must call setConfigurationsOfLevelToLoad
 * and setGameScenario before loadGame. loadGame publishes the chosen level data into the Model and
 * loads the game's plugins on a background thread. When a QuitCurrentGame message arrives, those
 * plugins are unloaded and the dialog is shown again.
 */
package lorrevio.plugins.system.choosegame;

import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.model.Model;
import lorrevio.plugins.Plugin;
import lorrevio.plugins.PluginManager;
import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.system.FirstFrameRendered;
import lorrevio.utils.messages.system.QuitCurrentGame;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.jouvieje.bass.Bass;
import org.jouvieje.bass.Init;
import org.jouvieje.bass.defines.VERSIONS;
import org.jouvieje.bass.exceptions.InitException;

/**
 * Select a game to play dialog
 */
public class ChooseGamePlugin extends Plugin
{
  /**
   * Created at the end of initialize and nulled in destroy, so token handling and quit handling
   * depend on initialize having run first.
   */
  private ChooseGameDialogSimplifiedScenario selectGameDialog = null;
  /**
   * Plugins of the running game; the loadGame thread replaces this list, and quit handling unloads
   * and empties it.
   */
  private ArrayList<Plugin> loadedPlugins = new ArrayList<Plugin>();
  LoadingWindow loadingWindow = null;

  /**
   * These three lists run in parallel, so index i of each describes the same level; loadGame
   * removes the head of all three together.
   */
  private ArrayList<String> configurationOfLevelToLoad = null;
  private ArrayList<Integer> configurationOfLevelToLoadBestScores = null;
  private ArrayList<Integer> configurationOfLevelToLoadBestTimes = null;
  private String pluginsToLoadForNextParty = null;
  private Localization localizationForNextParty = null;

  /**
   * Together with the player name and game mode below, this is read in initialize and written back
   * by saveInitConfigurationData.
   */
  private int indexForLanguageSelection = 0;
  private GameScenario currentScenario = null;
  private GameScenario currentScenarioForListOfLevelsToPlay = null;
  private String currentPlayerName = null;
  /**
   * Stays 1 unless a GAME_MODE entry exists in the init configuration.
   */
  private int gameMode = 1;

  /**
   * Constructor
   * @param model the Model to use in the plugin
   * @param path the absolute path of the plugin
   */
  public ChooseGamePlugin(Model model, String path)
  {
    super("choosegame", 0.05f, model, path);
  }

  /**
   * Overloaded
   * @see lorrevio.plugins.Plugin#initialize()
   */
  public void initialize()
  {
    addAcceptedToken("SHOW_CHOOSE_GAME_DIALOG");
    initBass();
    // Use the message dispatcher to listen for events.
    MessageDispatcher.getInstance().attachObserver(this, QuitCurrentGame.class);
    MessageDispatcher.getInstance().attachObserver(this, FirstFrameRendered.class);

    // A missing key leaves the default 0; a stored value that is not an integer makes parseInt
    // throw NumberFormatException.
    String l_languageIndex = getInitConfigurationString("LANGUAGE_INDEX");
    if(l_languageIndex != null)
    {
      indexForLanguageSelection = Integer.parseInt(l_languageIndex);
    }
    setCurrentPlayerName(getInitConfigurationString("LAST_ACTIVE_PLAYER"));
    String l_tmpGameMode = getInitConfigurationString("GAME_MODE");
    if(l_tmpGameMode != null)
    {
      setGameMode(Integer.parseInt(l_tmpGameMode));
    }
    // The dialog is built last, after the restored language index, player name and game mode are
    // in place.
    selectGameDialog = new ChooseGameDialogSimplifiedScenario(this);
  }

  /**
   * Overloaded
   * @see lorrevio.plugins.Plugin#destroy()
   */
  public void destroy()
  {
    // Observers are detached before the dialog is hidden, so no quit or first-frame message is
    // handled during teardown.
    MessageDispatcher.getInstance().detachObserver(this);
    if(selectGameDialog != null)
    {
      selectGameDialog.setVisible(false);
      selectGameDialog = null;
    }
    // BASS is freed and settings are saved before the base class destroy runs.
    this.shutdownBass();
    this.saveInitConfigurationData();
    super.destroy();
  }

  private void saveInitConfigurationData()
  {
    // Concatenating with the empty string turns the int index into its decimal text, for example 2
    // becomes "2".
    setInitConfigurationString("LANGUAGE_INDEX", "" + indexForLanguageSelection);
    setInitConfigurationString("LAST_ACTIVE_PLAYER", getCurrentPlayerName());
    setInitConfigurationString("GAME_MODE", Integer.toString(getGameMode()));
    forceSavingOfInitConfigurationFile();
  }

  /**
   * Overloaded
   * @see lorrevio.plugins.Plugin#onMessage(lorrevio.utils.messages.Message)
   */
  public void onMessage(Message msg)
  {
    if(msg instanceof QuitCurrentGame)
    {
      final ChooseGamePlugin l_parent = this;
      Thread t = new Thread(new Runnable()
      {
        public void run()
        {
          // The old game's plugins are unloaded and the list is cleared, so a later quit never
          // unloads them twice; statistics are refreshed before the dialog reappears.
          PluginManager.getInstance().unloadPlugins(loadedPlugins);
          loadedPlugins.clear();
          selectGameDialog.initializeStatistics();
          ChooseGameDialogSimplifiedScenario.isShowFreewareText = true;
          selectGameDialog.setVisible(true);

        }
      });
      // invokeLater only calls run() of t on the Swing event thread; t is used as a Runnable and
      // never started as a thread.
      SwingUtilities.invokeLater(t);
    }
    else if(msg instanceof FirstFrameRendered)
    {
      if(loadingWindow != null)
      {
        // The game's first rendered frame ends the loading window, which shuts down its blinking
        // thread.
        loadingWindow.setIsClosable();
      }
    }
  }

  /**
   * Overloaded
   * @param token the token string, should not be empty
   * @param tokenCount should not be lower than 1
   * @return if the token was handled
   * @see lorrevio.plugins.Plugin#onTokenHandled(String, int)
   */
  protected boolean onTokenHandled(String token, int tokenCount)
  {
    // Only this token is claimed; returning false leaves any other token to other handlers.
    if(token.equals("SHOW_CHOOSE_GAME_DIALOG"))
    {
      selectGameDialog.setVisible(true);
      return true;
    }
    return false;
  }

  public void loadGame(final String pluginsToLoad, Localization localization)
  {
    pluginsToLoadForNextParty  = pluginsToLoad;
    localizationForNextParty = localization;
    // Shown while the game's plugins load; the first rendered frame closes it.
    loadingWindow = new LoadingWindow(localization, null);
    loadingWindow.setVisible(true);
    // Requires a non-empty level list. For levels [A,B,C] with best scores [10,20,30], A becomes
    // CURRENT_LEVEL with best score 10. [B,C] and [20,30] are then published as the levels still
    // to play.
    String l_modelToLoad = getConfigurationsOfLevelToLoad().get(0);

    // The default for the "models" plugin is set to the chosen level, so the model loaded with the
    // game comes from that level.
    AmbienceDefinitionManager.getInstance().getCurrentAmbienceDefinition().replaceDefaultForPlugin("models", l_modelToLoad);

    getConfigurationsOfLevelToLoad().remove(0);

    getModel().addSimpleProperty("LIST_OF_MAHJONG_LEVELS_TO_PLAY",
        getConfigurationsOfLevelToLoad(),
        true);
    // remove(0) returns the head value; it is published on its own, and the shortened list is
    // published next.
    getModel().addSimpleProperty("CURRENT_BEST_SCORE_FOR_LEVEL",
        configurationOfLevelToLoadBestScores.remove(0),
        true);
    getModel().addSimpleProperty("CURRENT_BEST_TIME_FOR_LEVEL",
        configurationOfLevelToLoadBestTimes.remove(0),
        true);
    getModel().addSimpleProperty("LIST_OF_MAHJONG_LEVELS_TO_PLAY_BEST_SCORES",
        configurationOfLevelToLoadBestScores,
        true);
    getModel().addSimpleProperty("LIST_OF_MAHJONG_LEVELS_TO_PLAY_BEST_TIMES",
        configurationOfLevelToLoadBestTimes,
        true);
    getModel().addSimpleProperty("CURRENT_SCENARIO", currentScenario, true);
    getModel().addSimpleProperty("CURRENT_SCENARIO_FOR_LIST_OF_LEVELS_TO_PLAY",
        (currentScenarioForListOfLevelsToPlay != null) ? currentScenarioForListOfLevelsToPlay : currentScenario , true);
    getModel().addSimpleProperty("CURRENT_LEVEL", l_modelToLoad, true);
    getModel().addSimpleProperty("IS_REGISTERED", new Integer(ChooseGameDialogSimplifiedScenario.s_isRegistered ? 1 : 0), true);
    getModel().addSimpleProperty("TOTAL_OF_GAMES_PLAYED", new Integer(ChooseGameDialogSimplifiedScenario.s_totalGamesPlayed), true);
    boolean l_isFirstTimePlaying = ChooseGameDialogSimplifiedScenario.s_isFirstTimePlaying;
    getModel().addSimpleProperty("SHOW_HELP_ON_START", new Integer(l_isFirstTimePlaying ? 0 : 0), true);
    // Settings are written here before the game loads, in addition to being written on destroy.
    this.saveInitConfigurationData();
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        // With a null plugin string nothing loads and SHOW_MAIN_WINDOW is never emitted.
        if(pluginsToLoad!=null)
        {
          ArrayList<String> paths = new ArrayList<String>();
          // StringTokenizer treats each ':' as a delimiter, so "a::b" yields "a" and "b", and
          // "a:b" would also split.
          StringTokenizer st = new StringTokenizer(pluginsToLoad, "::");
          while(st.hasMoreTokens())
          {
            String name = st.nextToken();
            String fullpath = FileSystem.getPluginsPath() + "/" + name;
            paths.add(fullpath);
          }
          // The main window is only requested after every listed plugin has been loaded, sorted
          // and initialized.
          loadedPlugins = PluginManager.getInstance().loadPluginsSortAndInitialize(paths);
          emitToken("SHOW_MAIN_WINDOW");
        }
      }});
    // loadGame returns at once while the plugins load on this thread.
    t.start();
  }

  /**
   * Overloaded
   * @see lorrevio.plugins.Plugin#onWorkingConfigurationChanged()
   */
  protected void onWorkingConfigurationChanged()
  {
    // Not used here
  }

  /**
   * Overloaded
   * @see lorrevio.configurations.ConfigurationHolder#getConfigurationFilesType()
   */
  protected final String getConfigurationFilesType()
  {
    return null;
  }

  /**
   * @return Returns the configurationOfLevelToLoad.
   */
  public ArrayList<String> getConfigurationsOfLevelToLoad()
  {
    return configurationOfLevelToLoad;
  }

  /**
   * @param configurationOfLevelToLoadToSet The configurationOfLevelToLoad to set.
   */
  public void setConfigurationsOfLevelToLoad(ArrayList<String> configurationOfLevelToLoadToSet,
                                             ArrayList<Integer> bestScores,
                                             ArrayList<Integer> bestTimes)
  {
    // Only references are stored, so the removals in loadGame shrink the caller's own lists.
    configurationOfLevelToLoad = configurationOfLevelToLoadToSet;
    configurationOfLevelToLoadBestScores = bestScores;
    configurationOfLevelToLoadBestTimes = bestTimes;
  }

  public void updateIndexForLanguageSelection(int p_index)
  {
    indexForLanguageSelection = p_index;
  }

  public int getIndexForLanguageSelection()
  {
    return indexForLanguageSelection;
  }

  public void initBass()
  {
    //NativeBass - load the everything from bass library
    try
    {
      // On any failure in this method a message is printed and initialization simply ends; the
      // plugin keeps running without a checked audio setup.
      Init.loadLibraries(1);
    }
    catch(InitException e)
    {
      System.out.println("NativeBass error! %s\n" + e.getMessage());
      return;
    }

    // check the correct BASS was loaded
    if(VERSIONS.NATIVEBASS_LIBRARY_VERSION!=VERSIONS.NATIVEBASS_JAR_VERSION)
    {
      System.out.println("Error!  NativeBass library version "+VERSIONS.NATIVEBASS_LIBRARY_VERSION+"  is different to jar version "+VERSIONS.NATIVEBASS_JAR_VERSION+"\n");
      return;
    }
    // The high 16 bits of the runtime version are shifted down and compared with the expected
    // major version.
    if(((Bass.BASS_GetVersion() & 0xFFFF0000) >> 16) != VERSIONS.BASSVERSION)
    {
      System.out.println("An incorrect version of BASS.DLL was loaded");
      return;
    }

    // Initialize default output device
    if (!Bass.BASS_Init(-1, 44100, 0, null, null))
      System.out.println("Can't initialize device");
  }

  /**
   * The second scenario may be null; loadGame then falls back to the first.
   */
  void setGameScenario(GameScenario p_currentScenario, GameScenario p_currentScenarioForListOfLevelsToPlay)
  {
    currentScenario = p_currentScenario;
    currentScenarioForListOfLevelsToPlay = p_currentScenarioForListOfLevelsToPlay;
  }

  void shutdownBass()
  {
    // destroy calls this even when initBass returned early.
    Bass.BASS_Free();
  }

  /**
   * @return the currentPlayerName
   */
  public String getCurrentPlayerName()
  {
    return currentPlayerName;
  }

  /**
   * @param aCurrentPlayerName the currentPlayerName to set
   */
  public void setCurrentPlayerName(String aCurrentPlayerName)
  {
    currentPlayerName = aCurrentPlayerName;
  }

  public int getGameMode()
  {
    return gameMode;
  }

  public void setGameMode(int p_mode)
  {
    gameMode = p_mode;
  }

}
