/*
 * Message carrying a new Locale; it only stores the value passed to its constructor and returns it
 * unchanged.
 */
package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

import java.util.Locale;

/**
 * Changes the language of every Localization.
 */
public class LocaleChange extends Message
{
  private final Locale locale;

  public LocaleChange(Locale locale)
  {
    this.locale = locale;
  }

  public Locale getLocale()
  {
    return locale;
  }
}
