package lorrevio.utils.localization;

import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.image.ImageLoader;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Fills Swing components from a Localization.
 */
public final class LocalizationUtilities
{
  private LocalizationUtilities()
  {
  }

  /**
   * Sets the label's text, font and colours from the key.
   * @param label the label
   * @param localization the localization
   * @param key the key of the text
   * @param suffix added after the text
   * @param args the values of the text's place holders, or null
   */
  public static void fillLabel(JLabel label, Localization localization, String key, String suffix, String[] args)
  {
    LocalizationStringInfo l_info = localization.convertString(key);
    label.setText(l_info.getString(args) + suffix);
    applyStyle(label, l_info);
  }

  /**
   * Sets the button's text from prefix + "name", its tool tip from prefix + "description" and its
   * icon from prefix + "icon" when the localization holds that key.
   */
  public static void fillButtonEx(AbstractButton button, Localization localization, String prefix, String[] args)
  {
    LocalizationStringInfo l_info = localization.convertString(prefix + "name");
    button.setText(l_info.getString(args));
    applyStyle(button, l_info);
    button.setToolTipText(localization.convertString(prefix + "description").getString(args));
    if (hasKey(localization, prefix + "icon"))
    {
      button.setIcon(ImageLoader._loadImageIcon(localization.convertString(prefix + "icon").getString(), ImageLoader.SIZE_AUTO));
    }
  }

  /**
   * Puts a titled border, with the text of the key, around the component.
   */
  public static void addBorderToComponent(JComponent component, Localization localization, String key)
  {
    component.setBorder(BorderFactory.createTitledBorder(localization.convertString(key).getString()));
  }

  /**
   * @return a WidgetButton with the texts and icon of the keys, reporting to the mediator
   */
  public static WidgetButton buildWidgetButton(Localization localization, String nameKey, String descriptionKey, String iconKey, Mediator mediator)
  {
    WidgetButton l_button = new WidgetButton();
    AbstractButton l_component = (AbstractButton) l_button.getComponent();
    l_component.setText(localization.convertString(nameKey).getString());
    l_component.setToolTipText(localization.convertString(descriptionKey).getString());
    if (hasKey(localization, iconKey))
    {
      l_component.setIcon(ImageLoader._loadImageIcon(localization.convertString(iconKey).getString(), ImageLoader.SIZE_AUTO));
    }
    l_button.setMediator(mediator);
    return l_button;
  }

  private static boolean hasKey(Localization localization, String key)
  {
    return localization.getBundle() != null && localization.getBundle().containsKey(key);
  }

  private static void applyStyle(Component component, LocalizationStringInfo info)
  {
    if (info.getFont() != null)
    {
      component.setFont(info.getFont());
    }
    if (info.getForeground() != null)
    {
      component.setForeground(info.getForeground());
    }
    if (info.getBackground() != null)
    {
      component.setBackground(info.getBackground());
    }
  }
}
