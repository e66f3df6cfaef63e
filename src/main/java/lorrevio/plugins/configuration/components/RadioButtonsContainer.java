package lorrevio.plugins.configuration.components;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * This class groups WidgetRadioButtons so that one at a time is selected
 */
public class RadioButtonsContainer {

    /**
     * The group holding the radio buttons' Swing components.
     */
    private ButtonGroup mButtonGroup = new ButtonGroup();

    /**
     * Adds the radio button to the group.
     *
     * @param button the radio button
     */
    public void addWidgetRadioButton(WidgetRadioButton button) {
        mButtonGroup.add((AbstractButton) button.getComponent());
    }
}
