package lorrevio.plugins.system.choosegame;

import lorrevio.plugins.common.statistics.core.Statistics;
import lorrevio.utils.localization.Localization;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The modal profile and statistics window of the current player.
 *
 * Completed by the [profile] issue: the statistics shown, adding and removing players, and the
 * quitting form.
 */
public class StatisticsDialog extends JDialog
{
  /**
   * @param p_parent the choose-game window
   * @param p_plugin the choose-game plug-in, which holds the current player and mode
   * @param p_localization the choose-game localization
   * @param p_statistics the statistics
   * @param p_gameName the game name
   * @param p_gameMode the game mode
   * @param p_platform the platform name
   * @param p_isRegistered the registration state
   * @param p_isQuitting true when shown as the application quits
   */
  public StatisticsDialog(JFrame p_parent, ChooseGamePlugin p_plugin, Localization p_localization, Statistics p_statistics,
                          String p_gameName, int p_gameMode, String p_platform, boolean p_isRegistered, boolean p_isQuitting)
  {
    super(p_parent, true);
    setSize(600, 400);
    setLocationRelativeTo(p_parent);
  }
}
