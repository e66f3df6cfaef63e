package lorrevio.plugins.system.choosegame;

import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.utils.localization.Localization;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Helpers of the choose game dialog for creating players.
 */
public final class ChooseGameUtils
{
  /** The player name kept for the statistics' own use */
  private static final String RESERVED_PLAYER = "none";

  private ChooseGameUtils()
  {
  }

  /**
   * Asks for the name of a new player until a name that is not empty and not used is given.
   * Surrounding blanks are removed from the name.
   * @param p_localization the localization holding the texts of the dialog
   * @param p_defaultName the name first proposed
   * @param p_existingPlayers the names already used
   * @param p_isCancelable true to let cancel end the dialog; otherwise cancel asks again
   * @return the new name, or null when cancelled
   */
  public static String enterNewPlayerName(Localization p_localization, String p_defaultName, ArrayList<String> p_existingPlayers, boolean p_isCancelable)
  {
    String l_title = p_localization.convertString("profiles.newplayer.title").getString();
    String l_prompt = p_localization.convertString("profiles.newplayer.prompt").getString();
    String l_proposal = p_defaultName;

    while (true)
    {
      String l_name = (String) JOptionPane.showInputDialog(null, l_prompt, l_title, JOptionPane.QUESTION_MESSAGE, null, null, l_proposal);
      if (l_name == null)
      {
        if (p_isCancelable)
        {
          return null;
        }
        continue;
      }

      l_name = l_name.trim();
      String l_errorKey = null;
      if (l_name.isEmpty())
      {
        l_errorKey = "profiles.newplayer.empty";
      }
      else if (RESERVED_PLAYER.equals(l_name) || (p_existingPlayers != null && p_existingPlayers.contains(l_name)))
      {
        l_errorKey = "profiles.newplayer.alreadyused";
      }

      if (l_errorKey == null)
      {
        return l_name;
      }

      JOptionPane.showMessageDialog(null, p_localization.convertString(l_errorKey).getString(), l_title, JOptionPane.WARNING_MESSAGE);
      l_proposal = l_name.isEmpty() ? p_defaultName : l_name;
    }
  }

  /**
   * Adds a player, with no entries yet, and saves the statistics at Statistics.statisticsFilePath.
   * A party's game and game mode are kept in its entries, so a player without entries needs
   * neither.
   * @param p_statistics the statistics to add the player to
   * @param p_name the name of the new player
   * @param p_gameName not used
   * @param p_gameMode not used
   */
  public static void saveNewPlayer(Statistics p_statistics, String p_name, String p_gameName, int p_gameMode)
  {
    p_statistics.addPlayer(p_name);
    p_statistics.saveXML(Statistics.statisticsFilePath);
  }
}
