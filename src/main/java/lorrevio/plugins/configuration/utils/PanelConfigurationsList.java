package lorrevio.plugins.configuration.utils;

import lorrevio.configurations.Configuration;
import lorrevio.configurations.ConfigurationsManager;
import lorrevio.plugins.configuration.components.Widget;
import lorrevio.plugins.configuration.components.WidgetAbstractButton;
import lorrevio.plugins.configuration.components.WidgetButton;
import lorrevio.plugins.configuration.components.WidgetList;
import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.localization.Localization;
import lorrevio.utils.localization.LocalizationUtilities;
import lorrevio.utils.messages.MessageDispatcher;
import lorrevio.utils.messages.configurations.ChangeDefaultConfiguration;
import lorrevio.utils.messages.configurations.ConfigurationModification;
import lorrevio.utils.messages.configurations.UpdateConfigurationMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel holding the list of the configurations names of one plugin type. Selecting a name makes
 * it the working configuration of the type; the New button makes a copy of the selected
 * configuration, held with the changed ones until they are applied.
 */
public class PanelConfigurationsList extends Widget
{

	/**
	 * The preferred width of the list
	 */
	private static final int LIST_WIDTH = 150;

	/**
	 * The plugin type
	 */
	private String mType = null;

	/**
	 * The list of the configurations names
	 */
	private WidgetList mWidgetConfigurationsList = null;

	/**
	 * The button making a new configuration
	 */
	private WidgetButton mButtonNew = null;

	/**
	 * The localization of the window, for the texts of the new configurations
	 */
	private Localization mLocalization = null;

	/**
	 * The new or changed configurations to apply, by name
	 */
	private LinkedHashMap<String, Configuration> mConfigurationsToApply = new LinkedHashMap<String, Configuration>();

	/**
	 * The names of the new configurations, unknown to the ConfigurationsManager until applied
	 */
	private HashSet<String> mNewConfigurationsNames = new HashSet<String>();

	/**
	 * Builds the panel with the configurations names of the type.
	 *
	 * @param type the plugin type
	 */
	public PanelConfigurationsList(String type)
	{
		mType = type;
		mWidgetConfigurationsList = new WidgetList(true, true);
		for (String name : ConfigurationsManager.getInstance().getConfigurationsNames(type))
		{
			mWidgetConfigurationsList.add(name);
		}

		JScrollPane scrollPane = new JScrollPane(mWidgetConfigurationsList.getComponent());
		scrollPane.setPreferredSize(new Dimension(LIST_WIDTH, 0));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(scrollPane, BorderLayout.CENTER);
		setComponent(panel);

		// The panel reacts itself to the selection of its list and to its New button.
		setMediator(new Mediator()
		{
			@Override
			public void onSelectionChanged(Widget widget, Object value)
			{
				changeDefaultConfiguration();
			}

			@Override
			public void onButtonClicked(WidgetAbstractButton button)
			{
				newConfiguration();
			}
		});
	}

	/**
	 * Builds the panel with the configurations names of the type and a button making a new
	 * configuration.
	 *
	 * @param type the plugin type
	 * @param loc  the localization of the window
	 */
	public PanelConfigurationsList(String type, Localization loc)
	{
		this(type);
		mLocalization = loc;
		mButtonNew = LocalizationUtilities.buildWidgetButton(
				loc, "button.new.name", "button.new.description", "button.new.icon", getMediator());
		((JPanel) getComponent()).add(mButtonNew.getComponent(), BorderLayout.SOUTH);
	}

	/**
	 * Returns the list of the configurations names.
	 *
	 * @return the list of the configurations names
	 */
	public WidgetList getWidgetConfigurationsList()
	{
		return mWidgetConfigurationsList;
	}

	/**
	 * Sets the mediator of the panel and of its list.
	 */
	@Override
	public void setMediator(Mediator mediator)
	{
		this.mediator = mediator;
		mWidgetConfigurationsList.setMediator(mediator);
	}

	/**
	 * Holds a configuration of the type changed by an editing tab until it is applied.
	 *
	 * @param configuration the changed configuration
	 */
	public void addChangedConfiguration(Configuration configuration)
	{
		mConfigurationsToApply.put(configuration.getName(), configuration);
	}

	/**
	 * Hands the new and changed configurations to the ConfigurationsManager, makes the selected one
	 * the working configuration and has the menu list the configurations again.
	 */
	public void apply()
	{
		for (Configuration configuration : mConfigurationsToApply.values())
		{
			MessageDispatcher.getInstance().postMessage(
					new ConfigurationModification(mType, configuration.getName(), configuration));
		}
		mConfigurationsToApply.clear();
		mNewConfigurationsNames.clear();
		changeDefaultConfiguration();
		MessageDispatcher.getInstance().postMessage(
				new UpdateConfigurationMenu(mType, (String) mWidgetConfigurationsList.getSelectedValue()));
	}

	/**
	 * Makes the selected configuration the working one, unless it is new and not applied yet.
	 */
	private void changeDefaultConfiguration()
	{
		String l_name = (String) mWidgetConfigurationsList.getSelectedValue();
		if (l_name != null && !mNewConfigurationsNames.contains(l_name))
		{
			MessageDispatcher.getInstance().postMessage(new ChangeDefaultConfiguration(mType, l_name));
		}
	}

	/**
	 * Asks a name and makes a copy of the selected configuration under it; an empty name or one
	 * already listed is refused.
	 */
	private void newConfiguration()
	{
		String l_selected = (String) mWidgetConfigurationsList.getSelectedValue();
		if (l_selected == null)
		{
			return;
		}
		String l_title = mLocalization.convertString("newconfiguration.title").getString();
		String l_name = JOptionPane.showInputDialog(getComponent(),
				mLocalization.convertString("newconfiguration.prompt").getString(), l_title, JOptionPane.QUESTION_MESSAGE);
		if (l_name == null)
		{
			return;
		}
		l_name = l_name.trim();
		String l_errorKey = l_name.isEmpty() ? "newconfiguration.empty"
				: mWidgetConfigurationsList.getModel().contains(l_name) ? "newconfiguration.alreadyused" : null;
		if (l_errorKey != null)
		{
			JOptionPane.showMessageDialog(getComponent(), mLocalization.convertString(l_errorKey).getString(), l_title,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// A copy of a configuration not applied yet is taken from the one held here.
		Configuration l_copy = mConfigurationsToApply.containsKey(l_selected) ? mConfigurationsToApply.get(l_selected).clone()
				: ConfigurationsManager.getInstance().getConfigurationClone(mType, l_selected);
		l_copy.setName(l_name);
		mConfigurationsToApply.put(l_name, l_copy);
		mNewConfigurationsNames.add(l_name);
		mWidgetConfigurationsList.add(l_name);
		mWidgetConfigurationsList.setSelectedValue(l_name);
	}
}
