/*
 * Builds the configuration widgets on their own, without the configuration window. A list widget
 * gets a new model and is read back, and a text widget and a panel are given a null mediator and
 * used.
 */
package lorrevio.plugins.configuration.components;

import static org.junit.Assert.*;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The widgets the configuration window is built of: their models, and their listeners with and
 * without a mediator.
 */
public class WidgetsTest
{
  @Test
  public void aNewListModelIsTheOneTheListShows()
  {
    WidgetList l_list = new WidgetList(true, true);
    l_list.setMediator(new Mediator());
    l_list.setModel(new DefaultListModel());
    l_list.add("neutral");
    l_list.setSelectedIndex(0);
    // Both the JList behind the widget and the widget's selection must reflect the model passed to
    // setModel.
    assertEquals(1, ((JList) l_list.getComponent()).getModel().getSize());
    assertEquals("neutral", l_list.getSelectedValue());
  }

  @Test
  public void withoutAMediatorTextEditsAndMouseMovesReportNothing()
  {
    // The text widget is created through an empty anonymous subclass.
    WidgetTextComponent l_text = new WidgetTextComponent()
    {
    };
    l_text.setComponent(new JTextField());
    l_text.setMediator(null);
    l_text.setText("mine");
    assertEquals("mine", l_text.getText());

    WidgetPanel l_panel = new WidgetPanel();
    l_panel.setMediator(null);
    // There is no assertion here: the test passes as long as a mouse move on a panel with no
    // mediator throws nothing.
    l_panel.getComponent().dispatchEvent(new MouseEvent(l_panel.getComponent(), MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
  }
}
