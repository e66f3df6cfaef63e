// Stand-in for javax.media.opengl.GLException of JOGL 1.1; not the real library.
package javax.media.opengl;

/**
 * Unchecked exception for OpenGL errors.
 */
public class GLException extends RuntimeException {

    /** Creates an exception with the given message. */
    public GLException(String message) {
        super(message);
    }
}
