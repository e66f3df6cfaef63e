// Stand-in for javax.media.opengl.GLContext of JOGL 1.1; not the real library.
// There is no native context: making it current and releasing it do nothing.
package javax.media.opengl;

/**
 * A rendering context that is always available.
 */
public class GLContext {

    /** Value of JOGL's GLContext.CONTEXT_CURRENT. */
    private static final int CONTEXT_CURRENT = 1;

    GLContext() {
    }

    /** Makes the context current; always succeeds and returns CONTEXT_CURRENT (1). */
    public int makeCurrent() throws GLException {
        return CONTEXT_CURRENT;
    }

    /** Releases the context; does nothing. */
    public void release() throws GLException {
    }
}
