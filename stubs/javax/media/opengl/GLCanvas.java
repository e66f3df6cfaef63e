// Stand-in for javax.media.opengl.GLCanvas of JOGL 1.1; not the real library.
// A plain AWT Canvas: the listeners are called, but nothing is drawn by OpenGL.
package javax.media.opengl;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.List;

/**
 * An AWT canvas whose display() runs its GLEventListeners on the calling thread.
 */
public class GLCanvas extends Canvas implements GLAutoDrawable {

    private final GL gl = new GL();
    private final GLContext context = new GLContext();
    /** All listeners, in the order added. */
    private final List<GLEventListener> listeners = new ArrayList<GLEventListener>();
    /** Listeners whose init has not been called yet. */
    private final List<GLEventListener> notInitialized = new ArrayList<GLEventListener>();

    /** Creates the canvas. */
    public GLCanvas() {
    }

    /** Adds a listener; its init runs at the next display. */
    public synchronized void addGLEventListener(GLEventListener listener) {
        listeners.add(listener);
        notInitialized.add(listener);
    }

    /** Returns the canvas's context. */
    public GLContext getContext() {
        return context;
    }

    /** Returns the canvas's GL object. */
    public GL getGL() {
        return gl;
    }

    /**
     * Calls init on listeners not yet initialised, then display on every listener,
     * on the calling thread.
     */
    public void display() {
        List<GLEventListener> toInit;
        List<GLEventListener> toDisplay;
        synchronized (this) {
            toInit = new ArrayList<GLEventListener>(notInitialized);
            notInitialized.clear();
            toDisplay = new ArrayList<GLEventListener>(listeners);
        }
        for (GLEventListener listener : toInit) {
            listener.init(this);
        }
        for (GLEventListener listener : toDisplay) {
            listener.display(this);
        }
    }
}
