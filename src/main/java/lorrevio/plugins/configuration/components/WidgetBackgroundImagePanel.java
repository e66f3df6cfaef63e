/*
 * Wraps a BackgroundImagePanel built from an image name as a widget, lets callers set its layout
 * and nest other widgets' components in it, and routes its key and mouse input to a mediator.
 * setMediator detaches the listeners it attached on the previous call before building new ones, so
 * repeated calls never stack handlers; the three listener fields are what link one call to the
 * next.
 */
package lorrevio.plugins.configuration.components;

import lorrevio.plugins.configuration.mediator.Mediator;
import lorrevio.utils.BackgroundImagePanel;
import lorrevio.utils.image.ImageLoader;

import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * This class is a specific JPanel that holds an image
 */
public class WidgetBackgroundImagePanel extends Widget {

    /**
     * The listeners from the last setMediator call, kept so the next call can remove them.
     */
    private KeyListener mKeyListener = null;
    private MouseListener mMouseListener = null;
    private MouseMotionListener mMouseMotionListener = null;

    public WidgetBackgroundImagePanel(String image) {
        // ImageLoader.SIZE_AUTO is passed as the size mode; setLayout and add later cast this
        // component to JPanel, and setMediator casts it to BackgroundImagePanel.
        setComponent(new BackgroundImagePanel(image, ImageLoader.SIZE_AUTO));
    }

    public final void setLayout(LayoutManager l) {
        if (getComponent() != null) {
            ((JPanel) getComponent()).setLayout(l);
        }
    }

    public final void add(Widget w) {
        // A null widget is ignored; otherwise the widget's Swing component, not the widget itself,
        // is added to the panel.
        if (getComponent() != null && w != null) {
            ((JPanel) getComponent()).add(w.getComponent());
        }
    }

    /**
     * The listeners call getMediator() when an event fires, so they always report to whichever
     * mediator is current at that moment. A null mediator attaches nothing.
     */
    public final void setMediator(Mediator mediator) {
        this.mediator = mediator;
        ((BackgroundImagePanel) getComponent()).removeKeyListener(mKeyListener);
        ((BackgroundImagePanel) getComponent()).removeMouseListener(mMouseListener);
        ((BackgroundImagePanel) getComponent()).removeMouseMotionListener(mMouseMotionListener);
        // Removal runs before this check, so passing null detaches the old listeners; the fields
        // keep the stale references, which the next call removes again with no effect.
        if (mediator == null) {
            return;
        }

        ((BackgroundImagePanel) getComponent()).addKeyListener(mKeyListener = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Only typed keys are forwarded; presses and releases are dropped.
                getMediator().onKeyTyped(mThis, e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        ((BackgroundImagePanel) getComponent()).addMouseListener(mMouseListener = new MouseListener() {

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

        ((BackgroundImagePanel) getComponent()).addMouseMotionListener(mMouseMotionListener = new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // A drag is reported to the mediator as a move, through onMouseMoved, not as a
                // separate drag event.
                mouseMoved(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                getMediator().onMouseMoved(mThis, e);
            }
        });
    }
}
