// Stand-in for javax.media.opengl.GLAutoDrawable of JOGL 1.1; not the real library.
package javax.media.opengl;

/**
 * A drawable that calls its GLEventListeners when displayed.
 */
public interface GLAutoDrawable {

    /** Returns the GL object to draw with. */
    GL getGL();

    /** Returns the drawable's context. */
    GLContext getContext();

    /** Renders one frame by calling the listeners. */
    void display();

    /** Adds a listener called on each display. */
    void addGLEventListener(GLEventListener listener);
}
