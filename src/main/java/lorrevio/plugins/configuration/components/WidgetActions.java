package lorrevio.plugins.configuration.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;

/**
 * this class provides empty handlers called on each widget's event
 */
public class WidgetActions implements WidgetAbstractActions {

    /**
     * called on value changed
     *
     * @param w the slider that was used
     */
    @Override
    public void onValueChanged(WidgetSlider w) {
    }

    /**
     * called on changed text
     *
     * @param w the text component that was modified
     */
    @Override
    public void onTextChanged(WidgetTextComponent w) {
    }

    /**
     * called on selection change
     *
     * @param w     the widget that is selected
     * @param value the value of selected component
     */
    @Override
    public void onSelectionChanged(Widget w, Object value) {
    }

    /**
     * calls on clicked button
     *
     * @param w the button that was clicked
     */
    @Override
    public void onButtonClicked(WidgetAbstractButton w) {
    }

    /**
     * called on moved element up
     *
     * @param l        the list where the element is
     * @param iBefore  the older position
     * @param iCurrent the current position
     */
    @Override
    public void onElementMovedUp(WidgetList l, int iBefore, int iCurrent) {
    }

    /**
     * called on moved element down
     *
     * @param l        the list where the element is
     * @param iBefore  the older position
     * @param iCurrent the current position
     */
    @Override
    public void onElementMovedDown(WidgetList l, int iBefore, int iCurrent) {
    }

    /**
     * called on main tab change
     *
     * @param tw tabs
     * @param c  change event
     */
    @Override
    public void onMainTabChange(WidgetTabbedPane tw, ChangeEvent c) {
    }

    /**
     * called on sub tab change
     *
     * @param tw tabs
     * @param c  change event
     */
    @Override
    public void onSubTabChange(WidgetTabbedPane tw, ChangeEvent c) {
    }

    /**
     * Called on mouseListener pressed actions
     *
     * @param w widget
     * @param m mouse event
     */
    @Override
    public void onMousePressed(Widget w, MouseEvent m) {
    }

    /**
     * Called on mouseListener released actions
     *
     * @param w widget
     * @param m mouse event
     */
    @Override
    public void onMouseReleased(Widget w, MouseEvent m) {
    }

    /**
     * Called on mouseListener moved actions
     *
     * @param w widget
     * @param m mouse event
     */
    @Override
    public void onMouseMoved(Widget w, MouseEvent m) {
    }

    /**
     * Called on mouseListener wheel actions
     *
     * @param w widget
     * @param m mouse event
     */
    @Override
    public void onMouseWheelMoved(Widget w, MouseWheelEvent m) {
    }

    /**
     * Called on drag event
     *
     * @param w widget
     * @param m mouse event
     */
    @Override
    public void onMouseDragged(Widget w, MouseEvent m) {
    }

    /**
     * Called on hyperlink action
     * @param w html component
     * @param h link clicked
     */
    @Override
    public void onHyperlinkAction(WidgetEditorPane w, HyperlinkEvent h) {
    }
}
