package lorrevio.plugins.configuration.utils;

import lorrevio.configurations.ConfigurationsManager;
import lorrevio.plugins.configuration.components.Widget;
import lorrevio.plugins.configuration.components.WidgetList;
import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel holding the list of the configurations names of one plugin type.
 * Completed by the [configwindow] issue: the controls to manage the configurations and the
 * reaction to the selection of a configuration.
 */
public class PanelConfigurationsList extends Widget {

    /**
     * The preferred width of the list
     */
    private static final int LIST_WIDTH = 150;

    /**
     * The list of the configurations names
     */
    private WidgetList mWidgetConfigurationsList = null;

    /**
     * Builds the panel with the configurations names of the type.
     *
     * @param type the plugin type
     */
    public PanelConfigurationsList(String type) {
        mWidgetConfigurationsList = new WidgetList(true, true);
        for (String name : ConfigurationsManager.getInstance().getConfigurationsNames(type)) {
            mWidgetConfigurationsList.add(name);
        }

        JScrollPane scrollPane = new JScrollPane(mWidgetConfigurationsList.getComponent());
        scrollPane.setPreferredSize(new Dimension(LIST_WIDTH, 0));
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(scrollPane, BorderLayout.CENTER);
        setComponent(panel);

        // WidgetList.setSelectedIndex always calls its mediator, so a mediator that does nothing
        // is set until a real one is given.
        setMediator(new Mediator());
    }

    /**
     * Returns the list of the configurations names.
     *
     * @return the list of the configurations names
     */
    public WidgetList getWidgetConfigurationsList() {
        return mWidgetConfigurationsList;
    }

    /**
     * Sets the mediator of the panel and of its list.
     */
    @Override
    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        mWidgetConfigurationsList.setMediator(mediator);
    }
}
