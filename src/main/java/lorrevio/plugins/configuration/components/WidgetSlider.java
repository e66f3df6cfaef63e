package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a JSlider
 */
public class WidgetSlider extends Widget {

    /**
     * The listener from the last setMediator call, kept so the next call can remove it.
     */
    private ChangeListener mChangeListener = null;

    public WidgetSlider(int min,
                        int max,
                        boolean snapToTicks,
                        boolean paintLabels,
                        boolean paintTicks,
                        boolean paintTrack,
                        int majorTickSpacing,
                        int minorTickSpacing,
                        boolean horizontal) {
        // JSlider starts at the average of min and max; for example, 0 and 100 start at 50. Min
        // must not exceed max.
        JSlider slider = new JSlider(min, max);
        slider.setSnapToTicks(snapToTicks);
        slider.setPaintLabels(paintLabels);
        slider.setPaintTicks(paintTicks);
        slider.setPaintTrack(paintTrack);
        // With a major spacing of 0, paintLabels produces no labels.
        slider.setMajorTickSpacing(majorTickSpacing);
        slider.setMinorTickSpacing(minorTickSpacing);
        slider.setOrientation(horizontal ? JSlider.HORIZONTAL : JSlider.VERTICAL);
        setComponent(slider);
    }

    /**
     * call this if you want to change min
     *
     * @param min min slider
     */
    public void setMin(int min) {
        // The slider adjusts the other range values to keep min <= value <= max. For example,
        // raising the minimum to 60 while the value is 50 moves the value to 60.
        if (getComponent() != null) {
            ((JSlider) getComponent()).setMinimum(min);
        }
    }

    /**
     * call this if you want to change max
     *
     * @param max max slider
     */
    public void setMax(int max) {
        // Lowering the maximum below the current value pulls the value down with it.
        if (getComponent() != null) {
            ((JSlider) getComponent()).setMaximum(max);
        }
    }

    /**
     * call this if you want to change value
     *
     * @param value value slider
     */
    public void setValue(int value) {
        if (getComponent() != null) {
            ((JSlider) getComponent()).setValue(value);
        }
    }

    /**
     * get value slider
     *
     * @return -1 if cannot be found or value
     */
    public int getValue() {
        // The -1 fallback cannot be told apart from a real value of -1 when the range includes
        // negatives.
        if (getComponent() != null) {
            return ((JSlider) getComponent()).getValue();
        }

        return -1;
    }

    @Override
    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((JSlider) getComponent()).removeChangeListener(mChangeListener);
        if (mediator != null) {
            ((JSlider) getComponent()).addChangeListener(mChangeListener = new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Fires for every intermediate value while dragging, and for setValue calls.
                    getMediator().onValueChanged((WidgetSlider) mThis);
                }
            });
        }
    }
}
