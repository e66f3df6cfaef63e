/*
 * Wraps a new JToggleButton and, once a mediator is set, reports each of its action events as
 * onButtonClicked for this widget.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class WidgetToggleButton extends WidgetAbstractButton {

    private ActionListener mActionListener = null;

    public WidgetToggleButton() {
        setComponent(new JToggleButton());
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;

        // Clearing the old listener before adding a new one keeps a single handler across repeated
        // calls, and a null mediator leaves the button with none.
        if (mActionListener != null) {
            ((JToggleButton) getComponent()).removeActionListener(mActionListener);
            mActionListener = null;
        }
        if (mediator != null) {
            mActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getMediator().onButtonClicked((WidgetAbstractButton) mThis);
                }
            };
            ((JToggleButton) getComponent()).addActionListener(mActionListener);
        }
    }

}
