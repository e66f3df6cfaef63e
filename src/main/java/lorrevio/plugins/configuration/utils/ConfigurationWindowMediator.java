package lorrevio.plugins.configuration.utils;

import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.messages.Message;

/**
 * The mediator of the configuration window: it keeps the references to the window, its main tab
 * and its buttons.
 * Completed by the [configwindow] issue: handling of the ok, cancel and apply buttons (applying
 * the configurations, closing the window and sending the close message).
 */
public class ConfigurationWindowMediator extends Mediator {

    /**
     * The configuration window
     */
    private ConfigurationWindow mWindow = null;

    /**
     * The message to send on close
     */
    private Message mMsgOnClose = null;

    /**
     * The main tab of the window
     */
    private ConfigurationWindowMainTab mMainTab = null;

    /**
     * The ok button
     */
    private WidgetButton mButtonOk = null;

    /**
     * The cancel button
     */
    private WidgetButton mButtonCancel = null;

    /**
     * The apply button
     */
    private WidgetButton mButtonApply = null;

    /**
     * @param window     the configuration window
     * @param msgOnClose the message to send on close
     */
    public ConfigurationWindowMediator(ConfigurationWindow window, Message msgOnClose) {
        mWindow = window;
        mMsgOnClose = msgOnClose;
    }

    /**
     * Stores the references to the window's main tab and buttons.
     *
     * @param mainTab the main tab
     * @param ok      the ok button
     * @param cancel  the cancel button
     * @param apply   the apply button
     */
    public void setReferences(ConfigurationWindowMainTab mainTab, WidgetButton ok, WidgetButton cancel,
                              WidgetButton apply) {
        mMainTab = mainTab;
        mButtonOk = ok;
        mButtonCancel = cancel;
        mButtonApply = apply;
    }

    /**
     * Clears all the references to avoid memory leaks.
     */
    @Override
    public void destroy() {
        mWindow = null;
        mMsgOnClose = null;
        mMainTab = null;
        mButtonOk = null;
        mButtonCancel = null;
        mButtonApply = null;
    }
}
