/*
 * Wraps a new JCheckBox and, once a mediator is set, reports each of its action events as
 * onButtonClicked for this widget.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * This class is a JCheckBox
 */
public class WidgetCheckBox extends WidgetAbstractButton {

    private ActionListener mActionListener = null;

    public WidgetCheckBox() {
        setComponent(new JCheckBox());
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((JCheckBox) getComponent()).removeActionListener(mActionListener);
        // The previous listener was removed just above, so a null mediator leaves none attached;
        // the field keeps its old reference, whose removal next time has no effect.
        if (mediator != null) {
            ((JCheckBox) getComponent()).addActionListener(mActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getMediator().onButtonClicked((WidgetAbstractButton) mThis);
                }
            });
        }
    }

}
