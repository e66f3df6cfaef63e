/*
 * Wraps a JComboBox with item and selection helpers that cast the stored component back to
 * JComboBox. With a mediator set, every action event becomes onSelectionChanged with a null value,
 * so the mediator reads the choice back through getSelectedItem or getSelectedIndex.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This class is a JComboBox
 */
public class WidgetComboBox extends Widget {


    private ActionListener mActionListener = null;

    public WidgetComboBox() {
        setComponent(new JComboBox<>());
    }

    public void addItem(Object value) {
        ((JComboBox) getComponent()).addItem(value);
    }

    /**
     * Inserts at the given position and shifts later items; with items A, B, C, inserting X at 1
     * gives A, X, B, C.
     */
    public void addItem(Object value, int index) {
        ((JComboBox) getComponent()).insertItemAt(value, index);
    }

    public void removeAllItems() {
        ((JComboBox) getComponent()).removeAllItems();
    }

    public int getItemCount() {
        return ((JComboBox) getComponent()).getItemCount();
    }

    public void removeItem(Object value) {
        ((JComboBox) getComponent()).removeItem(value);
    }

    /**
     * Indexes outside 0 to getItemCount() - 1 are ignored; with three items, removeIndex(3) and
     * removeIndex(-1) do nothing.
     */
    public void removeIndex(int index) {
        if (index >= 0 && index < getItemCount()) {
            ((JComboBox) getComponent()).removeItemAt(index);
        }
    }

    public Object getSelectedItem() {
        return ((JComboBox) getComponent()).getSelectedItem();
    }

    public int getSelectedIndex() {
        return ((JComboBox) getComponent()).getSelectedIndex();
    }

    /**
     * With a mediator set, a selection made here can also reach the mediator, since JComboBox
     * notifies its action listeners when the selection is set.
     */
    public void setSelectedIndex(int index) {
        ((JComboBox) getComponent()).setSelectedIndex(index);
    }

    public void setSelectedItem(Object value) {
        ((JComboBox) getComponent()).setSelectedItem(value);
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;

        if (mActionListener != null) {
            ((JComboBox) getComponent()).removeActionListener(mActionListener);
            mActionListener = null;
        }
        if (mediator != null) {
            mActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getMediator().onSelectionChanged(mThis, null);
                }
            };
            ((JComboBox) getComponent()).addActionListener(mActionListener);
        }
    }
}
