/*
 * Wraps a new or given JPanel as a widget that can take a layout and nest other widgets'
 * components, and forwards its key, mouse, motion and wheel input to a mediator. setMediator first
 * removes the four listeners it stored on the previous call, then, unless the mediator is null,
 * builds and stores four new ones, so repeated calls never stack handlers.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;

import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

/**
 * This class is a JPanel
 */
public class WidgetPanel extends Widget {

    /**
     * The listeners from the last setMediator call, kept so the next call can remove them.
     */
    private KeyListener mKeyListener = null;
    private MouseListener mMouseListener = null;
    private MouseMotionListener mMouseMotionListener = null;
    private MouseWheelListener mMouseWheelListener = null;

    /**
     * creates the widget around a new panel
     */
    public WidgetPanel() {
        // A fresh JPanel starts with Swing's default FlowLayout until setLayout changes it.
        setComponent(new JPanel());
    }

    /**
     * wraps an existing panel
     */
    public WidgetPanel(JPanel panel) {
        setComponent(panel);
    }

    public void setLayout(LayoutManager l) {
        if (getComponent() != null) {
            ((JPanel) getComponent()).setLayout(l);
        }
    }

    public void add(Widget w) {
        // A null widget is ignored; the widget's Swing component, not the widget, is what the
        // panel holds.
        if (getComponent() != null && w != null) {
            ((JPanel) getComponent()).add(w.getComponent());
        }
    }

    /**
     * Forwards typed keys, clicks, presses, releases, drags, moves and wheel turns. The listeners
     * look up the mediator when each event fires. A null mediator attaches nothing.
     */
    public void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((JPanel) getComponent()).removeKeyListener(mKeyListener);
        ((JPanel) getComponent()).removeMouseListener(mMouseListener);
        ((JPanel) getComponent()).removeMouseMotionListener(mMouseMotionListener);
        ((JPanel) getComponent()).removeMouseWheelListener(mMouseWheelListener);
        // Removal comes before this check, so a null mediator detaches everything; the stale
        // references left in the fields are removed again harmlessly on the next call.
        if (mediator == null) {
            return;
        }

        ((JPanel) getComponent()).addKeyListener(mKeyListener = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Only typed keys are forwarded; pressed and released are empty.
                getMediator().onKeyTyped(mThis, e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        ((JPanel) getComponent()).addMouseListener(mMouseListener = new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                getMediator().onMouseClicked(mThis, e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                getMediator().onMousePressed(mThis, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                getMediator().onMouseReleased(mThis, e);
            }

            // Enter and exit are not forwarded to the mediator.
            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        ((JPanel) getComponent()).addMouseMotionListener(mMouseMotionListener = new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent e) {
                // Unlike the background image panel, drags are reported as drags through
                // onMouseDragged, not as moves.
                getMediator().onMouseDragged(mThis, e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                getMediator().onMouseMoved(mThis, e);
            }
        });

        ((JPanel) getComponent()).addMouseWheelListener(mMouseWheelListener = new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Wheel turns are forwarded with the MouseWheelEvent so the mediator can read the
                // rotation.
                getMediator().onMouseWheelMoved(mThis, e);
            }
        });
    }
}
