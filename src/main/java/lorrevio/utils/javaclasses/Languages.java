/*
 * Names the five locales the application offers as shared constants; the class itself cannot be
 * instantiated.
 */
package lorrevio.utils.javaclasses;

import java.util.Locale;

/**
 * The languages of the application.
 */
public final class Languages
{
  public static final Locale ENGLISH = Locale.ENGLISH;
  public static final Locale FRENCH = Locale.FRENCH;
  public static final Locale ITALIAN = Locale.ITALIAN;
  /**
   * Locale has no Spanish constant, so this one is built from the language code alone, with no
   * country.
   */
  public static final Locale SPANISH = new Locale("es");
  public static final Locale GERMAN = Locale.GERMAN;

  private Languages()
  {
  }
}
