/*
 * Wraps a new JRadioButton that registers itself with a RadioButtonsContainer and, with a mediator
 * set, reports each action event as onButtonClicked.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * This class is a JRadioButton in a "group" : RadioButtonsContainer
 */
public class WidgetRadioButton extends WidgetAbstractButton {

    private RadioButtonsContainer container;

    private ActionListener mActionListener = null;

    public WidgetRadioButton(RadioButtonsContainer container) {
        setComponent(new JRadioButton());
        this.container = container;
        // Registration happens in the constructor, so the container is handed this widget before
        // construction ends; a null container fails here.
        container.addWidgetRadioButton(this);
    }

    public void setMediator(Mediator mediator) {
        // Removing the stored listener first keeps one handler per button across repeated calls.
        this.mediator = mediator;
        ((JRadioButton) getComponent()).removeActionListener(mActionListener);

        if (mediator != null) {
            ((JRadioButton) getComponent()).addActionListener(mActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getMediator().onButtonClicked((WidgetAbstractButton) mThis);
                }
            });
        }
    }
}
