package lorrevio.plugins.configuration.components;

/**
 * This class is the base of button widgets, which report clicks through onButtonClicked
 */
public abstract class WidgetAbstractButton extends Widget {
}
