package lorrevio.plugins.configuration.utils;

import lorrevio.plugins.configuration.components.WidgetAbstractButton;
import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.Pair;
import lorrevio.utils.messages.Message;
import lorrevio.utils.messages.MessageDispatcher;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;

/**
 * The mediator of the configuration window: Apply applies the configurations of each tab, Ok
 * applies them and closes the window, Cancel and the title bar's close button close it.
 */
public class ConfigurationWindowMediator extends Mediator
{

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
	public ConfigurationWindowMediator(ConfigurationWindow window, Message msgOnClose)
	{
		mWindow = window;
		mMsgOnClose = msgOnClose;
		window.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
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
			WidgetButton apply)
	{
		mMainTab = mainTab;
		mButtonOk = ok;
		mButtonCancel = cancel;
		mButtonApply = apply;
	}

	/**
	 * Applies the configurations on ok and apply, and closes the window on ok and cancel.
	 */
	@Override
	public void onButtonClicked(WidgetAbstractButton button)
	{
		if (button == mButtonOk || button == mButtonApply)
		{
			for (Pair<PanelConfigurationsList, JTabbedPane> pair : mMainTab.getPanelConfigurationsList())
			{
				pair.getKey().apply();
			}
		}
		if (button == mButtonOk || button == mButtonCancel)
		{
			close();
		}
	}

	/**
	 * Sends the close message, then disposes and destroys the window.
	 */
	private void close()
	{
		ConfigurationWindow window = mWindow;
		MessageDispatcher.getInstance().postMessage(mMsgOnClose);
		window.dispose();
		window.destroy();
	}

	/**
	 * Clears all the references to avoid memory leaks.
	 */
	@Override
	public void destroy()
	{
		mWindow = null;
		mMsgOnClose = null;
		mMainTab = null;
		mButtonOk = null;
		mButtonCancel = null;
		mButtonApply = null;
	}
}
