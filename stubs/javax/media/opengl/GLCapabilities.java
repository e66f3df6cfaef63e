// Stand-in for javax.media.opengl.GLCapabilities of JOGL 1.1; not the real library.
package javax.media.opengl;

/**
 * Requested rendering capabilities; the stand-in holds none.
 */
public class GLCapabilities {

    /** Creates default capabilities. */
    public GLCapabilities() {
    }
}
