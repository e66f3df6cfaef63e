package lorrevio.plugins.configuration.utils;

import lorrevio.plugins.configuration.components.WidgetPanel;
import lorrevio.plugins.configuration.components.WidgetTabbedPane;
import lorrevio.utils.Pair;
import lorrevio.utils.localization.Localization;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The main tab of the configuration window, with one tab per plugin type holding its
 * configurations list and a sub tabbed pane. The sub tabbed pane is left for the plugins of the type
 * to add their editing tabs to.
 */
public class ConfigurationWindowMainTab extends WidgetTabbedPane
{

	/**
	 * The configurations list and sub tabbed pane of each tab, in tab order
	 */
	private ArrayList<Pair<PanelConfigurationsList, JTabbedPane>> mPanelConfigurationsList =
			new ArrayList<Pair<PanelConfigurationsList, JTabbedPane>>();

	/**
	 * The sub tabbed pane of each plugin type
	 */
	private HashMap<String, JTabbedPane> mSubTabs = new HashMap<String, JTabbedPane>();

	public ConfigurationWindowMainTab()
	{
		super(false);
	}

	/**
	 * Adds a tab for the plugin type, holding its configurations list and a sub tabbed pane.
	 *
	 * @param type    the plugin type
	 * @param tabName the title of the tab
	 * @param loc     the localization of the window
	 */
	public void addPluginType(String type, String tabName, Localization loc)
	{
		PanelConfigurationsList panelConfigurationsList = new PanelConfigurationsList(type, loc);
		JTabbedPane subTabs = new JTabbedPane();
		subTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panelConfigurationsList.getComponent(), BorderLayout.WEST);
		panel.add(subTabs, BorderLayout.CENTER);

		// Remembered before the tab is added, because adding the first tab fires a tab change.
		mPanelConfigurationsList.add(new Pair<PanelConfigurationsList, JTabbedPane>(panelConfigurationsList, subTabs));
		mSubTabs.put(type, subTabs);
		addTab(tabName, null, new WidgetPanel(panel), null);
	}

	/**
	 * Returns the configurations list and sub tabbed pane of each tab, in tab order.
	 *
	 * @return the configurations lists and sub tabbed panes
	 */
	public ArrayList<Pair<PanelConfigurationsList, JTabbedPane>> getPanelConfigurationsList()
	{
		return mPanelConfigurationsList;
	}

	/**
	 * Returns the sub tabbed pane of the plugin type.
	 *
	 * @param type the plugin type
	 * @return the sub tabbed pane, or null for an unknown type
	 */
	public JTabbedPane getSubJTabbedPaneForPluginType(String type)
	{
		return mSubTabs.get(type);
	}

	/**
	 * Clears the references to avoid memory leaks.
	 */
	public void destroy()
	{
		mPanelConfigurationsList.clear();
		mSubTabs.clear();
	}
}
