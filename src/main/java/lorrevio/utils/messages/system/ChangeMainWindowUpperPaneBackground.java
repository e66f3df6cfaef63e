package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Changes the picture behind the main window's upper panel.
 */
public class ChangeMainWindowUpperPaneBackground extends Message
{
  private final String background;

  /**
   * @param background the path of the new picture
   */
  public ChangeMainWindowUpperPaneBackground(String background)
  {
    this.background = background;
  }

  public String getBackground()
  {
    return background;
  }
}
