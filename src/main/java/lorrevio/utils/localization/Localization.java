package lorrevio.utils.localization;

import lorrevio.utils.log.Log;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.MessageObserver;
import lorrevio.utils.messages.system.LocaleChange;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The locale is static, so the first constructor's English default or a LocaleChange applies to
 * every instance. Each instance reloads its own bundle.
 */
public class Localization implements MessageObserver
{

	private String stringsPath = null;
	private ResourceBundle bundle = null;
	private static Locale locale = null;

	public Localization(String strPath)
	{
		stringsPath = strPath;
		if (locale == null)
			locale = Locale.ENGLISH;

		updateLocale();

		// Attach to specific events
		MessageDispatcher.getInstance().attachObserver(this, LocaleChange.class);
	}

	public LocalizationStringInfo convertString(String key)
	{
		// With assertions enabled, a null bundle raises AssertionError here; otherwise an all-null
		// result is returned.
		assert bundle != null;

		if (key == null || bundle == null)
		{
			if (bundle == null)
				System.out.println("No bundle for localization: " + this + " and string: " + key);
			return new LocalizationStringInfo(null, null, null, null);
		}

		String s = null;
		Font f = null;
		Color foreground = null;
		Color background = null;

		try
		{
			// The value is text followed by optional ';'-separated groups. Example:
			// "Start;foreground;255;0;0;255;font;Serif;bold;18" gives the text "Start", opaque red
			// and Serif bold 18.
			String converted = bundle.getString(key);
			StringTokenizer st = new StringTokenizer(converted, ";");
			if (st.hasMoreTokens())
				s = st.nextToken();

			while (st != null && st.hasMoreTokens())
			{
				String keyword = st.nextToken().toLowerCase();
				if (keyword.equals("foreground"))
				{
					int r = 0;
					int g = 0;
					int b = 0;
					int alpha = 255;

					// Missing colour components default to 0 and an omitted alpha to opaque.
					// Non-numeric or out-of-range values throw and are not caught here.
					if (st.hasMoreTokens())
						r = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						g = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						b = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						alpha = Integer.parseInt(st.nextToken());

					foreground = new Color(r, g, b, alpha);
				}
				else if (keyword.equals("background"))
				{
					int r = 0;
					int g = 0;
					int b = 0;
					int alpha = 255;

					if (st.hasMoreTokens())
						r = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						g = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						b = Integer.parseInt(st.nextToken());
					if (st.hasMoreTokens())
						alpha = Integer.parseInt(st.nextToken());

					background = new Color(r, g, b, alpha);
				}
				else if (keyword.equals("font"))
				{
					String fontName = null;
					int fontStyle = Font.PLAIN;
					// A missing size defaults to 14, and an unknown style to plain.
					int fontSize = 14;

					if (st.hasMoreTokens())
						fontName = st.nextToken();

					if (st.hasMoreTokens())
					{
						// style
						String style = st.nextToken().toLowerCase();
						if (style.equals("bold"))
							fontStyle = Font.BOLD;
						else if (style.equals("italic"))
							fontStyle = Font.ITALIC;
						else if (style.equals("plain"))
							fontStyle = Font.PLAIN;
						else
							fontStyle = Font.PLAIN;

					}

					if (st.hasMoreTokens())
						fontSize = Integer.parseInt(st.nextToken());

					f = new Font(fontName, fontStyle, fontSize);

				}
				else
				{
					// An unknown token is logged and parsing goes on with the next token, so a
					// misplaced value is read as a keyword.
					Log.getGlobalLogger().log("There is a bug in your localized: " + converted);
				}
			}

		}
		catch (MissingResourceException m)
		{
			if (key != null && !key.isEmpty())
				Log.getGlobalLogger().log("Can't convert localized string: " + key);

			// A missing key falls back to the key itself as the text.
			s = key;
		}

		// A translation of "null", in any case, yields null text.
		if (s != null && s.toLowerCase().equals("null"))
			s = null;

		return new LocalizationStringInfo(s, f, foreground, background);
	}

	public String convertNumber(double number)
	{
		// Requires a loaded bundle, else NullPointerException. Uses the locale of the bundle
		// actually found, which may be less specific than the one requested.
		NumberFormat currFmt = NumberFormat.getNumberInstance(bundle.getLocale());
		return currFmt.format(number);
	}

	public String convertPercent(double number)
	{
		NumberFormat currFmt = NumberFormat.getPercentInstance(bundle.getLocale());
		return currFmt.format(number);
	}

	/**
	 * @param isLong if true, returns the full form, else returns a medium form
	 * 
	 * @return the current time localized
	 */
	public String getTime(boolean isLong)
	{
		Date now = new Date();
		DateFormat currFmt = DateFormat.getTimeInstance((isLong ? DateFormat.FULL : DateFormat.MEDIUM), bundle.getLocale());
		return currFmt.format(now);
	}

	/**
	 * @param isLong if true, returns the full form, else returns a medium form
	 * 
	 * @return the current date localized
	 */
	public String getDate(boolean isLong)
	{
		Date now = new Date();
		DateFormat currFmt = DateFormat.getDateInstance((isLong ? DateFormat.FULL : DateFormat.MEDIUM), bundle.getLocale());
		return currFmt.format(now);
	}

	/**
	 * @param isDateLong if true, the date is converted to a full form, else to a medium form
	 * @param isTimeLong if true, the time is converted to a full form, else to a medium form
	 * 
	 * @return the current date and time localized
	 */
	public String getDateTime(boolean isDateLong, boolean isTimeLong)
	{
		Date now = new Date();
		DateFormat currFmt = DateFormat.getDateTimeInstance((isDateLong ? DateFormat.FULL : DateFormat.MEDIUM), (isTimeLong ? DateFormat.FULL
				: DateFormat.MEDIUM), bundle.getLocale());
		return currFmt.format(now);
	}

	private void updateLocale()
	{
		try
		{
			// On failure the exception is printed and the previous bundle kept; at construction
			// that leaves it null.
			bundle = ResourceBundle.getBundle(stringsPath, locale);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (MissingResourceException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return the stringsPath
	 */
	public String getStringsPath()
	{
		return stringsPath;
	}

	/**
	 * @param val the stringsPath to set
	 */
	public void setStringsPath(String val)
	{
		// The bundle is not reloaded until the next LocaleChange message.
		this.stringsPath = val;
	}

	/**
	 * @return the bundle
	 */
	public ResourceBundle getBundle()
	{
		return bundle;
	}

	/**
	 * @param val the bundle to set
	 */
	public void setBundle(ResourceBundle val)
	{
		this.bundle = val;
	}

	public void onMessage(Message msg)
	{
		// Check the locale message to see if we must change the current locale
		if (msg != null && msg instanceof LocaleChange)
		{
			locale = ((LocaleChange) msg).getLocale();
			updateLocale();
		}
	}

	public void destroy()
	{
		// Detach messages before leaving
		MessageDispatcher.getInstance().detachObserver(this);
	}

}
