// Stand-in for javax.media.opengl.GLEventListener of JOGL 1.1; not the real library.
package javax.media.opengl;

/**
 * Receives the rendering callbacks of a GLAutoDrawable.
 */
public interface GLEventListener {

    /** Called once, before the first display. */
    void init(GLAutoDrawable drawable);

    /** Called to render a frame. */
    void display(GLAutoDrawable drawable);

    /** Called when the drawable is resized. */
    void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

    /** Called when the display mode or device changes. */
    void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
