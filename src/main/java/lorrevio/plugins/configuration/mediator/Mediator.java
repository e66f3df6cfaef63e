package lorrevio.plugins.configuration.mediator;

import lorrevio.plugins.configuration.components.Widget;
import lorrevio.plugins.configuration.components.WidgetAbstractActions;
import lorrevio.plugins.configuration.components.WidgetAbstractButton;
import lorrevio.plugins.configuration.components.WidgetEditorPane;
import lorrevio.plugins.configuration.components.WidgetList;
import lorrevio.plugins.configuration.components.WidgetSlider;
import lorrevio.plugins.configuration.components.WidgetTabbedPane;
import lorrevio.plugins.configuration.components.WidgetTextComponent;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;

/**
 * A base class implementing the mediator design pattern to communicate with
 * GUI widgets. Each methods are fired by GUI widgets when the specific event occurs.
 */
public class Mediator implements WidgetAbstractActions
{
	/**
	 * Invoked when the value of a WidgetSlider changes.
	 * 
	 * @param widget the slider which was clicked
	 */
	@Override
	public void onValueChanged(WidgetSlider widget)
	{
	}

	/**
	 * Invoked when a text is entered in a WidgetTextField or in a WidgetTextArea.
	 * 
	 * @param widget a WidgetTextField or WidgetTextArea
	 */
	@Override
	public void onTextChanged(WidgetTextComponent widget)
	{
	}

	/**
	 * Invoked when a different element is selected by the user, when its a list or combobox, or
	 * when its status changed.
	 * 
	 * @param widget a widget whose selection changed after the user action
	 * @param value an Object which indicate user's selection value (an object in the list or
	 * a boolean to know if the widget is selected or not)
	 */
	@Override
	public void onSelectionChanged(Widget widget, Object value)
	{
	}

	/**
	 * Invoked when a button was clicked.
	 * 
	 * @param button the button which was clicked
	 */
	@Override
	public void onButtonClicked(WidgetAbstractButton button)
	{
	}

	/**
	 * Invoked when the user moved up an element in a WidgetList.
	 * 
	 * @param widget the WidgetList whose user moved up the element
	 * @param iBefore previous value id
	 * @param iAfter new value id
	 */
	@Override
	public void onElementMovedUp(WidgetList widget, int iBefore, int iAfter)
	{
	}

	/**
	 * Invoked when the user moved down an element in a WidgetList.
	 * 
	 * @param widget the WidgetList whose user moved down the element
	 * @param iBefore previous value id
	 * @param iAfter new value id
	 */
	@Override
	public void onElementMovedDown(WidgetList widget, int iBefore, int iAfter)
	{
	}

	/**
	 * Notify when a main tab is changed.
	 * 
	 * @param widget treated widget
	 * @param event corresponding event
	 */
	@Override
	public void onMainTabChange(WidgetTabbedPane widget, ChangeEvent event)
	{
	}

	/**
	 * Notify when a sub tab is changed.
	 * 
	 * @param widget treated widget
	 * @param event corresponding event
	 */
	@Override
	public void onSubTabChange(WidgetTabbedPane widget, ChangeEvent event)
	{
	}

	/**
	 * Destroy widgets references to avoid memory leak
	 */
	public void destroy()
	{
	}

	/**
	 * Called when a key is typed.
	 *
	 * @param widget the concerned widget
	 * @param event The keyboard event
	 */
	public void onKeyTyped(Widget widget, KeyEvent event)
	{
	}

	/**
	 * Called when the mouse is clicked on the widget.
	 *
	 * @param widget Clicked widget
	 * @param event The mouse event
	 */
	public void onMouseClicked(Widget widget, MouseEvent event)
	{
	}

	/**
	 * Invoked when a mouse button is pressed on a widget.
	 *
	 * @param widget the concerned widget
	 * @param event The mouse event
	 */
	@Override
	public void onMousePressed(Widget widget, MouseEvent event)
	{
	}

	/**
	 * Invoked when a mouse button is released on a widget.
	 *
	 * @param widget the concerned widget
	 * @param event The mouse event
	 */
	@Override
	public void onMouseReleased(Widget widget, MouseEvent event)
	{
	}

	/**
	 * Invoked when the mouse is over a widget without any pressed button.
	 *
	 * @param widget the concerned widget
	 * @param event the mouse event
	 */
	@Override
	public void onMouseMoved(Widget widget, MouseEvent event)
	{
	}

	/**
	 * Invoked when mouse wheel is moved.
	 * 
	 * @param widget The corresponding widget
	 * @param event The corresponding event
	 */
	@Override
	public void onMouseWheelMoved(Widget widget, MouseWheelEvent event)
	{
	}

	/**
	 * Invoked when a mouse button is pressed on a widget and then dragged.
	 *
	 * @param widget the concerned widget
	 * @param event the mouse event
	 */
	@Override
	public void onMouseDragged(Widget widget, MouseEvent event)
	{
	}

	/**
	 * Invoked when an hyperlink is selected
	 * 
	 * @param widget The corresponding widget
	 * @param event The corresponding event
	 */
	@Override
	public void onHyperlinkAction(WidgetEditorPane widget, HyperlinkEvent event)
	{
	}
}
