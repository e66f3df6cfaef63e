package lorrevio.plugins.configuration.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;

/**
 * This interface lists the handlers called on each widget's event
 */
public interface WidgetAbstractActions {

    /**
     * called on value changed
     *
     * @param w the slider that was used
     */
    void onValueChanged(WidgetSlider w);

    /**
     * called on changed text
     *
     * @param w the text component that was modified
     */
    void onTextChanged(WidgetTextComponent w);

    /**
     * called on selection change
     *
     * @param w     the widget that is selected
     * @param value the value of selected component
     */
    void onSelectionChanged(Widget w, Object value);

    /**
     * called on clicked button
     *
     * @param w the button that was clicked
     */
    void onButtonClicked(WidgetAbstractButton w);

    /**
     * called on moved element up
     *
     * @param l        the list where the element is
     * @param iBefore  the older position
     * @param iCurrent the current position
     */
    void onElementMovedUp(WidgetList l, int iBefore, int iCurrent);

    /**
     * called on moved element down
     *
     * @param l        the list where the element is
     * @param iBefore  the older position
     * @param iCurrent the current position
     */
    void onElementMovedDown(WidgetList l, int iBefore, int iCurrent);

    /**
     * called on main tab change
     *
     * @param tw tabs
     * @param c  change event
     */
    void onMainTabChange(WidgetTabbedPane tw, ChangeEvent c);

    /**
     * called on sub tab change
     *
     * @param tw tabs
     * @param c  change event
     */
    void onSubTabChange(WidgetTabbedPane tw, ChangeEvent c);

    /**
     * called on mouse pressed
     *
     * @param w widget
     * @param m mouse event
     */
    void onMousePressed(Widget w, MouseEvent m);

    /**
     * called on mouse released
     *
     * @param w widget
     * @param m mouse event
     */
    void onMouseReleased(Widget w, MouseEvent m);

    /**
     * called on mouse moved
     *
     * @param w widget
     * @param m mouse event
     */
    void onMouseMoved(Widget w, MouseEvent m);

    /**
     * called on mouse wheel moved
     *
     * @param w widget
     * @param m mouse wheel event
     */
    void onMouseWheelMoved(Widget w, MouseWheelEvent m);

    /**
     * called on mouse dragged
     *
     * @param w widget
     * @param m mouse event
     */
    void onMouseDragged(Widget w, MouseEvent m);

    /**
     * called on hyperlink action
     *
     * @param w html component
     * @param h link event
     */
    void onHyperlinkAction(WidgetEditorPane w, HyperlinkEvent h);
}
