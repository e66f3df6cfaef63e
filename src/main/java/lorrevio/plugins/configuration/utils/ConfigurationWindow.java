package lorrevio.plugins.configuration.utils;

import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.BackgroundImagePanel;
import lorrevio.utils.Pair;
import lorrevio.utils.image.ImageLoader;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.localization.LocalizationUtilities;
import lorrevio.utils.messages.Message;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main LorreVio configuration window. It contains an
 * instance of configuration widgets and each parameters inside
 * a tab.
 */
public class ConfigurationWindow extends JFrame
{
	/** The width of the window */
	private static final int WINDOW_WIDTH = 780;
	/** The height of the window */
	private static final int WINDOW_HEIGHT = 576;

	/** The x location of the main tab inside the window */
	private static final int MAIN_TAB_PANEL_X = 10;
	/** The y location of the main tab inside the window */
	private static final int MAIN_TAB_PANEL_Y = 5;
	/** The width of the main tab inside the window */
	private static final int MAIN_TAB_PANEL_WIDTH = 750;
	/** The height of the main tab inside the window */
	private static final int MAIN_TAB_PANEL_HEIGHT = 490;

	/** The x location of the buttons inside the window */
	private static final int BUTTONS_PANEL_X = 240;
	/** The y location of the buttons inside the window */
	private static final int BUTTONS_PANEL_Y = 500;
	/** The width of the buttons inside the window */
	private static final int BUTTONS_PANEL_WIDTH = 350;
	/** The height of the buttons inside the window */
	private static final int BUTTONS_PANEL_HEIGHT = 40;
	/** Buttons width */
	private static final int BUTTONS_WIDTH = 100;
	/** Buttons height */
	private static final int BUTTONS_HEIGHT = 30;
	/** The space between buttons */
	private static final int BUTTONS_SPACE = 10;
	/** The first button x location on the panel */
	private static final int BUTTONS_X = 15;
	/** The buttons y location on the panel */
	private static final int BUTTONS_Y = 5;

	/** The localization object */
	private Localization mLocalization = null;

	/** The ok button */
	private WidgetButton mButtonOk = null;
	/** The cancel button */
	private WidgetButton mButtonCancel = null;
	/** The apply button */
	private WidgetButton mButtonApply = null;

	/** The mediator for the configuration window */
	private ConfigurationWindowMediator mMediator = null;

	/** The main tab, containing the global structure of tabs and their parameters */
	private ConfigurationWindowMainTab mMainTab = null;

	/**
	 * Destroy components references to avoid memory leaks
	 */
	public void destroy()
	{
		// Every field is checked for null and then cleared, so calling destroy twice, or on a
		// window that failed during initialize, does nothing harmful.
		if(mButtonOk != null)
		{
			// Buttons are unhooked from the mediator before the mediator itself is destroyed, so
			// they hold no reference to it afterwards.
			mButtonOk.setMediator(null);
			mButtonOk = null;
		}
		if(mButtonCancel != null)
		{
			mButtonCancel.setMediator(null);
			mButtonCancel = null;
		}
		if(mButtonApply != null)
		{
			mButtonApply.setMediator(null);
			mButtonApply = null;
		}
		if(mMediator != null)
		{
			mMediator.destroy();
			mMediator = null;
		}
		if(mMainTab != null)
		{
			mMainTab.destroy();
			mMainTab = null;
		}
		mLocalization = null;
	}

	/**
	 * Return the localization
	 * @return the localization
	 */
	public Localization getLocalization()
	{
		return mLocalization;
	}

	/**
	 * Set the localization
	 * @param val the localization
	 */
	public void setLocalization(Localization val)
	{
		mLocalization = val;
	}

	/**
	 * Constructor.
	 * 
	 * @param parent the parent frame.
	 * @param title the dialog title
	 * @param typesAndTabsNames a list of plugins types with tab names associated
	 * @param msgOnClose the message to send on close
	 * @param mainTabMediator the mediator for the main tab
	 */
	public ConfigurationWindow(JFrame parent, String title, Map<String, String> typesAndTabsNames, Message msgOnClose, Mediator mainTabMediator)
	{
		super(title);

		// The localization must exist before initialize runs, because the buttons, the border and
		// the background all read their keys from it.
		mLocalization = new Localization("lorrevio.plugins.configuration.utils.ConfigurationWindowLocalization");

		// Set dialog
		setLayout(null);
		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		Dimension dim = lorrevio.utils.System.getScreenSize();
		// Centres the window on the screen. For example, on a 1280x800 screen the window is placed
		// at (250, 112). On a screen smaller than the window, the offsets become negative.
		setLocation((dim.width-WINDOW_WIDTH)/2, (dim.height-WINDOW_HEIGHT)/2);
		setResizable(false);

		// A close request from the title bar neither hides nor disposes the frame by itself.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Initialize dialog
		initialize(typesAndTabsNames, msgOnClose, mainTabMediator);
	}

	/**
	 * Initialize the dialog
	 * 
	 * @param typesAndTabsNames a list of plugins types with tab names associated
	 * @param mainTabMediator the mediator for the main tab
	 * @param msgOnClose the message to send on close
	 */
	private void initialize(Map<String, String> typesAndTabsNames, Message msgOnClose, Mediator mainTabMediator)
	{
		// The mediator is created first because each button is built with it as its listener.
		mMediator = new ConfigurationWindowMediator(this, msgOnClose);

		// Set buttons
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(null);
		buttonsPanel.setOpaque(false);
		buttonsPanel.setBounds(BUTTONS_PANEL_X, BUTTONS_PANEL_Y, BUTTONS_PANEL_WIDTH, BUTTONS_PANEL_HEIGHT);

		// Buttons sit side by side, 110 px apart. Ok is at x=15, Cancel at 125 and Apply at 235.
		// Apply ends at 335, which is inside the 350 px panel.
		int buttonsX = BUTTONS_X;

		mButtonOk = LocalizationUtilities.buildWidgetButton(
				mLocalization, "button.ok.name", "button.ok.description", "button.ok.icon", mMediator);
		mButtonOk.setBounds(buttonsX, BUTTONS_Y, BUTTONS_WIDTH, BUTTONS_HEIGHT);
		buttonsPanel.add(mButtonOk.getComponent());
		buttonsX += BUTTONS_WIDTH+BUTTONS_SPACE;

		mButtonCancel = LocalizationUtilities.buildWidgetButton(
				mLocalization, "button.cancel.name", "button.cancel.description", "button.cancel.icon", mMediator);
		mButtonCancel.setBounds(buttonsX, BUTTONS_Y, BUTTONS_WIDTH, BUTTONS_HEIGHT);
		buttonsPanel.add(mButtonCancel.getComponent());
		buttonsX += BUTTONS_WIDTH+BUTTONS_SPACE;

		mButtonApply = LocalizationUtilities.buildWidgetButton(
				mLocalization, "button.apply.name", "button.apply.description", "button.apply.icon", mMediator);
		mButtonApply.setBounds(buttonsX, BUTTONS_Y, BUTTONS_WIDTH, BUTTONS_HEIGHT);
		buttonsPanel.add(mButtonApply.getComponent());

		LocalizationUtilities.addBorderToComponent(buttonsPanel, mLocalization, "panelButtons.bordername");
		// With a null layout, components added earlier are painted on top. The buttons and the
		// main tab must therefore be added before the background, which is added last and stays
		// behind them.
		add(buttonsPanel);

		// Set main tab
		mMainTab = new ConfigurationWindowMainTab();
		// The mediator is set before any plugin tab is added.
		mMainTab.setMediator(mainTabMediator);
		mMainTab.setBounds(MAIN_TAB_PANEL_X, MAIN_TAB_PANEL_Y, MAIN_TAB_PANEL_WIDTH, MAIN_TAB_PANEL_HEIGHT);
		// Tabs appear in the map's iteration order, so a map with a defined order is needed for a
		// stable tab order.
		for(Map.Entry<String, String> typeAndTabName : typesAndTabsNames.entrySet())
			mMainTab.addPluginType(typeAndTabName.getKey(), typeAndTabName.getValue(), mLocalization);
		add(mMainTab.getComponent());

		// Set listeners
		((JTabbedPane)mMainTab.getComponent()).addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				int i = mMainTab.getSelectedIndex();
				ArrayList<Pair<PanelConfigurationsList, JTabbedPane>> list = mMainTab.getPanelConfigurationsList();

				// Skips a selected tab that has no entry in the configurations list.
				if(i < list.size())
				{
					PanelConfigurationsList pcl = list.get(i).getKey();

					// Re-apply the current selection of the newly shown tab's configurations list
					int configurationIndex = pcl.getWidgetConfigurationsList().getSelectedIndex();
					pcl.getWidgetConfigurationsList().setSelectedIndex(configurationIndex);
				}
			}
		});
		// The mediator receives its references only once the main tab and all three buttons exist.
		mMediator.setReferences(mMainTab, mButtonOk, mButtonCancel, mButtonApply);

		// Set background
		BackgroundImagePanel background = new BackgroundImagePanel(mLocalization.convertString("background.image").getString(), ImageLoader.SIZE_AUTO);
		background.setLayout(null);
		// The background spans the whole window, from (0, 0) to 780x576.
		background.setBounds(0, 0, WINDOW_WIDTH, WINDOW_HEIGHT);
		add(background);
	}

	/**
	 * Return the JTabbedPane corresponding to the specified type name
	 * @param type the type name of the plugin associated
	 * @return the JTabbedPane corresponding to the specified type name
	 */
	public JTabbedPane getSubJTabbedPaneForPluginType(String type)
	{
		return mMainTab.getSubJTabbedPaneForPluginType(type);
	}

	/**
	 * Return the ok button
	 * @return the ok button
	 */
	public WidgetButton getButtonOk()
	{
		return mButtonOk;
	}

	/**
	 * Set the ok button
	 * @param val the ok button
	 */
	public void setButtonOk(WidgetButton val)
	{
		mButtonOk = val;
	}

	/**
	 * Return the cancel button
	 * @return the cancel button
	 */
	public WidgetButton getButtonCancel()
	{
		return mButtonCancel;
	}

	/**
	 * Set the cancel button
	 * @param val the cancel button
	 */
	public void setButtonCancel(WidgetButton val)
	{
		mButtonCancel = val;
	}

	/**
	 * Return the apply button
	 * @return the apply button
	 */
	public WidgetButton getButtonApply()
	{
		return mButtonApply;
	}

	/**
	 * Set the apply button
	 * @param val the apply button
	 */
	public void setButtonApply(WidgetButton val)
	{
		mButtonApply = val;
	}

	/**
	 * Return the mediator
	 * @return the mediator
	 */
	public ConfigurationWindowMediator getMediator()
	{
		return mMediator;
	}

	/**
	 * Return the main tab
	 * @return the main tab
	 */
	public ConfigurationWindowMainTab getMainTab()
	{
		return mMainTab;
	}

	/**
	 * Set the main tab
	 * @param val the main tab
	 */
	public void setMainTab(ConfigurationWindowMainTab val)
	{
		mMainTab = val;
	}
}
