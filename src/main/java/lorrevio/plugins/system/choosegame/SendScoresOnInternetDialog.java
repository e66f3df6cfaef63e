/*
 * Shows one player's won levels in three game modes as a table and posts them as form fields to a
 * web address. The constructor builds the player list, the table and the buttons, then calls fill;
 * each new selection in the player list calls fill again. fill rebuilds the table rows and
 * m_scoreFields together, so both always describe the same entries. send joins the fixed fields
 * with m_scoreFields, writes them as the request body, and reports success only on an HTTP 200
 * answer; any exception counts as a failure.
 */
package lorrevio.plugins.system.choosegame;

import lorrevio.plugins.common.statistics.core.StatisticEntry;
import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.plugins.common.statistics.core.StatisticsInterpreter;
import lorrevio.utils.DateFormater;
import lorrevio.utils.dialogs.CustomDialog;
import lorrevio.utils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The window that sends a player's won levels, with their best score and time, to the game's web
 * site.
 */
public class SendScoresOnInternetDialog extends JDialog
{
  private static final String SCORES_URL = "http://www.game-studio.example/mahjongscores.php";

  /** The game modes, as the choose-game window's difficulty buttons set them, with their keys. */
  private static final int[] MODES = { 32, 1, 8 };
  /**
   * Must keep the length and order of MODES, because fill reads both arrays with one index.
   */
  private static final String[] MODE_KEYS = { "button.difficulty.children.name", "button.difficulty.novice.name", "button.difficulty.expert.name" };

  private final Localization m_localization;
  private final Statistics m_statistics;
  private final String m_gameName;
  private final String m_platform;
  private final boolean m_isRegistered;

  /**
   * Holds the names from getAListOfPlayers(true); fill and send cast its selected item to String.
   */
  private final JComboBox m_players;
  /**
   * Rows are the level's display name, the localized mode, the score and the formatted time; the
   * override makes every cell read-only.
   */
  private final DefaultTableModel m_scores = new DefaultTableModel(0, 4)
  {
    public boolean isCellEditable(int p_row, int p_column)
    {
      return false;
    }
  };
  /** The query fields of the shown scores, one "&Level=..&Mode=..&Score=..&Time=.." a row. */
  private final StringBuilder m_scoreFields = new StringBuilder();

  /**
   * @param p_localization the choose-game localization
   * @param p_statistics the statistics
   * @param p_gameName the game name
   * @param p_platform the platform name
   * @param p_isRegistered the registration state
   */
  public SendScoresOnInternetDialog(Localization p_localization, Statistics p_statistics, String p_gameName, String p_platform, boolean p_isRegistered)
  {
    m_localization = p_localization;
    m_statistics = p_statistics;
    m_gameName = p_gameName;
    m_platform = p_platform;
    m_isRegistered = p_isRegistered;
    setTitle(text("sendscores.title"));

    m_scores.setColumnIdentifiers(new String[] { text("statistics.column.level"), text("sendscores.column.mode"),
        text("statistics.column.score"), text("statistics.column.time") });
    m_players = new JComboBox(p_statistics.getAListOfPlayers(true).toArray());
    m_players.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        fill();
      }
    });

    JButton l_send = new JButton(text("sendscores.button.send"));
    l_send.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        send();
      }
    });
    JButton l_close = new JButton(text("statistics.button.close"));
    l_close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel l_buttons = new JPanel();
    l_buttons.add(l_send);
    l_buttons.add(l_close);

    add(m_players, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(m_scores)), BorderLayout.CENTER);
    add(l_buttons, BorderLayout.SOUTH);
    setSize(520, 380);
    setLocationRelativeTo(null);
    // Called last, because fill reads the selection of m_players, which must already exist.
    fill();
  }

  private String text(String p_key)
  {
    return m_localization.convertString(p_key).getString();
  }

  /**
   * Shows the won levels of the chosen player in each mode.
   */
  private void fill()
  {
    // Both are cleared together; otherwise a new selection would add its rows and fields after
    // those of the previous player.
    m_scores.setRowCount(0);
    m_scoreFields.setLength(0);
    for (int i = 0; i < MODES.length; i++)
    {
      // A new interpreter for each mode, bound to the selected player and the game.
      StatisticsInterpreter l_interpreter = new StatisticsInterpreter(m_statistics, m_gameName, (String) m_players.getSelectedItem(), MODES[i]);
      for (StatisticEntry l_entry : l_interpreter.computeListOfWonEntriesSortedByBestScoreBefore(null, 19770708, 99991231))
      {
        String l_level = l_entry.getLevel();
        // The display name uses the text after the last underscore: "L_01_turtle" gives "turtle",
        // then "Turtle". With no underscore, lastIndexOf gives -1, plus 1 is 0, so the whole name
        // is used.
        m_scores.addRow(new Object[] { GameScenario.getLayoutReplacement(l_level.substring(l_level.lastIndexOf("_") + 1)), text(MODE_KEYS[i]),
            l_entry.getScore(), DateFormater.formatSecondsToHoursMinutesSeconds(l_entry.getTime()) });
        // The full level name is sent, URL-encoded, not the display name; the time is sent as raw
        // seconds, while the table shows 3725 as "01:02:05".
        m_scoreFields.append("&Level=").append(encode(l_level)).append("&Mode=").append(MODES[i])
            .append("&Score=").append(l_entry.getScore()).append("&Time=").append(l_entry.getTime());
      }
    }
  }

  private static String encode(String p_value)
  {
    // Encodes as UTF-8 form text, so a space becomes "+".
    return URLEncoder.encode(p_value, java.nio.charset.StandardCharsets.UTF_8);
  }

  /**
   * Posts the shown scores to the web site and tells whether it worked; a player with nothing won
   * is told so and nothing is sent.
   */
  private void send()
  {
    // The table is checked instead of m_scoreFields; fill fills both together, so they are empty
    // together.
    if (m_scores.getRowCount() == 0)
    {
      CustomDialog.showMessage(m_localization, "sendscores.nothingwon", false);
      return;
    }
    // The result has the form "Game=..&Platform=..&IsRegistered=1&Player=.." followed by one
    // "&Level=..&Mode=..&Score=..&Time=.." group for each row.
    String l_data = "Game=" + encode(m_gameName) + "&Platform=" + encode(m_platform) + "&IsRegistered=" + (m_isRegistered ? "1" : "0")
        + "&Player=" + encode((String) m_players.getSelectedItem()) + m_scoreFields;
    boolean l_sent = false;
    try
    {
      HttpURLConnection l_conn = (HttpURLConnection) new URL(SCORES_URL).openConnection();
      // send runs inside the button's listener, so the dialog waits for the answer for up to 10
      // seconds to connect and 10 seconds to read.
      l_conn.setConnectTimeout(10000);
      l_conn.setReadTimeout(10000);
      // Enabling output makes the connection send a request body; HttpURLConnection then uses
      // POST.
      l_conn.setDoOutput(true);
      OutputStreamWriter l_out = new OutputStreamWriter(l_conn.getOutputStream());
      l_out.write(l_data);
      // Closing the writer flushes the body before the response code is asked for.
      l_out.close();
      l_sent = l_conn.getResponseCode() == HttpURLConnection.HTTP_OK;
      // The answer body is read and discarded; an exception raised here still turns a 200 into a
      // failure through the catch.
      try (InputStream l_in = l_conn.getInputStream())
      {
        l_in.readAllBytes();
      }
    }
    catch (Exception ex)
    {
      // Any failure, such as a bad address, a timeout or an I/O error, is reported the same way.
      l_sent = false;
    }
    CustomDialog.showMessage(m_localization, l_sent ? "sendscores.sent" : "sendscores.failed", false);
  }
}
