// Stand-in for javax.media.opengl.GL of JOGL 1.1 (jogl-1.1.1-rc6); not the real library.
// The real GL is an interface backed by native code; this class draws nothing.
// Signatures and constant values are taken from the real jar.
package javax.media.opengl;

import java.nio.Buffer;

/**
 * GL stand-in: every call is a no-op except texture name generation and the queries.
 */
public class GL {

    /** Bit mask for glPushAttrib: all attribute groups. */
    public static final int GL_ALL_ATTRIB_BITS = 1048575;
    /** Texture environment target. */
    public static final int GL_TEXTURE_ENV = 8960;
    /** Texture environment mode parameter. */
    public static final int GL_TEXTURE_ENV_MODE = 8704;
    /** Modulate texture environment mode. */
    public static final int GL_MODULATE = 8448;
    /** Projection matrix mode. */
    public static final int GL_PROJECTION = 5889;
    /** Modelview matrix mode. */
    public static final int GL_MODELVIEW = 5888;
    /** Lighting capability. */
    public static final int GL_LIGHTING = 2896;
    /** Depth test capability. */
    public static final int GL_DEPTH_TEST = 2929;
    /** Blending capability. */
    public static final int GL_BLEND = 3042;
    /** Blend factor: source alpha. */
    public static final int GL_SRC_ALPHA = 770;
    /** Blend factor: one minus source alpha. */
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    /** Triangle strip primitive. */
    public static final int GL_TRIANGLE_STRIP = 5;
    /** glGetString name: vendor. */
    public static final int GL_VENDOR = 7936;
    /** glGetString name: renderer. */
    public static final int GL_RENDERER = 7937;
    /** glGetString name: version. */
    public static final int GL_VERSION = 7938;
    /** 2D texture target. */
    public static final int GL_TEXTURE_2D = 3553;
    /** RGBA pixel format. */
    public static final int GL_RGBA = 6408;
    /** Unsigned byte pixel type. */
    public static final int GL_UNSIGNED_BYTE = 5121;
    /** Texture minifying filter parameter. */
    public static final int GL_TEXTURE_MIN_FILTER = 10241;
    /** Texture magnification filter parameter. */
    public static final int GL_TEXTURE_MAG_FILTER = 10240;
    /** Linear filtering. */
    public static final int GL_LINEAR = 9729;
    /** Nearest filtering. */
    public static final int GL_NEAREST = 9728;

    /** Last texture name handed out; names start at 1. */
    private int lastTexture = 0;

    GL() {
    }

    /** No-op. */
    public void glPushAttrib(int mask) {
    }

    /** No-op. */
    public void glPopAttrib() {
    }

    /** No-op. */
    public void glTexEnvi(int target, int pname, int param) {
    }

    /** No-op. */
    public void glViewport(int x, int y, int width, int height) {
    }

    /** No-op. */
    public void glMatrixMode(int mode) {
    }

    /** No-op. */
    public void glLoadIdentity() {
    }

    /** No-op. */
    public void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) {
    }

    /** No-op. */
    public void glEnable(int cap) {
    }

    /** No-op. */
    public void glDisable(int cap) {
    }

    /** No-op. */
    public void glBlendFunc(int sfactor, int dfactor) {
    }

    /** No-op. */
    public void glColor4f(float red, float green, float blue, float alpha) {
    }

    /** No-op. */
    public void glBegin(int mode) {
    }

    /** No-op. */
    public void glEnd() {
    }

    /** No-op. */
    public void glTexCoord2f(float s, float t) {
    }

    /** No-op. */
    public void glVertex2f(float x, float y) {
    }

    /**
     * Writes n new texture names into textures from offset on.
     * Names come from an increasing counter, so they are never reused.
     */
    public synchronized void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = ++lastTexture;
        }
    }

    /** No-op. */
    public void glBindTexture(int target, int texture) {
    }

    /** No-op. */
    public void glTexParameteri(int target, int pname, int param) {
    }

    /** No-op: the pixels are not kept. */
    public void glTexImage2D(int target, int level, int internalformat, int width, int height,
            int border, int format, int type, Buffer pixels) {
    }

    /** No-op: deleted names are not handed out again. */
    public void glDeleteTextures(int n, int[] textures, int offset) {
    }

    /** Returns a string naming the stand-in, whatever the name asked for. */
    public String glGetString(int name) {
        return "JOGL stand-in";
    }

    /** Always false: the stand-in has no extensions. */
    public boolean isExtensionAvailable(String extensionName) {
        return false;
    }

    /** No-op. */
    public void setSwapInterval(int interval) {
    }
}
