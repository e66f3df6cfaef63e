package lorrevio.utils.localization;

import java.awt.Color;
import java.awt.Font;

/**
 * A localized text with the font and colours that go with it; each may be null.
 */
public class LocalizationStringInfo
{
  private final String text;
  private final Font font;
  private final Color foreground;
  private final Color background;

  public LocalizationStringInfo(String text, Font font, Color foreground, Color background)
  {
    this.text = text;
    this.font = font;
    this.foreground = foreground;
    this.background = background;
  }

  /**
   * @return the text
   */
  public String getString()
  {
    return text;
  }

  /**
   * @param args the values put in place of {0}, {1}...; may be null
   * @return the text with its place holders filled
   */
  public String getString(String[] args)
  {
    if (text == null || args == null)
    {
      return text;
    }
    String l_result = text;
    for (int i = 0; i < args.length; i++)
    {
      l_result = l_result.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return l_result;
  }

  public Font getFont()
  {
    return font;
  }

  public Color getForeground()
  {
    return foreground;
  }

  public Color getBackground()
  {
    return background;
  }
}
