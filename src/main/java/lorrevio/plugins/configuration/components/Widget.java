package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import javax.swing.JComponent;

/**
 * This class is the base of all widgets: it wraps a Swing component and reports its events to a
 * mediator
 */
public abstract class Widget {

    /**
     * The mediator the events are reported to; subclasses set it in setMediator.
     */
    protected Mediator mediator = null;

    /**
     * This widget, for the listeners' anonymous classes to pass to the mediator.
     */
    protected Widget mThis = null;

    /**
     * The wrapped Swing component.
     */
    private JComponent mComponent = null;

    public Widget() {
        mThis = this;
    }

    /**
     * Returns the wrapped Swing component, or null when none is set.
     */
    public JComponent getComponent() {
        return mComponent;
    }

    /**
     * Sets the wrapped Swing component.
     */
    public void setComponent(JComponent component) {
        mComponent = component;
    }

    /**
     * Returns the mediator the events are reported to.
     */
    public Mediator getMediator() {
        return mediator;
    }

    /**
     * Sets the mediator and hooks the component's listeners to it.
     */
    public abstract void setMediator(Mediator mediator);

    /**
     * Sets the component's bounds; does nothing when no component is set.
     */
    public void setBounds(int x, int y, int w, int h) {
        if (mComponent != null) {
            mComponent.setBounds(x, y, w, h);
        }
    }
}
