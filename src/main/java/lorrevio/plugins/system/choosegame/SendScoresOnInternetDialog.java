package lorrevio.plugins.system.choosegame;

import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.utils.localization.Localization;

import javax.swing.JDialog;

/**
 * The window that sends a player's scores to the game's web site.
 *
 * Completed by the [web] issue: the choice of the player, the scores shown and their sending.
 */
public class SendScoresOnInternetDialog extends JDialog
{
  /**
   * @param p_localization the choose-game localization
   * @param p_statistics the statistics
   * @param p_gameName the game name
   * @param p_platform the platform name
   * @param p_isRegistered the registration state
   */
  public SendScoresOnInternetDialog(Localization p_localization, Statistics p_statistics, String p_gameName, String p_platform, boolean p_isRegistered)
  {
    setSize(600, 400);
    setLocationRelativeTo(null);
  }
}
