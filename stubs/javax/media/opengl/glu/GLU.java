// Stand-in for javax.media.opengl.glu.GLU of JOGL 1.1; not the real library.
package javax.media.opengl.glu;

/**
 * GLU utility object; the stand-in offers no operations.
 */
public class GLU {

    /** Creates a GLU object. */
    public GLU() {
    }
}
