/*
 * Wraps a JList backed by a DefaultListModel held in the model field; additions, renames, removals
 * and moves go through the model while selection goes through the JList. Selection changes reach
 * the mediator as onSelectionChanged with a null value, both from the selection listener and
 * directly from setSelectedIndex and setSelectedValue, so remove, moveUp and moveDown, which
 * reselect, notify it too.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.Colors;

import java.awt.Color;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a JList
 */
public class WidgetList extends Widget {

    /**
     * Shared with the JList; setModel replaces both together, since getSize, add and the move
     * methods read this field.
     */
    DefaultListModel model = new DefaultListModel();

    private ListSelectionListener mSelectionListener = null;


    public WidgetList(boolean verticalLayout, boolean singleSelection) {
        JList list = new JList<>();
        list.setModel(model);
        list.setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(verticalLayout ? JList.VERTICAL : JList.HORIZONTAL_WRAP);
        list.setOpaque(false);
        list.setBackground(Colors.LIST_BACKGROUND);
        list.setForeground(Colors.LIST_FOREGROUND);
        list.setSelectionBackground(Colors.LIST_SELECTION_BACKGROUND);
        list.setSelectionForeground(Colors.LIST_SELECTION_FOREGROUND);
        setComponent(list);
    }


    public void add(Object value) {
        model.addElement(value);
    }

    public void add(int index, Object value) {
        model.add(index, value);
    }

    public void setSelectionBackground(Color color) {
        if (getComponent() != null) {
            ((JList) getComponent()).setSelectionBackground(color);

        }
    }

    public void setSelectionForeground(Color color) {
        if (getComponent() != null) {
            ((JList) getComponent()).setSelectionForeground(color);

        }
    }

    public Object getSelectedValue() {
        if (getComponent() == null) {
            return null;
        }
        return ((JList) getComponent()).getSelectedValue();
    }

    /**
     * Only the component is null-checked; the index goes to the model unchecked.
     */
    public Object getValue(int index) {
        if (getComponent() == null) {
            return null;
        }
        return model.getElementAt(index);
    }

    public void rename(int index, String value) {
        model.set(index, value);
    }

    public int getSelectedIndex() {
        if (getComponent() == null) {
            return -1;
        }
        return ((JList) getComponent()).getSelectedIndex();
    }

    /**
     * getMediator() is called without a null check, so a mediator must be set before this runs;
     * the selection listener may report the same change as well.
     */
    public void setSelectedIndex(int i) {
        if (getComponent() != null) {
            ((JList) getComponent()).setSelectedIndex(i);
        }
        getMediator().onSelectionChanged(mThis, null);
    }

    /**
     * The true argument asks the JList to scroll the chosen value into view.
     */
    public void setSelectedValue(String value) {
        if (getComponent() != null) {
            ((JList) getComponent()).setSelectedValue(value, true);
        }
        getMediator().onSelectionChanged(mThis, null);
    }

    public int getSize() {
        return model.getSize();
    }

    public void clear() {
        model.clear();
    }

    /**
     * After removal the same index is reselected, or the one before it if the last item went. With
     * A, B, C, remove(2) leaves size 2, so index 1 (B) is selected; removing the only item selects
     * nothing.
     */
    public void remove(int i) {
        if (getComponent() == null || i < 0) {
            return;
        }
        model.remove(i);
        if (i < getSize()) {
            setSelectedIndex(i);
        } else if (i > 0) {
            setSelectedIndex(i - 1);
        }
    }

    public void moveUp(int i) {
        // No-op for the top item, for -1 (nothing selected) and for indexes past the end. With A,
        // B, C, D, moveUp(2) removes C, reinserts it at 1 to give A, C, B, D, and selects index 1.
        if (getComponent() == null || i <= 0 || getSize() <= 0 || getSize() <= i) {
            return;
        }
        Object value = getValue(i);
        model.remove(i);
        add(i - 1, value);
        setSelectedIndex(i - 1);
    }

    public void moveUpSelected() {
        moveUp(getSelectedIndex());
    }

    public void moveDown(int i) {
        // The last index, anything above it and negative indexes are ignored, so moveDownSelected
        // with no selection does nothing.
        if (getComponent() == null || i >= getSize() - 1 || i < 0) {
            return;
        }
        Object value = getValue(i);
        model.remove(i);
        add(i + 1, value);
        setSelectedIndex(i + 1);
    }

    public void moveDownSelected() {
        moveDown(getSelectedIndex());
    }

    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((JList) getComponent()).removeListSelectionListener(mSelectionListener);
        if (mediator != null) {
            ((JList) getComponent())
                    .addListSelectionListener(mSelectionListener = new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            onValueChanged(e);
                        }
                    });
        }
    }

    public final void onValueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still being adjusted, such as during a drag, are
        // skipped so the mediator hears of the final selection once.
        if (e.getValueIsAdjusting()) {
            return;
        }
        getMediator().onSelectionChanged(mThis, null);
    }

    public final DefaultListModel getModel() {
        return model;
    }

    public final void setModel(DefaultListModel value) {
        model = value;
        ((JList) getComponent()).setModel(value);
    }
}
