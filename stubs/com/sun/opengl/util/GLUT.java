// Stand-in for com.sun.opengl.util.GLUT of JOGL 1.1; not the real library.
package com.sun.opengl.util;

/**
 * GLUT utility object; the stand-in offers no operations.
 */
public class GLUT {

    /** Creates a GLUT object. */
    public GLUT() {
    }
}
