package lorrevio.utils.dialogs;

import lorrevio.utils.localization.Localization;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Message and confirmation dialogs showing a localized text.
 */
public final class CustomDialog
{
  private CustomDialog()
  {
  }

  /**
   * Asks a yes or no question.
   * @param localization the localization
   * @param key the key of the question
   * @param alwaysOnTop true to keep the dialog above every window
   * @return true when the answer is yes
   */
  public static boolean showConfirm(Localization localization, String key, boolean alwaysOnTop)
  {
    return show(localization, key, alwaysOnTop, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /**
   * Shows a message.
   * @param localization the localization
   * @param key the key of the message
   * @param alwaysOnTop true to keep the dialog above every window
   * @return true once the message is acknowledged
   */
  public static boolean showMessage(Localization localization, String key, boolean alwaysOnTop)
  {
    return show(localization, key, alwaysOnTop, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION;
  }

  private static int show(Localization localization, String key, boolean alwaysOnTop, int optionType, int messageType)
  {
    JOptionPane l_pane = new JOptionPane(localization.convertString(key).getString(), messageType, optionType);
    JDialog l_dialog = l_pane.createDialog(null, null);
    l_dialog.setAlwaysOnTop(alwaysOnTop);
    l_dialog.setVisible(true);
    l_dialog.dispose();
    Object l_value = l_pane.getValue();
    return (l_value instanceof Integer) ? (Integer) l_value : JOptionPane.CLOSED_OPTION;
  }
}
