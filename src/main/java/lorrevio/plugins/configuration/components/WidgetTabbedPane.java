/*
 * Wraps a JTabbedPane whose tabs scroll rather than wrap, and reports tab changes to the mediator
 * as either main-tab or sub-tab changes, chosen once by the constructor's flag.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a JTabbedPane
 */
public class WidgetTabbedPane extends Widget {
    /**
     * Fixed at construction; read on every change event to pick the mediator method.
     */
    private boolean mSubTab = false;

    private ChangeListener mChangeListener = null;

    public WidgetTabbedPane(boolean subTab) {
        JTabbedPane pane = new JTabbedPane();
        pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        setComponent(pane);
        mSubTab = subTab;
    }

    public void addTab(String title, Icon icon, Widget w, String tooltip) {
        if (getComponent() == null) {
            return;
        }
        JTabbedPane tabPane = (JTabbedPane) getComponent();
        // The widget's Swing component becomes the tab content, so w must not be null.
        tabPane.addTab(title, icon, w.getComponent(), tooltip);
    }

    /**
     * Returns -1 when the pane has no tabs, as JTabbedPane does.
     */
    public int getSelectedIndex() {
        return ((JTabbedPane) getComponent()).getSelectedIndex();
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((JTabbedPane) getComponent()).removeChangeListener(mChangeListener);
        if (mediator != null) {
            ((JTabbedPane) getComponent()).addChangeListener(mChangeListener = new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // A pane built with subTab true calls onSubTabChange on every change and never
                    // onMainTabChange.
                    if (mSubTab) {
                        getMediator().onSubTabChange((WidgetTabbedPane) mThis, e);
                    } else {
                        getMediator().onMainTabChange((WidgetTabbedPane) mThis, e);
                    }
                }
            });
        }
    }
}
