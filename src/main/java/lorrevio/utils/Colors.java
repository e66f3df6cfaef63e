/*
 * Colours for list widgets: black text on a fully transparent background (alpha 0), and white text
 * on a blue selection.
 */
package lorrevio.utils;

import java.awt.Color;

/**
 * The colours of the configuration widgets.
 */
public final class Colors
{
  public static final Color LIST_BACKGROUND = new Color(255, 255, 255, 0);
  public static final Color LIST_FOREGROUND = Color.BLACK;
  public static final Color LIST_SELECTION_BACKGROUND = new Color(0, 120, 215);
  public static final Color LIST_SELECTION_FOREGROUND = Color.WHITE;

  private Colors()
  {
  }
}
