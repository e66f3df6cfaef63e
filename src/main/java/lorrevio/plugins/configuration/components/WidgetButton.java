/*
 * Wraps a new JButton and, once a mediator is set, reports each action event to it as
 * onButtonClicked for this widget.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class is a specific JButton
 */
public class WidgetButton extends WidgetAbstractButton {


    private ActionListener mActionListener = null;

    public WidgetButton() {
        setComponent(new JButton());
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;

        // The old listener is removed and the field cleared first, so a second setMediator call
        // replaces the handler instead of adding another, and a null mediator leaves none.
        if (mActionListener != null) {
            ((JButton) getComponent()).removeActionListener(mActionListener);
            mActionListener = null;
        }

        if (mediator != null) {
            mActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getMediator().onButtonClicked((WidgetAbstractButton) mThis);
                }
            };
            ((JButton) getComponent()).addActionListener(mActionListener);
        }
    }

}
