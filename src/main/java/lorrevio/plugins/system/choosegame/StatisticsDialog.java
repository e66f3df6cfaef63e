package lorrevio.plugins.system.choosegame;

import lorrevio.plugins.common.statistics.core.StatisticEntry;
import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.plugins.common.statistics.core.StatisticsInterpreter;
import lorrevio.utils.DateFormater;
import lorrevio.utils.dialogs.CustomDialog;
import lorrevio.utils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The modal profile and statistics window of the current player: games played, won and lost,
 * total playing time and the best score and time of each level won. It adds and removes players;
 * its quitting form, shown as the application quits, only shows the statistics.
 */
public class StatisticsDialog extends JDialog
{
  private static final int FROM_DATE = 19770708;
  private static final int TO_DATE = 99991231;

  private final ChooseGamePlugin m_plugin;
  private final Localization m_localization;
  private final Statistics m_statistics;
  private final String m_gameName;
  private final int m_gameMode;

  private final JLabel m_labelPlayer = new JLabel();
  private final JLabel m_labelPlayed = new JLabel();
  private final JLabel m_labelWon = new JLabel();
  private final JLabel m_labelLost = new JLabel();
  private final JLabel m_labelTime = new JLabel();
  private final DefaultTableModel m_levels = new DefaultTableModel(0, 3)
  {
    public boolean isCellEditable(int p_row, int p_column)
    {
      return false;
    }
  };

  /**
   * @param p_parent the choose-game window
   * @param p_plugin the choose-game plug-in, which holds the current player
   * @param p_localization the choose-game localization
   * @param p_statistics the statistics, saved at each change of the players
   * @param p_gameName the game name
   * @param p_gameMode the game mode
   * @param p_platform the platform name
   * @param p_isRegistered the registration state
   * @param p_isQuitting true when shown as the application quits
   */
  public StatisticsDialog(JFrame p_parent, ChooseGamePlugin p_plugin, Localization p_localization, Statistics p_statistics,
                          String p_gameName, int p_gameMode, String p_platform, boolean p_isRegistered, boolean p_isQuitting)
  {
    super(p_parent, text(p_localization, p_isQuitting ? "statistics.quitting.title" : "statistics.title"), true);
    m_plugin = p_plugin;
    m_localization = p_localization;
    m_statistics = p_statistics;
    m_gameName = p_gameName;
    m_gameMode = p_gameMode;

    m_levels.setColumnIdentifiers(new String[] { text(p_localization, "statistics.column.level"),
        text(p_localization, "statistics.column.score"), text(p_localization, "statistics.column.time") });

    JPanel l_summary = new JPanel(new GridLayout(5, 1));
    l_summary.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    l_summary.add(m_labelPlayer);
    l_summary.add(m_labelPlayed);
    l_summary.add(m_labelWon);
    l_summary.add(m_labelLost);
    l_summary.add(m_labelTime);

    JPanel l_buttons = new JPanel();
    if (!p_isQuitting)
    {
      l_buttons.add(button("statistics.button.addplayer", new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addPlayer();
        }
      }));
      l_buttons.add(button("statistics.button.removeplayer", new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          removePlayer();
        }
      }));
    }
    l_buttons.add(button(p_isQuitting ? "statistics.button.quit" : "statistics.button.close", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    }));

    add(l_summary, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(m_levels)), BorderLayout.CENTER);
    add(l_buttons, BorderLayout.SOUTH);
    setSize(520, 420);
    setLocationRelativeTo(p_parent);
    fill();
  }

  private static String text(Localization p_localization, String p_key)
  {
    return p_localization.convertString(p_key).getString();
  }

  private String text(String p_key, String p_value)
  {
    return m_localization.convertString(p_key).getString(new String[] { p_value });
  }

  private JButton button(String p_key, ActionListener p_action)
  {
    JButton l_button = new JButton(text(m_localization, p_key));
    l_button.addActionListener(p_action);
    return l_button;
  }

  /**
   * Shows the statistics of the current player in the game mode.
   */
  private void fill()
  {
    String l_player = m_plugin.getCurrentPlayerName();
    StatisticsInterpreter l_interpreter = new StatisticsInterpreter(m_statistics, m_gameName, l_player, m_gameMode);
    int l_time = l_interpreter.computeTimeToWinStats(null, FROM_DATE, TO_DATE).getSum()
        + l_interpreter.computeTimeToLoseStats(null, FROM_DATE, TO_DATE).getSum();

    m_labelPlayer.setText(text("statistics.player", l_player));
    m_labelPlayed.setText(text("statistics.played", "" + l_interpreter.computeCountOfPartiesPlayed(null, FROM_DATE, TO_DATE)));
    m_labelWon.setText(text("statistics.won", "" + l_interpreter.computeCountOfWonLevels(null, FROM_DATE, TO_DATE)));
    m_labelLost.setText(text("statistics.lost", "" + l_interpreter.computeCountOfLostLevels(null, FROM_DATE, TO_DATE)));
    m_labelTime.setText(text("statistics.time", DateFormater.formatSecondsToHoursMinutesSeconds(l_time)));

    m_levels.setRowCount(0);
    for (StatisticEntry l_entry : l_interpreter.computeListOfWonEntriesSortedByBestScoreBefore(null, FROM_DATE, TO_DATE))
    {
      String l_level = l_entry.getLevel();
      m_levels.addRow(new Object[] { GameScenario.getLayoutReplacement(l_level.substring(l_level.lastIndexOf("_") + 1)),
          l_entry.getScore(), DateFormater.formatSecondsToHoursMinutesSeconds(l_entry.getTime()) });
    }
  }

  /**
   * Asks for a new player, who becomes the current one.
   */
  private void addPlayer()
  {
    String l_name = ChooseGameUtils.enterNewPlayerName(m_localization, text(m_localization, "profiles.defaultname"),
        m_statistics.getAListOfPlayers(false), true);
    if (l_name != null)
    {
      ChooseGameUtils.saveNewPlayer(m_statistics, l_name, m_gameName, m_gameMode);
      m_plugin.setCurrentPlayerName(l_name);
      fill();
    }
  }

  /**
   * Removes the current player after a confirmation; another player becomes current, or a new one
   * is asked for when none is left.
   */
  private void removePlayer()
  {
    if (!CustomDialog.showConfirm(m_localization, "statistics.removeplayer.areyousure", false))
    {
      return;
    }
    m_statistics.removePlayer(m_plugin.getCurrentPlayerName());
    m_statistics.saveXML(Statistics.statisticsFilePath);
    ArrayList<String> l_players = m_statistics.getAListOfPlayers(true);
    if (l_players.isEmpty())
    {
      String l_name = ChooseGameUtils.enterNewPlayerName(m_localization, text(m_localization, "profiles.defaultname"), l_players, false);
      ChooseGameUtils.saveNewPlayer(m_statistics, l_name, m_gameName, m_gameMode);
      l_players.add(l_name);
    }
    m_plugin.setCurrentPlayerName(l_players.get(0));
    fill();
  }
}
