// Stand-in for com.sun.opengl.util.j2d.TextRenderer of JOGL 1.1; not the real library.
package com.sun.opengl.util.j2d;

import java.awt.Font;

/**
 * Text renderer; the stand-in draws no text.
 */
public class TextRenderer {

    /** Creates a renderer for the given font. */
    public TextRenderer(Font font) {
    }
}
