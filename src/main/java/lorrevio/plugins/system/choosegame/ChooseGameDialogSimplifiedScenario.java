/*
 * Drives the game's start window: it loads the player's saved statistics, builds a fixed-position
 * Swing screen of theme buttons, a scenario map of level markers and medal slots, then starts a
 * game when an unlocked marker is pressed. The constructor runs the steps in a set order:
 * statistics, registration flags, game description files, ambience definitions, widgets, and
 * finally the first scenario. Most handlers (player, difficulty, profile, theme) rebuild the
 * statistics interpreter and then call updateLabels and loadScenario so the map reflects the new
 * player or mode. Registration state is cached in static flags that setVisible clears, so it is
 * recomputed the next time it is read. Background threads talk to the web site for update checks
 * and session reports, and swallow every exception they hit.
 */
package lorrevio.plugins.system.choosegame;

import com.Ostermiller.util.Browser;

import lorrevio.configurations.AmbienceDefinition;
import lorrevio.configurations.AmbienceDefinitionManager;
import lorrevio.plugins.PluginManager;
import lorrevio.plugins.common.audio.AudioPlugin;
import lorrevio.plugins.common.statistics.core.StatisticEntry;
import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.plugins.common.statistics.core.StatisticsInterpreter;
import lorrevio.plugins.common.statistics.core.StatisticsResult;
import lorrevio.utils.BackgroundImagePanel;
import lorrevio.utils.IPCalendar;
import lorrevio.utils.Pair;
import lorrevio.utils.dialogs.CustomDialog;
import lorrevio.utils.filesystem.FileSystem;
import lorrevio.utils.image.FutureImage;
import lorrevio.utils.image.ImageLoader;
import lorrevio.utils.image.ImageSize;
import lorrevio.utils.javaclasses.Languages;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.localization.LocalizationStringInfo;
import lorrevio.utils.localization.LocalizationUtilities;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.system.LocaleChange;
import lorrevio.utils.messages.system.QuitCurrentGame;
import lorrevio.utils.messages.system.ShutdownApplication;
import lorrevio.utils.string.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.jfree.ui.tabbedui.VerticalLayout;
import org.jouvieje.bass.Bass;
import org.jouvieje.bass.structures.HSTREAM;

public class ChooseGameDialogSimplifiedScenario extends JFrame implements MessageObserver
{
	/**
	 * Used both to pick the matching game description files and as the game key for every
	 * statistics query.
	 */
	public final String GAME_NAME = "Mahjong";
	public final String PLATFORM = "Windows";
	public final String GAME_NAME_WITH_PLATFORM = GAME_NAME+PLATFORM;

	/**
	 * Must match the six theme buttons, the six preview images loaded in updatePictures and the
	 * six slots in the ordering list in repositionComponents.
	 */
	private final int COUNT_OF_THEMES = 6;
    /**
     * Each scenario has this many medal slots; the bonus theme unlocks only when all five
     * scenarios report this many medals.
     */
    private final int COUNT_OF_MEDALS = 5;

	/**
	 * The window is never larger than this; on a smaller screen the size is clamped and the
	 * content goes into a scroll pane.
	 */
	public final static int PREFERED_DIALOG_WIDTH = 1010;
	public final static int PREFERED_DIALOG_HEIGHT = 780;

	public final int THEME_BUTTON_WIDTH = 175;
	public final int THEME_BUTTON_HEIGHT = 175;
	public final int COMBO_HEIGHT = 22;
	public final int COMBO_WIDTH = THEME_BUTTON_WIDTH;

	public final int START_LABEL_WIDTH = 130;
	public final int START_LABEL_HEIGHT = 90;

	public final int MEDAL_LITTLE_DIM = 100;
	public final int MEDAL_BIG_DIM = 100;

	/**
	 * Slot position (not button index) of the locked bonus theme in the ordering loop of
	 * repositionComponents.
	 */
	public final int BONUS_THEME = 5;

	public final int DEMO_TIME_IN_SEC = 45*60;

    /**
     * Background colours for theme buttons; the selected one is green and the others white.
     */
    private Color COLOR_SELECTED = new Color(0, 180, 0, 255);
    private Color COLOR_FORBIDDEN = new Color(255, 128, 0, 255);
    private Color COLOR_ALLOWED = new Color(255, 255, 255, 255);

	/**
	 * Actual window size after clamping to the screen, set in initializeDialog and shared
	 * statically.
	 */
	public static int CURRENT_DIALOG_WIDTH = 0;
    public static int CURRENT_DIALOG_HEIGHT = 0;

    /**
     * Registration cache: s_isRegistered is valid only while s_isRegisteredComputed is true, and
     * setVisible clears that flag to force a recompute.
     */
    public static boolean s_isRegistered = false;
    private static boolean s_isRegisteredComputed = false;
    /**
     * Both are filled as side effects of isRegistered: first-time means fewer than three parties
     * recorded, and the total counts won levels.
     */
    public static boolean s_isFirstTimePlaying = false;
    public static int s_totalGamesPlayed = 0;

	private Statistics statistics = null;
	private StatisticsInterpreter statisticsInterpreter = null;

	/**
	 * Underscore-form names of the won layouts in the current scenario, rebuilt on every
	 * loadScenario and used to pick the marker icons.
	 */
	private final ArrayList<String> doneLayouts = new ArrayList<String>();

	private ChooseGamePlugin m_parent = null;
	private Localization mLocalization = null;
	/**
	 * Game description files whose "name" entry equals GAME_NAME; the first one supplies the
	 * ambience definitions.
	 */
	private ArrayList<Localization> gameDescriptions = new ArrayList<Localization>();

    /**
     * Slot index (0..5 in the ordering loop) of the highlighted theme button, not an index into
     * buttonsTheme.
     */
    private int indexForSelectedAmbiance = 0;
    private GameScenario currentScenario = null;
    private boolean isBonusThemeAllowed = false;

	private ArrayList<String> languagesLocalizationStrings = new ArrayList<String>();
	private ArrayList<String> languagesLocalizationDescriptions = new ArrayList<String>();
	private ArrayList<ImageIcon> languagesImages = new ArrayList<ImageIcon>();

	/**
	 * Filled in updateLabels with the same filter as gameDescriptions; startNewGame reads the
	 * "plugins" entry of its first element.
	 */
	private ArrayList<Localization> filesContainingListOfPluginsToStartAMahjongGame = new ArrayList<Localization>();

    ImageIcon l_layoutAllowedImage;
    ImageIcon l_layoutForbiddenImage;
    ImageIcon l_layoutDoneImage;
    ImageIcon l_layoutStartImage;
    private JPanel centerPanel = null;
	private JLabel labelListOfPlayersMedals;

	private JLabel labelFreeware1;
	private JLabel labelFreeware2;
	private JLabel labelFreeware3;

	private JComboBox comboLanguage = null;
	private JComboBox comboPlayer = null;
	private DefaultComboBoxModel playersModel = null;
	private JRadioButton buttonDifficultyChildren = null;
	private JRadioButton buttonDifficultyNovice = null;
	private JRadioButton buttonDifficultyExpert = null;
	private ButtonGroup buttonDifficultyGroup = null;
	private JPanel panelDifficulty = null;

	private JButton buttonProfile;
    private JButton buttonBuy;
	private JButton buttonPublishScores;
	private JButton buttonWebSite;
	private JButton buttonEnterRegistration;

	private JButton[] buttonsTheme;

	private JLabel labelEditorInfos;
	private boolean isLevelEditor = false;

	/**
	 * Turned off while fillPlayerNamesCombo rebuilds the model, so the selection events fired by
	 * the rebuild don't switch the current player.
	 */
	private boolean isEnableActionsOnComboPlayer = true;

	public static boolean isShowFreewareText = false;

    private JPanel panelForceTheme = null;
    private JComboBox comboForceTheme = null;

	/**
	 * Set when a game starts and cleared when the window is shown again, so a second press on a
	 * marker cannot start a second game.
	 */
	private boolean isAGameAlreadyStarted = false;

	/**
	 * Preview images for the theme buttons, loaded once; a non-null value means the buttons
	 * already carry their icons.
	 */
	ArrayList<FutureImage<BufferedImage>> l_listOfThemesPictures = null;

	/**
	 * Statistics must exist before isRegistered, because isRegistered does nothing while the
	 * interpreter is null.
	 */
	public ChooseGameDialogSimplifiedScenario(ChooseGamePlugin p_parent)
	{
        m_parent = p_parent;
		MessageDispatcher.getInstance().attachObserver(this, QuitCurrentGame.class);

		mLocalization = new Localization("lorrevio.plugins.system.choosegame.chooseGamePluginLocalization");
        setIconImage(ImageLoader._loadBufferedImage(mLocalization.convertString("window.icon").getString(), ImageLoader.SIZE_AUTO));

		initializeStatistics();
		// If no profile exists yet, the player is asked for a name, it is saved, made current, and
		// the statistics are reloaded so the interpreter targets that player.
		isRegistered(); // computes the registration flags

		// compute if we must fill the combo
		ArrayList<String> l_existingPlayers = statistics.getAListOfPlayers(true);
		if (l_existingPlayers.size() == 0)
		{
			String l_defaultName = mLocalization.convertString("profiles.defaultname").getString();
			String l_newPlayer = ChooseGameUtils.enterNewPlayerName(mLocalization, l_defaultName, l_existingPlayers, false);
			ChooseGameUtils.saveNewPlayer(statistics, l_newPlayer, GAME_NAME, 1);
			
			m_parent.setCurrentPlayerName(l_newPlayer);

			initializeStatistics();
		}

		// With profiles present but no current player, the first listed profile becomes current;
		// the list was read before any new player was added.
		if (m_parent.getCurrentPlayerName() == null)
		{
			m_parent.setCurrentPlayerName(l_existingPlayers.get(0));
			initializeStatistics();
		}

		// Order matters: ambiences read the first game description, and the dialog layout reads
		// ambience definitions by index 0..5, so at least six must have been parsed.
		initializeGameInfos();
		initializeAmbiances();
		initializeDialog();

        loadScenario(GameScenario.getAsianScenario());
	}

	public void onMessage(Message msg)
	{
		if (msg instanceof QuitCurrentGame)
		{
		}
	}

	/**
	 * Rebuilds both objects from the statistics file; the interpreter is bound to the current
	 * player and game mode, so it must be recreated whenever either changes.
	 */
	public void initializeStatistics()
	{
		statistics = new Statistics();
		statistics.constructFromXML(Statistics.statisticsFilePath, false);

		String l_playerName = m_parent.getCurrentPlayerName();
		statisticsInterpreter = new StatisticsInterpreter(statistics, GAME_NAME, l_playerName, m_parent.getGameMode());

	}

	/**
	 * The "game.propertyfiles" entry is a list of file names split on ':' characters, each
	 * resolved under the choosegame plugin path; only files whose "name" is GAME_NAME are kept.
	 */
	private void initializeGameInfos()
	{
		gameDescriptions.clear();

		LocalizationStringInfo infos = mLocalization.convertString("game.propertyfiles");
		if(infos.getString() != null)
		{
			StringTokenizer st = new StringTokenizer(infos.getString(), "::");
			while (st.hasMoreTokens())
			{
				String name = st.nextToken();
				String path = FileSystem.getPluginsSystemPath() + "/choosegame/" + name;

				Localization localization = new Localization(StringUtils.toLorrevioPackagePath(path));
				LocalizationStringInfo gameTitle = localization.convertString("name");

				if(gameTitle != null && gameTitle.getString().equals(GAME_NAME))
					gameDescriptions.add(localization);
			}
		}
	}

	/**
	 * Builds ambience definitions from the first game description, which must exist or get(0)
	 * throws.
	 */
	private void initializeAmbiances()
	{
		AmbienceDefinitionManager.getInstance().reset();

		// we only load the ambiances for the first file
		int index = 0;
		Localization localization = gameDescriptions.get(index);
		LocalizationStringInfo ambiences = localization.convertString("ambiences");

		if(ambiences != null && ambiences.getString() != null)
		{
			// StringTokenizer treats "%%" and "::" as sets of single delimiter characters, so any
			// '%' or ':' splits a token and empty tokens are skipped; values cannot contain those
			// characters.
			StringTokenizer stAmbiences = new StringTokenizer(ambiences.getString(), "%%");
			while (stAmbiences.hasMoreTokens())
			{
				String ambience = stAmbiences.nextToken();
				AmbienceDefinition ambienceDefinition = new AmbienceDefinition();

				StringTokenizer stDetail = new StringTokenizer(ambience, "::");
				// Fields come in order name, preview, loading, preview icon, then plugin*config
				// pairs; an entry with fewer than four fields is dropped. For example
				// "Asian::p.png::l.png::i.png::audio*cfg" stores audio mapped to cfg.
				if (stDetail.hasMoreTokens())
				{
					ambienceDefinition.setName(stDetail.nextToken());
					
					if (stDetail.hasMoreTokens())
					{
						ambienceDefinition.setPreview(stDetail.nextToken());
						
						if (stDetail.hasMoreTokens())
						{
							ambienceDefinition.setLoading(stDetail.nextToken());

							if (stDetail.hasMoreTokens())
							{
								ambienceDefinition.setPreviewIcon(stDetail.nextToken());

								while (stDetail.hasMoreTokens())
								{
									String detail = stDetail.nextToken();

									// A detail without '*' is ignored; the text after the first
									// '*' is the plugin configuration.
									int separatorIndex = detail.indexOf("*");
									if(separatorIndex < 0)
										continue;

									String pluginname = detail.substring(0, separatorIndex);
									String pluginconfig = detail.substring(separatorIndex + 1);

									ambienceDefinition.getMap().put(pluginname, pluginconfig);
								}

								AmbienceDefinitionManager.getInstance().addAmbienceDefinition(ambienceDefinition);
							}
						}
					}
				}
			}
		}
	}

    /**
     * The window size is clamped to the screen and centred, then widgets are created, filled,
     * labelled, given icons and bounds, and only after that given listeners.
     */
    private void initializeDialog()
	{
		// centers the dialog on the screen
    	Dimension dim = lorrevio.utils.System.getScreenSize();
        setTitle("Mahjong Tiles - v4.55 - 2012 - All Rights Reserved");
    	CURRENT_DIALOG_WIDTH = dim.width < PREFERED_DIALOG_WIDTH ? dim.width : PREFERED_DIALOG_WIDTH;
        CURRENT_DIALOG_HEIGHT = dim.height < PREFERED_DIALOG_HEIGHT ? dim.height : PREFERED_DIALOG_HEIGHT;
        setSize(CURRENT_DIALOG_WIDTH, CURRENT_DIALOG_HEIGHT);
		setLocation((dim.width / 2) - (CURRENT_DIALOG_WIDTH / 2), (dim.height / 2) - (CURRENT_DIALOG_HEIGHT / 2));
		setResizable(false);

		createWidgetInstances();

		fillLanguagesCombo();
		fillPlayerNamesCombo();
        updateLabels();
		updatePictures();
        repositionComponents();
		initializeWidgetsListeners();

		// These selections run after the listeners are installed, so they go through the same
		// handlers a user change would.
		comboLanguage.setSelectedIndex(m_parent.getIndexForLanguageSelection());
		comboPlayer.setSelectedItem(m_parent.getCurrentPlayerName());

		final JFrame l_this = this;
		// Closing is fully handled by windowClosing, which can cancel the close.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowListener(){
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowOpened(WindowEvent e) {
                askForNewVersion();
            }

			// Runs the quit sequence: confirm, report today's longest session on a background
			// thread, hide, show the end statistics dialog, open a page for unregistered players,
			// broadcast shutdown and exit.
			public void windowClosing(WindowEvent e)
			{
                statisticsInterpreter.computeCountOfPartiesPlayed(null, 19770708, 99991231);
                final StatisticsResult l_result;

                // Registered players report zero demo time; otherwise the time is the summed won
                // and lost durations from getTotalPlayingTime.
                final int l_totalTimePlayingDemo = isRegistered() ? 0 : getTotalPlayingTime();

                // The lenient calendar spreads the second count into hour, minute and second
                // fields.
                Calendar l_calendar = new GregorianCalendar(0,0,0,0,0,l_totalTimePlayingDemo);
                int l_hours = l_calendar.get(Calendar.HOUR)+24*(int)Math.floor(l_totalTimePlayingDemo/86400.0);
                int l_minutes = l_calendar.get(Calendar.MINUTE);
                int l_seconds = l_calendar.get(Calendar.SECOND);

				// Nothing above has changed state yet, so declining the confirmation leaves the
				// window open.
				if(!CustomDialog.showConfirm(mLocalization, "action.button.quit.areyousure", false))
					return;

                // reports the session to the website
                int l_today = IPCalendar.createIntDate(Calendar.getInstance());
                // Today's date as an int is used as both the start and end of the range, so only
                // today's sessions are measured.
                ArrayList<ArrayList<StatisticEntry>> sessionsList = statisticsInterpreter.getSessionsList(l_today, l_today);
                l_result = statisticsInterpreter.computeSessionsDuration(sessionsList);

                // The report is sent off the event thread so a slow or failing network does not
                // delay shutdown; l_result is final so the thread can read it.
                new Thread(new Runnable(){
                    public void run()
                    {
                        sendMessageToWebSite(l_result.getMax(), l_totalTimePlayingDemo, isRegistered());
                    }
                }).start();

                l_this.setVisible(false);

				StatisticsDialog l_dlg = new StatisticsDialog(l_this, m_parent, mLocalization, statistics, GAME_NAME, m_parent.getGameMode(), PLATFORM, isRegistered(), true);
				l_dlg.setVisible(true);
				l_dlg.dispose();

				if(!isRegistered())
				{
					try
					{
                        Browser.init();

                        String l_siteToVisit = "http://www.game-studio.example/donation.html";
						Browser.displayURL(l_siteToVisit);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}

                // Dispatching right away lets observers handle the shutdown before System.exit
                // ends the process.
                MessageDispatcher.getInstance().postMessage(new ShutdownApplication());
				MessageDispatcher.getInstance().dispatchMessages();

				System.exit(0);
			}
		});

		// When no clamping happened the panel is added directly; otherwise a scroll pane keeps the
		// full fixed-size panel reachable.
		if(CURRENT_DIALOG_WIDTH == PREFERED_DIALOG_WIDTH && CURRENT_DIALOG_HEIGHT == PREFERED_DIALOG_HEIGHT)
			add(centerPanel);
		else
		{
			JScrollPane pane = new JScrollPane(centerPanel);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(pane, BorderLayout.CENTER);
		}

		// Editor mode shows the mouse position relative to the scenario background and a marker
		// icon that follows the cursor, for placing level steps.
		if(isLevelEditor == true && labelEditorInfos == null)
		{
			 labelEditorInfos = new JLabel();
			 centerPanel.add(labelEditorInfos);
			 labelEditorInfos.setBounds(0, 0, 1000, 30);

			 final JLabel l_dynamiclabel = new JLabel();
			 l_dynamiclabel.setOpaque(false);
			 centerPanel.add(l_dynamiclabel);

			centerPanel.addMouseMotionListener(new MouseMotionListener()
			{
				public void mouseDragged(MouseEvent e) {}

				public void mouseMoved(MouseEvent e)
				{
					int l_mouseX = e.getX() - scenarioBackground.getBounds().x;
					int l_mouseY = e.getY() - scenarioBackground.getBounds().y;
					labelEditorInfos.setText("Mouse pos: "+l_mouseX+","+l_mouseY);

					l_dynamiclabel.setIcon(l_layoutAllowedImage);
					l_dynamiclabel.setBounds(e.getX(), e.getY(), GameScenario.layoutBounds.width, GameScenario.layoutBounds.height);
				}
			});
		}

		// draw background image
		repaint();
	}

    /**
     * Asks the update service for a newer version on a background thread; any exception, network
     * or parse, is swallowed and the check just ends.
     */
    private void askForNewVersion()
    {
        new Thread(new Runnable(){
            public void run()
            {
                try
                {
                    // The version is cut from the four characters after "- v": in "Mahjong Tiles -
                    // v4.55 - 2012" the marker is at index 14, so substring(17, 21) gives "4.55".
                    int l_versionIndex = "Mahjong Tiles - v4.55 - 2012".indexOf("- v");
                    if(l_versionIndex > 0)
                    {
                        String l_currentVersion = "Mahjong Tiles - v4.55 - 2012".substring(l_versionIndex+3, l_versionIndex+7).trim();

                        String data = URLEncoder.encode("Game", "UTF-8") + "=" + URLEncoder.encode((GAME_NAME_WITH_PLATFORM).toLowerCase(), "UTF-8");
                        data += "&" + URLEncoder.encode("Version", "UTF-8") + "=" + URLEncoder.encode(l_currentVersion, "UTF-8");

                        // Send data
                        URL url = new URL("http://www.game-studio.example/mahjongupdate.php");
                        URLConnection conn = url.openConnection();
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write(data);
                        wr.flush();

                        // Get the response
                        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        StringBuffer l_strBuffer = new StringBuffer();

                        // All response lines are joined without separators, then split on spaces.
                        while ((line = rd.readLine()) != null)
                        {
                            l_strBuffer.append(line);
                        }
                        wr.close();
                        rd.close();

                        String l_keyword = null;
                        String l_newVersion = null;
                        String l_newPath = null;
                        StringTokenizer l_st = new StringTokenizer(l_strBuffer.toString(), " ");
                        if(l_st.hasMoreElements())
                            l_keyword = l_st.nextToken();

                        // The expected reply is "version", a version number and an address; the
                        // prompt appears only when the address is http or https and the number is
                        // greater, e.g. 4.60 > 4.55.
                        if(l_keyword != null && l_keyword.equals("version"))
                        {
                            if(l_st.hasMoreElements())
                                l_newVersion = l_st.nextToken();

                            if(l_st.hasMoreElements())
                                l_newPath = l_st.nextToken();

                            if(l_newVersion != null && l_newPath != null && isWebAddress(l_newPath))
                            {
                                if(Float.parseFloat(l_newVersion) > Float.parseFloat(l_currentVersion))
                                {

                                    // The confirmation dialog is shown from this background
                                    // thread, not the event thread.
                                    if(CustomDialog.showConfirm(mLocalization, "newversionavailable", false))
                                    {
                                        try
                                        {
                                            Browser.init();
                                            Browser.displayURL(l_newPath);
                                        }
                                        catch (IOException ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch(Exception ex) {}
            }
        }).start();
    }

    /**
     * Returns true only for http or https addresses; other schemes and text that URL cannot parse
     * give false.
     */
    private static boolean isWebAddress(String p_path)
    {
        try
        {
            String l_protocol = new URL(p_path).getProtocol();
            return "http".equalsIgnoreCase(l_protocol) || "https".equalsIgnoreCase(l_protocol);
        }
        catch (MalformedURLException ex)
        {
            return false;
        }
    }

    /**
     * Posts a form-encoded report of game key, longest session, total demo time and registration
     * flag; the affiliate id is added only when non-empty. Failures are swallowed.
     */
    private void sendMessageToWebSite(int p_sessionTime, int p_totalTimePlayingDemo, boolean p_isRegistered)
    {
        try
        {
            String l_affiliateId = RegQuery.getAffiliateId();

            // Construct data
            String data = URLEncoder.encode("Game", "UTF-8") + "=" + URLEncoder.encode((GAME_NAME_WITH_PLATFORM).toLowerCase(), "UTF-8");
            data += "&" + URLEncoder.encode("SessionTime", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(p_sessionTime), "UTF-8");
            data += "&" + URLEncoder.encode("TotalTime", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(p_totalTimePlayingDemo), "UTF-8");
            data += "&" + URLEncoder.encode("IsRegistered", "UTF-8") + "=" + URLEncoder.encode(new String(p_isRegistered?"1":"0"), "UTF-8");
            if(l_affiliateId.isEmpty() == false)
                data += "&" + URLEncoder.encode("AffiliateId", "UTF-8") + "=" + URLEncoder.encode(l_affiliateId, "UTF-8");

            // Send data
            URL url = new URL("http://www.game-studio.example/mahjongstatistics.php");
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            // Opens the response to complete the request
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            wr.close();
            rd.close();
        }
        catch(Exception ex) {}
    }

    /**
     * Rebuilds the player list from the statistics file with combo actions turned off, because
     * model changes fire selection events.
     */
    private void fillPlayerNamesCombo()
	{
		isEnableActionsOnComboPlayer = false;
		playersModel.removeAllElements();

		ArrayList<String> l_players = statistics.getAListOfPlayers(true);

		for (int i = 0, playerCount = l_players.size(); i < playerCount; i++)
			playersModel.addElement(l_players.get(i));

		isEnableActionsOnComboPlayer = true;
	}

    /**
     * The centre panel uses a null layout, so every widget added here stays invisible until
     * repositionComponents gives it bounds.
     */
    private void createWidgetInstances()
	{
        centerPanel = new BackgroundImagePanel(mLocalization.convertString("centerimagepath").getString(), new ImageSize(PREFERED_DIALOG_WIDTH, PREFERED_DIALOG_HEIGHT));
		Dimension dimension = new Dimension(PREFERED_DIALOG_WIDTH - getInsets().left - getInsets().right, PREFERED_DIALOG_HEIGHT - getInsets().top - getInsets().bottom);
        centerPanel.setSize(dimension);
        centerPanel.setPreferredSize(dimension);
		centerPanel.setLayout(null);

		m_labelStart = new JLabel();
        m_labelStart.setIcon(null);
		m_labelStart.setOpaque(false);
		centerPanel.add(m_labelStart);

		labelListOfPlayersMedals = new JLabel();
        labelListOfPlayersMedals.setFont(labelListOfPlayersMedals.getFont().deriveFont(Font.BOLD, 14));
		labelListOfPlayersMedals.setHorizontalAlignment(SwingConstants.CENTER);
		centerPanel.add(labelListOfPlayersMedals);

		comboLanguage = new JComboBox();
		centerPanel.add(comboLanguage);

		comboPlayer = new JComboBox();
		playersModel = new DefaultComboBoxModel();
		comboPlayer.setModel(playersModel);
		centerPanel.add(comboPlayer);

		buttonProfile = new JButton();
		centerPanel.add(buttonProfile);

		buttonPublishScores = new JButton();
		centerPanel.add(buttonPublishScores);

		buttonWebSite = new JButton();
		centerPanel.add(buttonWebSite);

        buttonBuy = new JButton();
        centerPanel.add(buttonBuy);

		buttonEnterRegistration = new JButton();
		centerPanel.add(buttonEnterRegistration);

        panelForceTheme = new JPanel();
        panelForceTheme.setLayout(new VerticalLayout());
        panelForceTheme.setOpaque(false);
        panelForceTheme.setVisible(false);
        centerPanel.add(panelForceTheme);

        comboForceTheme = new JComboBox();
        DefaultComboBoxModel forceThemeModel = new DefaultComboBoxModel();
        // Entry positions 1..5 must match the switch in the marker press handler; entry 0 means no
        // override.
        forceThemeModel.addElement("--");
        forceThemeModel.addElement("Asian");
        forceThemeModel.addElement("Halloween");
        forceThemeModel.addElement("Future");
        forceThemeModel.addElement("Wonderland");
        forceThemeModel.addElement("Easter");
        comboForceTheme.setModel(forceThemeModel);
        panelForceTheme.add(comboForceTheme);

		panelDifficulty = new JPanel();
		panelDifficulty.setLayout(new VerticalLayout());
		panelDifficulty.setOpaque(false);
		centerPanel.add(panelDifficulty);

		buttonDifficultyChildren = new JRadioButton();
		buttonDifficultyChildren.setOpaque(false);
		panelDifficulty.add(buttonDifficultyChildren);

		buttonDifficultyNovice = new JRadioButton();
		buttonDifficultyNovice.setOpaque(false);
		panelDifficulty.add(buttonDifficultyNovice);

		buttonDifficultyExpert = new JRadioButton();
		buttonDifficultyExpert.setOpaque(false);
		panelDifficulty.add(buttonDifficultyExpert);

		buttonDifficultyGroup = new ButtonGroup();
		buttonDifficultyGroup.add(buttonDifficultyChildren);
		buttonDifficultyGroup.add(buttonDifficultyNovice);
		buttonDifficultyGroup.add(buttonDifficultyExpert);

        // Theme buttons are created in index order; updatePictures gives button i preview image i.
        buttonsTheme = new JButton[COUNT_OF_THEMES];
        for (int i = 0, themeCount = COUNT_OF_THEMES; i < themeCount; i++)
		{
			buttonsTheme[i] = new JButton();
			centerPanel.add(buttonsTheme[i]);
		}

		final int l_fontSize = 14;

		labelFreeware1 = new JLabel();
		labelFreeware1.setFont(labelFreeware1.getFont().deriveFont(Font.BOLD, l_fontSize));
		centerPanel.add(labelFreeware1);

		labelFreeware2 = new JLabel();
		labelFreeware2.setFont(labelFreeware2.getFont().deriveFont(Font.BOLD, l_fontSize));
		centerPanel.add(labelFreeware2);

		labelFreeware3 = new JLabel();
		labelFreeware3.setFont(labelFreeware3.getFont().deriveFont(Font.BOLD, l_fontSize));
		centerPanel.add(labelFreeware3);
	}

	/**
	 * Converts each step's layout name to underscore form, the key used in statistics, and counts
	 * the medals the won layouts earn in the given scenario.
	 */
	private int computeCountOfMedalsForScenerio(GameScenario p_gs)
	{
		ArrayList<String> l_listOfLayouts = new ArrayList<String>();
		for (int i = 0, stepCount = p_gs.steps.size(); i < stepCount; i++)
			l_listOfLayouts.add(p_gs.steps.get(i).layoutName.replace(" ", "_"));
		ArrayList<String> l_doneLayouts = getDoneLayouts(l_listOfLayouts);
		return p_gs.getListOfMedals(l_doneLayouts).size();
	}

	private JLabel scenarioBackground = new JLabel();
	private JLabel []m_medals = null;
    private JLabel m_labelStart = null;
	/**
	 * Redraws the scenario map; a null argument redraws the current scenario with fresh
	 * statistics, and nothing past the freeware labels runs while no scenario was ever loaded.
	 */
	private void loadScenario(GameScenario p_scenario)
	{
		// freeware text
		final int l_totalPlayingTime = getTotalPlayingTime();
        // The freeware labels show only for unregistered players, when total play time exceeds
        // 60*30*100 seconds, or exceeds two hours with isShowFreewareText set.
        boolean l_lfVisible = isRegistered() == false && (l_totalPlayingTime > 60*30*100 || isShowFreewareText && l_totalPlayingTime > (60*60*2));
		labelFreeware1.setVisible(l_lfVisible);
		labelFreeware2.setVisible(l_lfVisible);
		labelFreeware3.setVisible(l_lfVisible);
		// end freeware text

		if(p_scenario == null && currentScenario == null)
			return;

		int l_width = GameScenario.getBackgroundBounds().width;
		int l_height = GameScenario.getBackgroundBounds().height;
		final Rectangle l_br = new Rectangle(190, 150, l_width, l_height);

        m_labelStart.setIcon(null);

		// A new scenario replaces the marker images; a null argument keeps the images from the
		// last load.
		if(p_scenario != null)
		{
			currentScenario = p_scenario;
	        scenarioBackground.setBounds(l_br);
	        centerPanel.add(scenarioBackground);

	        // loads images
			l_layoutAllowedImage = new ImageIcon(ImageLoader.loadBufferedImage(currentScenario.layoutsAllowedImagePath, ImageLoader.SIZE_AUTO, true, null).get(true));
			l_layoutForbiddenImage = new ImageIcon(ImageLoader.loadBufferedImage(currentScenario.layoutsForbiddenImagePath, ImageLoader.SIZE_AUTO, true, null).get(true));
			l_layoutDoneImage = new ImageIcon(ImageLoader.loadBufferedImage(currentScenario.layoutsDoneImagePath, ImageLoader.SIZE_AUTO, true, null).get(true));
            l_layoutStartImage = new ImageIcon(ImageLoader.loadBufferedImage("data/choosegame/StartIndicator.png", ImageLoader.SIZE_AUTO, true, null).get(true));
		}

		String l_backgroundImage = currentScenario.backgroundImage;
		scenarioBackground.setIcon(new ImageIcon(ImageLoader.loadBufferedImage(l_backgroundImage, ImageLoader.SIZE_AUTO, true, null).get(true)));

        // computes layouts names list
        ArrayList<String> l_listOfLayouts = new ArrayList<String>();
		for (int i = 0, layoutCount = currentScenario.steps.size(); i < layoutCount; i++)
			l_listOfLayouts.add(currentScenario.steps.get(i).layoutName.replace(" ", "_"));

		// computes done layouts
		final ArrayList<String> l_doneLayouts = getDoneLayouts(l_listOfLayouts);
		doneLayouts.clear();
		doneLayouts.addAll(l_doneLayouts);

		// compute if we want to activate the bonus theme
		{
			// The bonus theme unlocks only when each of the five listed scenarios has the full
			// COUNT_OF_MEDALS; the flag is read by the theme buttons in repositionComponents.
			isBonusThemeAllowed = false;
			int l_asianMedals = computeCountOfMedalsForScenerio(GameScenario.getAsianScenario());
			int l_halloweenMedals = computeCountOfMedalsForScenerio(GameScenario.getHalloweenScenario());
			int l_futureMedals = computeCountOfMedalsForScenerio(GameScenario.getFutureScenario());
            int l_easterMedals = computeCountOfMedalsForScenerio(GameScenario.getEasterScenario());
			int l_wonderlandMedals = computeCountOfMedalsForScenerio(GameScenario.getWonderLandScenario());

			if(l_asianMedals == COUNT_OF_MEDALS && l_halloweenMedals == COUNT_OF_MEDALS && l_futureMedals == COUNT_OF_MEDALS
					&& l_easterMedals == COUNT_OF_MEDALS && l_wonderlandMedals == COUNT_OF_MEDALS)
				isBonusThemeAllowed = true;
		}

		// creates level buttons on scenario
        scenarioBackground.removeAll();
		for (int i = 0, stepCount = currentScenario.steps.size(); i < stepCount; i++)
		{
			JLabel l_label = new JLabel();

			final GameScenario.Step l_step = currentScenario.steps.get(i);

			ImageIcon l_image = null;

			// Won layouts get no icon; for unregistered players a layout the scenario does not yet
			// allow gets the forbidden icon; everything else is playable.
			if(doneLayouts.contains(l_step.layoutName.replace(" ", "_")))
				l_image = null;
			else if(!isRegistered() && !currentScenario.isLayoutAllowed(i, doneLayouts))
				l_image = l_layoutForbiddenImage;
			else
				l_image = l_layoutAllowedImage;

			final ImageIcon l_finalImageIcon = l_image;

			l_label.setIcon(l_image);

			// tool tip here
			if(isLevelEditor == false)
			{
				// The tooltip uses the part after the last underscore of the layout name as the
				// lookup key.
				String l_lname = l_step.layoutName.substring(l_step.layoutName.lastIndexOf("_")+1);
				l_label.setToolTipText(GameScenario.getLayoutReplacement(l_lname));
			}
			// end

			l_label.setBounds(l_step.x, l_step.y, GameScenario.layoutBounds.width, GameScenario.layoutBounds.height);
			scenarioBackground.add(l_label);

            // The start indicator moves to each playable marker in turn, so it ends on the last
            // playable step, placed 20 pixels left and one marker height above it.
            if(l_image == l_layoutAllowedImage)
            {
                m_labelStart.setIcon(l_layoutStartImage);
                int l_x = l_step.x - 20 + scenarioBackground.getBounds().x;
                int l_y = scenarioBackground.getBounds().y + l_step.y - GameScenario.layoutBounds.height;
                m_labelStart.setBounds(l_x, l_y, START_LABEL_WIDTH, START_LABEL_HEIGHT);
            }

			final GameScenario l_currentScenario = currentScenario;
			l_label.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {}
				// Pressing a playable marker collects the levels from this step on, with the
				// summed score and time of won games for each (0 when none), hands them to the
				// parent, picks the scenario, then starts the game.
				public void mousePressed(MouseEvent e)
				{
					if(l_finalImageIcon == l_layoutForbiddenImage)
						return;

					ArrayList<String> l_levels = l_currentScenario.getAllLevelsFrom(l_step.layoutName);

					ArrayList<Integer> l_bestScores = new ArrayList<Integer>();
					ArrayList<Integer> l_bestTimes = new ArrayList<Integer>();

					ArrayList<String> l_levelsWithoutSpaces = new ArrayList<String>();
					for (int i = 0, levelCount = l_levels.size(); i < levelCount; i++)
						l_levelsWithoutSpaces.add(i, l_levels.get(i).replace(" ", "_"));

					Pair<Map<String, Integer>, Map<String, Integer>> l_cumulatedScoreTime = statisticsInterpreter.extractTotalScoreAndTotalTimeOfWonGames(l_levelsWithoutSpaces, 19770708, 99990101);
					for (int i = 0, levelTotal = l_levels.size(); i < levelTotal; i++)
					{
						// cumulated score and time of the won games
						String l_keyWithoutSpace = l_levels.get(i).replace(" ", "_");
						Integer l_score = l_cumulatedScoreTime.getKey().get(l_keyWithoutSpace);
						if(l_score != null)
							l_bestScores.add(l_score);
						else
							l_bestScores.add(0);

						Integer l_time = l_cumulatedScoreTime.getValue().get(l_keyWithoutSpace);
						if(l_time != null)
							l_bestTimes.add(l_time);
						else
							l_bestTimes.add(0);
					}

					m_parent.setConfigurationsOfLevelToLoad(l_levels, l_bestScores, l_bestTimes);

                    // Registered players can force another theme; the marker's scenario is still
                    // passed first, with the forced one as the override.
                    if(isRegistered() && comboForceTheme.getSelectedIndex() > 0)
                    {
                        GameScenario l_overrideScenario = null;

                        switch (comboForceTheme.getSelectedIndex())
                        {
                            case 1:
                                l_overrideScenario = GameScenario.getAsianScenario();
                                break;

                            case 2:
                                l_overrideScenario = GameScenario.getHalloweenScenario();
                                break;

                            case 3:
                                l_overrideScenario = GameScenario.getFutureScenario();
                                break;

                            case 4:
                                l_overrideScenario = GameScenario.getWonderLandScenario();
                                break;

                            case 5:
                                l_overrideScenario = GameScenario.getEasterScenario();
                                break;

                            default:
                                l_overrideScenario = l_currentScenario;
                                break;
                        }
                        m_parent.setGameScenario(l_currentScenario, l_overrideScenario);

                        String l_title = l_overrideScenario.title;
                        // The Future scenario's ambience is named "Neutral", matching the theme
                        // button mapping below.
                        if ("Future".equals(l_title))
                        {
                            l_title = "Neutral";
                        }

                        AmbienceDefinitionManager.getInstance().setCurrentAmbienceDefinition(l_title);
                    }
                    else
                    {
                        m_parent.setGameScenario(l_currentScenario, l_currentScenario);
                    }

                    // Then start the game
                    if(e != null && isAGameAlreadyStarted == false)
                    {
                        playSoundForButtonClick();

                        setVisible(false);

                        shutdownIntroductionMusic();
                        selectLevel(m_parent.getGameMode(), 1);
                        startNewGame();
                    }
				}
				public void mouseReleased(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}

		// creates and positions the medal labels
		if(m_medals == null)
		{
			m_medals = new JLabel[COUNT_OF_MEDALS];
            for (int i = 0; i < COUNT_OF_MEDALS; i++)
			{
				m_medals[i] = new JLabel();
				centerPanel.add(m_medals[i]);
			}

			final int l_countOfFinalMedals = COUNT_OF_MEDALS;
			final int l_xIncMedals = 4;
			int l_xMedals = 249;
			final int l_yMedalsFinal = 32;
			for (int b = 0; b < l_countOfFinalMedals; b++)
			{
				initializeComponent(centerPanel, m_medals[b], l_xMedals, l_yMedalsFinal, MEDAL_BIG_DIM, MEDAL_BIG_DIM);
				l_xMedals += (MEDAL_BIG_DIM+l_xIncMedals);
			}
		}

		// medals loaded one time or recycling bitmap
		for (int i = 0; i < COUNT_OF_MEDALS; i++)
			m_medals[i].setIcon(null);

		ImageSize l_medalLittleSize = new ImageSize(MEDAL_LITTLE_DIM, MEDAL_BIG_DIM);
		ImageSize l_medalBigSize = new ImageSize(MEDAL_BIG_DIM, MEDAL_BIG_DIM);

		ArrayList<FutureImage<BufferedImage>> l_bigImages = new ArrayList<FutureImage<BufferedImage>>();
		ArrayList<FutureImage<BufferedImage>> l_littleImages = new ArrayList<FutureImage<BufferedImage>>();
		String l_fileName = "";


		for (int l_i = 1, medalCount = COUNT_OF_MEDALS; l_i <= medalCount; l_i++)
		{
			l_fileName = "data/common/gfx/awards/Medaille"+l_i+".png";
			l_bigImages.add(ImageLoader.loadBufferedImage(l_fileName, l_medalBigSize, true, null));

			l_fileName = "data/common/gfx/awards/Medaille"+l_i+"f.png";
			l_littleImages.add(ImageLoader.loadBufferedImage(l_fileName, l_medalLittleSize, true, null));
		}

		// Medal slot i shows its image only when the scenario reports index i as earned for the
		// won layouts; the loaded "f" images are not placed.
		ArrayList<Integer> l_medalsIndexes = currentScenario.getListOfMedals(doneLayouts);
        for (int i = 0, medalIndexCount = COUNT_OF_MEDALS; i < medalIndexCount; i++)
		{
			if(l_medalsIndexes.contains(i))
				m_medals[i].setIcon(new ImageIcon(l_bigImages.get(i).get(true)));
		}
	}

	/**
	 * Returns the level name of each won entry for the given underscore-form layout names, over
	 * the fixed range used throughout this class.
	 */
	private ArrayList<String> getDoneLayouts(ArrayList<String> p_layoutsNames)
	{
		ArrayList<String> l_result = new ArrayList<String>();

		// refreshes the registration flags
		boolean l_isRegistered = isRegistered();
		ArrayList<StatisticEntry> l_entries = statisticsInterpreter.computeListOfWonEntriesSortedByBestScoreBefore(p_layoutsNames, 19770708, 99991231);
		for (int i = 0, entryCount = l_entries.size(); i < entryCount; i++)
		{
			StatisticEntry l_entry = l_entries.get(i);
			l_result.add(l_entry.getLevel());
		}

		return l_result;
	}

	/**
	 * Total seconds across won and lost games of the current player and mode, summed from the two
	 * interpreter results.
	 */
	private int getTotalPlayingTime()
	{
		int l_result = 0;

		// refreshes the registration flags
		boolean l_isRegistered = isRegistered();
		StatisticsResult l_e1 = statisticsInterpreter.computeTimeToWinStats(null, 19770708, 99991231);
		StatisticsResult l_e2 = statisticsInterpreter.computeTimeToLoseStats(null, 19770708, 99991231);

		l_result += l_e1.getSum();
		l_result += l_e2.getSum();

		return l_result;
	}

	/**
	 * Refills every localized text and, on the first call, the list of game files; it also syncs
	 * the difficulty radio buttons with the parent's game mode.
	 */
	private void updateLabels()
	{
		LocalizationUtilities.fillLabel(labelFreeware1, mLocalization, "profiles.label.freeware1", "", null);
		LocalizationUtilities.fillLabel(labelFreeware2, mLocalization, "profiles.label.freeware2", "", null);
		LocalizationUtilities.fillLabel(labelFreeware3, mLocalization, "profiles.label.freeware3", "", null);

		LocalizationUtilities.fillLabel(labelListOfPlayersMedals, mLocalization, "profiles.listofmedals", "", new String[]{m_parent.getCurrentPlayerName().replace("_", " ")});

        LocalizationUtilities.fillButtonEx(buttonProfile, mLocalization, "button.editprofile.", null);
		LocalizationUtilities.fillButtonEx(buttonPublishScores, mLocalization, "button.publishscores.", null);
		LocalizationUtilities.fillButtonEx(buttonWebSite, mLocalization, "button.website.", null);
        LocalizationUtilities.fillButtonEx(buttonBuy, mLocalization, "button.buy.", null);
		LocalizationUtilities.fillButtonEx(buttonEnterRegistration, mLocalization, "button.enterregistration.", null);

		LocalizationUtilities.addBorderToComponent(panelDifficulty, mLocalization, "panel.difficulty.border");
        LocalizationUtilities.addBorderToComponent(panelForceTheme, mLocalization, "panel.forcetheme.border");

		LocalizationUtilities.fillButtonEx(buttonDifficultyChildren, mLocalization, "button.difficulty.children.", null);
		LocalizationUtilities.fillButtonEx(buttonDifficultyNovice, mLocalization, "button.difficulty.novice.", null);
		LocalizationUtilities.fillButtonEx(buttonDifficultyExpert, mLocalization, "button.difficulty.expert.", null);

		// Mode 8 is Expert, 32 Children, anything else Novice. doClick runs only when the button
		// is unselected, so its listener's call back into updateLabels finds it selected and stops
		// there.
		if(m_parent.getGameMode() == 8)
		{
			if(buttonDifficultyExpert.isSelected() == false)
				buttonDifficultyExpert.doClick();
		}
		else if(m_parent.getGameMode() == 32)
		{
			if(buttonDifficultyChildren.isSelected() == false)
				buttonDifficultyChildren.doClick();
		}
		else if(buttonDifficultyNovice.isSelected() == false)
			buttonDifficultyNovice.doClick();

        for (int i = 0, themeCount = COUNT_OF_THEMES; i < themeCount; i++)
		{
			JButton l_button = buttonsTheme[i];
			LocalizationUtilities.fillButtonEx(l_button, mLocalization, "button.playTheGameRegistered.", null);
		}

		// also changes the name of the plugins to start game here

		filesContainingListOfPluginsToStartAMahjongGame.clear();
		LocalizationStringInfo infos = mLocalization.convertString("game.propertyfiles");
		if(infos.getString() != null)
		{
			StringTokenizer st = new StringTokenizer(infos.getString(), "::");
			while (st.hasMoreTokens())
			{
				String name = st.nextToken();
				String path = FileSystem.getPluginsSystemPath() + "/choosegame/" + name;

				Localization localization = new Localization(StringUtils.toLorrevioPackagePath(path));
				LocalizationStringInfo gameTitle = localization.convertString("name");

				if(gameTitle != null && gameTitle.getString().equals(GAME_NAME))
					filesContainingListOfPluginsToStartAMahjongGame.add(localization);
			}
		}
	}

	/**
	 * Loads the six preview images once and sets them as button icons; buttons never receive a
	 * second set of icons.
	 */
	private void updatePictures()
	{
		if(l_listOfThemesPictures == null)
		{
			 l_listOfThemesPictures = new ArrayList<FutureImage<BufferedImage>>();

			 ImageSize l_themeSize = new ImageSize(THEME_BUTTON_WIDTH, THEME_BUTTON_HEIGHT);
             l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongNeutralPreview.jpg", l_themeSize, true, null));
             l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongAsianPreview.jpg", l_themeSize, true, null));
			 l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongWonderlandPreview.jpg", l_themeSize, true, null));
             l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongPaquesPreview.jpg", l_themeSize, true, null));
			 l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongHaloweenPreview.jpg", l_themeSize, true, null));
			 l_listOfThemesPictures.add(ImageLoader.loadBufferedImage("data/choosegame/preview/mahjongChristmasPreview.jpg", l_themeSize, true, null));

			BufferedImage l_ambiancesImage;
			for (int i = 0, pictureCount = l_listOfThemesPictures.size(); i< pictureCount; i++)
			{
				l_ambiancesImage = l_listOfThemesPictures.get(i).get(true);
            	JButton l_ambianceButton = buttonsTheme[i];
            	l_ambianceButton.setIcon(new ImageIcon(l_ambiancesImage));
			}
		}
	}

	private void initializeComponent(JPanel p_parent, JComponent p_component, int p_x, int p_y, int p_w, int p_h)
	{
		p_component.setOpaque(false);
		p_component.setBounds(p_x, p_y, p_w, p_h);
	}

	/**
	 * Places every widget with absolute bounds on the 1010x780 design; called again after
	 * registration to hide the purchase buttons and show the theme override.
	 */
	private void repositionComponents()
	{
        Insets insets = getInsets();
        int l_insetsW = insets.left + insets.right;
        int l_insetsH = insets.top + insets.bottom;

        int l_width = PREFERED_DIALOG_WIDTH - l_insetsW;
        int l_height = PREFERED_DIALOG_HEIGHT - l_insetsH;

		// The freeware labels stack 24 pixels apart at y = 630, 654, 678, each 595 wide at x =
		// 203, on a nearly opaque white background.
		initializeComponent(centerPanel, labelListOfPlayersMedals, 200, 2, 610, 20);

		final int l_FYStart = 630;
		final int l_FHeight = 24;
		final Color l_FColor = new Color(255, 255, 255, 245);
		initializeComponent(centerPanel, labelFreeware1, 203, l_FYStart, 595, l_FHeight);
		labelFreeware1.setOpaque(true);
		labelFreeware1.setBackground(l_FColor);
		labelFreeware1.setHorizontalAlignment(SwingConstants.CENTER);

		initializeComponent(centerPanel, labelFreeware2, 203, l_FYStart+l_FHeight, 595, l_FHeight);
		labelFreeware2.setOpaque(true);
		labelFreeware2.setBackground(l_FColor);
		labelFreeware2.setHorizontalAlignment(SwingConstants.CENTER);

		initializeComponent(centerPanel, labelFreeware3, 203, l_FYStart+l_FHeight*2, 595, l_FHeight);
		labelFreeware3.setOpaque(true);
		labelFreeware3.setBackground(l_FColor);
		labelFreeware3.setHorizontalAlignment(SwingConstants.CENTER);


		final int l_inc = 10;

        int l_xLeftOfComponents = 10;
        int l_xRightOfComponents = 819;
        int l_yLeftOfComponents = 5;
        int l_yRightOfComponents = 5;
        final int l_flagOffset = 10;

        // The left column stacks from y = 5 with 1-pixel gaps: language (32 high), player at 38,
        // profile at 61, difficulty panel at 84 (99 high).
        initializeComponent(centerPanel, comboLanguage, l_xLeftOfComponents, l_yRightOfComponents, COMBO_WIDTH, COMBO_HEIGHT + 10);
		initializeComponent(centerPanel, comboPlayer, l_xLeftOfComponents, comboLanguage.getBounds().y + comboLanguage.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT);
		initializeComponent(centerPanel, buttonProfile, l_xLeftOfComponents, comboPlayer.getBounds().y + comboPlayer.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT);
		initializeComponent(centerPanel, panelDifficulty, l_xLeftOfComponents, buttonProfile.getBounds().y + buttonProfile.getBounds().height + 1, COMBO_WIDTH, 33*3);

        panelForceTheme.setVisible(isRegistered());

        initializeComponent(centerPanel, buttonPublishScores, l_xRightOfComponents, l_yRightOfComponents, COMBO_WIDTH, COMBO_HEIGHT);
		initializeComponent(centerPanel, buttonWebSite, l_xRightOfComponents, buttonPublishScores.getBounds().y + buttonPublishScores.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT);
		initializeComponent(centerPanel, buttonEnterRegistration, l_xRightOfComponents, buttonWebSite.getBounds().y + buttonWebSite.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT);
        initializeComponent(centerPanel, buttonBuy, l_xRightOfComponents, buttonEnterRegistration.getBounds().y + buttonEnterRegistration.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT+31);
        // The override panel takes the same spot as the registration and buy buttons below the web
        // site button; it is visible only when registered, which is when those two are hidden.
        initializeComponent(centerPanel, panelForceTheme, l_xRightOfComponents, buttonWebSite.getBounds().y + buttonWebSite.getBounds().height + 1, COMBO_WIDTH, COMBO_HEIGHT+33);


        if(isRegistered())
        {
            buttonBuy.setVisible(false);
            buttonEnterRegistration.setVisible(false);
        }

        // Slot i of the layout shows theme button l_ambiancesIndicies[i] with the ambience
        // definition at that index; slot 0 is button 1, slot 5 is button 5.
        final ArrayList<Integer> l_ambiancesIndicies = new ArrayList<Integer>();
		l_ambiancesIndicies.add(1);
		l_ambiancesIndicies.add(4);
		l_ambiancesIndicies.add(0);
		l_ambiancesIndicies.add(2);
		l_ambiancesIndicies.add(3);
		l_ambiancesIndicies.add(5);

		for (int i = 0, themeCount = COUNT_OF_THEMES; i < themeCount; i++)
		{
			final int l_themeIndex = i;

            final int l_currentAmbiance = l_ambiancesIndicies.get(i);
			AmbienceDefinition ambDef = AmbienceDefinitionManager.getInstance().getAmbienceDefinitionAt(l_currentAmbiance);

			// Slot 0's ambience becomes the current one when the layout is built.
			if(i == 0)
				AmbienceDefinitionManager.getInstance().setCurrentAmbienceDefinition(ambDef.getName());

			JButton l_ambianceButton = buttonsTheme[l_currentAmbiance];

            final int l_overSize = 5;
			// Slots 0-2 go in the left column and 3-5 in the right, 185 pixels apart from y = 190;
			// e.g. slot 4 lands at (814, 370) after the 5-pixel enlargement on each side.
			int l_ambianceButtonsX = i < 3 ? 10 : 819;
			int l_ambianceButtonY = 190 + (i % 3) * (185);
			initializeComponent(centerPanel, l_ambianceButton, l_ambianceButtonsX-l_overSize, l_ambianceButtonY-l_overSize, THEME_BUTTON_WIDTH+l_overSize*2, THEME_BUTTON_WIDTH+l_overSize*2);

			l_ambianceButton.setOpaque(true);
			l_ambianceButton.setBackground(i == indexForSelectedAmbiance ? COLOR_SELECTED : COLOR_ALLOWED);

			// determines if ambience is allowed
			boolean l_allowAmbience = true;
			if(l_themeIndex == BONUS_THEME)
			{
				// here disable all bonus missions
				if(isBonusThemeAllowed == false)
					l_allowAmbience = false;
			}
			// end

			// removes the previously registered action listeners
			do
			{
				ActionListener[] l_actionsListeners = l_ambianceButton.getActionListeners();
				if(l_actionsListeners.length > 0)
					l_ambianceButton.removeActionListener(l_actionsListeners[0]);
			}
			while(l_ambianceButton.getActionListeners().length > 0);

			l_ambianceButton.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});

			l_ambianceButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The bonus slot stays clickable while locked but only shows an unlock
					// message.
					if(l_themeIndex == BONUS_THEME && isBonusThemeAllowed == false)
					{
						if(CustomDialog.showMessage(mLocalization, "button.pleaseFinishAllTheOtherThemesToUnlock", false))
						{
						}
						return;
					}

                    for (int i = 0, themeCount = COUNT_OF_THEMES; i < themeCount; i++)
					{
						buttonsTheme[i].setBackground(COLOR_ALLOWED);
					}
					l_ambianceButton.setBackground(COLOR_SELECTED);

                    if(isBonusThemeAllowed == false)
					{
					}

					if(ambDef != null)
					{
                        playSoundForButtonClick();

                        AmbienceDefinitionManager.getInstance().setCurrentAmbienceDefinition(ambDef.getName());
						String l_name = ambDef.getName();
						
						// Ambience names map to scenarios; "Neutral" loads the Future scenario,
						// and an unknown name changes the ambience without loading a map.
						if(l_name.equals("Asian"))
							loadScenario(GameScenario.getAsianScenario());
						else if(l_name.equals("Halloween"))
							loadScenario(GameScenario.getHalloweenScenario());
						else if(l_name.equals("Neutral"))
							loadScenario(GameScenario.getFutureScenario());
						else if(l_name.equals("Wonderland"))
							loadScenario(GameScenario.getWonderLandScenario());
						else if(l_name.equals("Easter"))
							loadScenario(GameScenario.getEasterScenario());
						else if(l_name.equals("Christmas"))
							loadScenario(GameScenario.getChristmasScenario());

						indexForSelectedAmbiance = l_themeIndex;
					}
				}
			});
		}
	}

	private void initializeWidgetsListeners()
	{
		// Maps the selected language id to a Locale, dispatches the change at once so
		// localizations update, then re-reads the labels; unknown ids still store the index.
		comboLanguage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = comboLanguage.getSelectedIndex();
				if(index >= 0 && languagesLocalizationStrings.size() > index)
				{
					String lang = languagesLocalizationStrings.get(index);

					Locale l = null;
					if(lang.equals("en"))
						l = Languages.ENGLISH;
					else if(lang.equals("fr"))
						l = Languages.FRENCH;
					else if(lang.equals("it"))
						l = Languages.ITALIAN;
					else if(lang.equals("es"))
						l = Languages.SPANISH;
					else if(lang.equals("de"))
						l = Languages.GERMAN;

					if(l != null)
					{
						MessageDispatcher.getInstance().postMessage(new LocaleChange(l));
						MessageDispatcher.getInstance().dispatchMessages();
                        updateLabels();
						repaint();
					}

                    m_parent.updateIndexForLanguageSelection(index);
				}

                playSoundForButtonClick();
			}
		});

		comboPlayer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(isEnableActionsOnComboPlayer)
				{
					String l_playerSelected = (String)comboPlayer.getSelectedItem();
					m_parent.setCurrentPlayerName(l_playerSelected);

					// The interpreter is per player, so it is rebuilt before labels and map are
					// refreshed.
					initializeStatistics();

					updateLabels();
                    loadScenario(null);
				}
			}
		});

		final JFrame l_this = this;
		buttonProfile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The profile dialog can change players, so afterwards statistics, the player
				// list, the selection, labels and map are all reloaded.
				StatisticsDialog l_dlg = new StatisticsDialog(l_this, m_parent, mLocalization, statistics, GAME_NAME, m_parent.getGameMode(), PLATFORM, isRegistered(), false);
				l_dlg.setVisible(true);
				l_dlg.dispose();

				initializeStatistics();
				fillPlayerNamesCombo();
				comboPlayer.setSelectedItem(m_parent.getCurrentPlayerName());

				updateLabels();
                loadScenario(null);
			}
		});

		buttonPublishScores.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendScoresToTheWebsite();
			}
		});

		buttonWebSite.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
                    playSoundForButtonClick();

					Browser.init();
					Browser.displayURL("http://www.game-studio.example");
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		});

        buttonBuy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openRegistrationWindow(RegQuery.getAffiliateId().isEmpty() == false);
            }
        });

		// Reads a code and checks it locally: length 5 to 39 and the sum of each character's
		// offset from '0' equal to 40. For example "12345" sums to 15 and is rejected without a
		// message; only a length outside the range shows the wrong-code text.
		buttonEnterRegistration.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                playSoundForButtonClick();

				String l_code = JOptionPane.showInputDialog(getContentPane(), mLocalization.convertString("window.enterecod").getString(), "");
				if(l_code != null)
				{
					int l_s = l_code.length();
					if(l_s > 4 && l_s < 40)
					{
						char l_base = (new String("0")).charAt(0);

						// compute checksum

						int l_accu = 0;
						for (int i = 0, codeLength = l_code.length(); i < codeLength; i++)
						{
							l_accu += l_code.charAt(i) - l_base;
						}

						if(l_accu == 40)
						{
							// removes profile none if existing
							statistics.removePlayer("none");
							statistics.saveXML(Statistics.statisticsFilePath);

                            s_isRegistered = true;
							updateLabels();
                            updatePictures();
                            repositionComponents();
							repaint();
						}
					}
					else
						JOptionPane.showMessageDialog(getContentPane(), mLocalization.convertString("window.wrongcod").getString());
				}
			}
		});

		// Each difficulty button stores its mode (Children 32, Novice 1, Expert 8) and rebuilds
		// the mode-bound interpreter before refreshing.
		buttonDifficultyChildren.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_parent.setGameMode(32);
				initializeStatistics();
				updateLabels();
                loadScenario(null);
			}
		});

		buttonDifficultyNovice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_parent.setGameMode(1);
				initializeStatistics();
				updateLabels();
                loadScenario(null);
			}
		});

		buttonDifficultyExpert.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_parent.setGameMode(8);
				initializeStatistics();
				updateLabels();
                loadScenario(null);
			}
		});
	}

    /**
     * Returns the cached flag when computed; otherwise it needs statisticsInterpreter set, and
     * returns false without caching while it is null.
     */
    private boolean isRegistered()
	{
		boolean l_result = false;

		if(s_isRegisteredComputed)
			return s_isRegistered;

		if(statisticsInterpreter != null)
		{
			Statistics l_stats = null;
			StatisticsInterpreter l_statsInterpreter = null;

			l_stats = new Statistics();
			// A separate statistics copy is read so the check does not depend on the current
			// player: a file that loads and has no "leveldemo" parties for profile "none" in mode
			// 1 counts as registered.
			boolean l_isFileConstructed = l_stats.constructFromXML(Statistics.statisticsFilePath, false);
			l_statsInterpreter = new StatisticsInterpreter(l_stats, GAME_NAME, "none", 1);

			// demo level, if count of played parties == 0 -> is registered
			ArrayList<String> l_tempArray = new ArrayList<String>();
			l_tempArray.add("leveldemo");

			l_result = l_statsInterpreter.computeCountOfPartiesPlayed(l_tempArray, 19770708, 99991231) == 0;
			s_isRegisteredComputed = true;
            s_isRegistered = (l_result && l_isFileConstructed);

			// computes if first time playing
			l_statsInterpreter = new StatisticsInterpreter(l_stats, GAME_NAME, null, 1);
			int l_count = l_statsInterpreter.computeCountOfPartiesPlayed(null, 19770708, 99991231);
			s_isFirstTimePlaying = l_count < 3;

			// get total games won
			ArrayList<String> l_playedLevels = l_statsInterpreter.computeStringListOfAlreadyPlayedLevels(19770708, 99991231);
			l_playedLevels.remove("leveldemo"); // leveldemo is not a level
			int l_countWon = statisticsInterpreter.computeCountOfWonLevels(l_playedLevels, 19770708, 99991231);
			int l_countLoss = statisticsInterpreter.computeCountOfLostLevels(l_playedLevels, 19770708, 99991231);
			s_totalGamesPlayed = l_countWon;
		}

		return l_result;
	}

	/**
	 * Showing the window refreshes labels and map and allows a new game to start; both showing and
	 * hiding clear the registration cache.
	 */
	@Override
	public void setVisible(boolean b)
	{
		if(b)
        {
			updateLabels();
            loadScenario(null);

			isAGameAlreadyStarted = false;
        }
		
		playIntroductionMusic();

		s_isRegisteredComputed = false; // forces the registration state to be computed again
		super.setVisible(b);

	
	}

	/**
	 * Reads "name::id" pairs; each combo item is the Integer position, which the renderer uses to
	 * look up both the description and the flag. Called once, from initializeDialog.
	 */
	private void fillLanguagesCombo()
	{
		languagesLocalizationStrings.clear();
		comboLanguage.removeAllItems();

        LocalizationStringInfo infos = mLocalization.convertString("language.combo.names");
		if(infos.getString() != null)
		{
			int l_counter = 0;
			StringTokenizer st = new StringTokenizer(infos.getString(), "::");
			while (st.hasMoreTokens())
			{
				String name = st.nextToken();
				// A trailing name without an id ends the list.
				if(st.hasMoreTokens() == false)
					break;

				String id = st.nextToken();

				comboLanguage.addItem(new Integer(l_counter));
				languagesLocalizationStrings.add(id);
				languagesLocalizationDescriptions.add(name);

				l_counter++;
			}
		}

		final int l_dim = 25;
		// Flags are added in the fixed order en, fr, es, it, de, so the configured pairs must list
		// languages in that order for icons to match names.
		languagesImages.add(ImageLoader._loadImageIcon("data/common/gfx/flags/en"+l_dim+".png", ImageLoader.SIZE_AUTO));
		languagesImages.add(ImageLoader._loadImageIcon("data/common/gfx/flags/fr"+l_dim+".png", ImageLoader.SIZE_AUTO));
		languagesImages.add(ImageLoader._loadImageIcon("data/common/gfx/flags/es"+l_dim+".png", ImageLoader.SIZE_AUTO));
		languagesImages.add(ImageLoader._loadImageIcon("data/common/gfx/flags/it"+l_dim+".png", ImageLoader.SIZE_AUTO));
		languagesImages.add(ImageLoader._loadImageIcon("data/common/gfx/flags/de"+l_dim+".png", ImageLoader.SIZE_AUTO));

		ComboBoxRenderer renderer = new ComboBoxRenderer();
		renderer.setPreferredSize(new Dimension(200, l_dim));
		comboLanguage.setRenderer(renderer);
		comboLanguage.setMaximumRowCount(5);
	}

	/**
	 * Renders a language entry from its Integer position: flag icon and description, coloured by
	 * selection state.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		private Font uhOhFont;

		public ComboBoxRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			int selectedIndex = ((Integer) value).intValue();

			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

				ImageIcon icon = languagesImages.get(selectedIndex);
				String string = languagesLocalizationDescriptions.get(selectedIndex);
			    setIcon(icon);
			    setText(string);
			    setFont(list.getFont());

			return this;
		}

		protected void setUhOhText(String uhOhText, Font normalFont)
		{
			if (uhOhFont == null)
				uhOhFont = normalFont.deriveFont(Font.ITALIC);

			setFont(uhOhFont);
			setText(uhOhText);
		}
	}

	/**
	 * Publishes mode, party id, player and game name to the plugin model before startNewGame loads
	 * the game plugins.
	 */
	private void selectLevel(int playMode, int partyID)
	{
		PluginManager.getInstance().getModel().addSimpleProperty("GameMode", Integer.toString(playMode), true);
  		PluginManager.getInstance().getModel().addSimpleProperty("PartyId", Integer.toString(partyID), true);
  		PluginManager.getInstance().getModel().addSimpleProperty("Player1Name", m_parent.getCurrentPlayerName(), true);
  		PluginManager.getInstance().getModel().addSimpleProperty("GameName", GAME_NAME, true);
		PluginManager.getInstance().getModel().addSimpleProperty("NO_EMISSION_FOR_TILE_RENDERING", new Integer(0), true);

		initializeStatistics();
	}

	/**
	 * Needs at least one matching game file; its "plugins" entry names what the parent loads.
	 */
	private void startNewGame()
	{
		Localization localization = filesContainingListOfPluginsToStartAMahjongGame.get(0);
		LocalizationStringInfo infos = localization.convertString("plugins");
        m_parent.loadGame(infos.getString(), mLocalization);

		isAGameAlreadyStarted = true;
	}

	private HSTREAM buttonClickStream = null;
	private HSTREAM introductionMusicStream = null;
	/**
	 * The click stream is created once from the file path, with a URL-based stream as fallback,
	 * and replayed from the start on every click.
	 */
	private void playSoundForButtonClick()
	{
		String path = "data/choosegame/choosegamesimplified/menu_select_4.mp3";
		if (buttonClickStream == null)
			buttonClickStream = Bass.BASS_StreamCreateFile(false, path, 0, 0, 0);
		if (buttonClickStream == null)
		{
			try
			{
				buttonClickStream = Bass.BASS_StreamCreateURL(new File(path).toURI().toURL().toString(), 0, 0, null, null);
			}
			catch (MalformedURLException ex)
			{
				Logger.getLogger(AudioPlugin.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		if(buttonClickStream != null)
		{
			// attribute 2 is the channel volume
			Bass.BASS_ChannelSetAttribute(buttonClickStream.asInt(), 2, 0.5f);
			Bass.BASS_ChannelPlay(buttonClickStream.asInt(), true);
		}
	}

	private void playIntroductionMusic()
	{
		if(introductionMusicStream != null)
		{
			Bass.BASS_ChannelPlay(introductionMusicStream.asInt(), true);
		}
	}

	private void shutdownIntroductionMusic()
	{
		if(introductionMusicStream != null)
			Bass.BASS_ChannelStop(introductionMusicStream.asInt());
	}

	/**
	 * Opens the purchase address from RegQuery when it starts with "http", else a default store
	 * page; with p_isShowRegnow false the site's main page opens.
	 */
	public void openRegistrationWindow(boolean p_isShowRegnow)
	{
		try
		{
            playSoundForButtonClick();

			Browser.init();

            String l_path = RegQuery.getPath();
            if(l_path.startsWith("http") == false)
                l_path = "http://www.regnow.com/softsell/nph-softsell.cgi?item=ITEM_ID";

            if(p_isShowRegnow == false)
                l_path = "http://www.game-studio.example";
            Browser.displayURL(l_path);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Combo index 1 opens the French payment page; every other index opens the default one.
	 */
	public void openPaypalWindow()
	{
		try
		{
            playSoundForButtonClick();

			Browser.init();
			if(comboLanguage.getSelectedIndex() == 1) // FRENCH
				Browser.displayURL("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=HOSTED_BUTTON_ID_FR");
			else
				Browser.displayURL("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=HOSTED_BUTTON_ID");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	private int getCountOfFinalMedalsForCurrentTheme()
	{
		return 0;
	}

	/**
	 * Opens the score upload dialog with the loaded statistics and registration state.
	 */
	private void sendScoresToTheWebsite()
	{
		final SendScoresOnInternetDialog l_dialog = new SendScoresOnInternetDialog(mLocalization, statistics, GAME_NAME, PLATFORM, isRegistered());
		l_dialog.setVisible(true);
	}
}
