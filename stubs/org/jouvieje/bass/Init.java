// Stand-in for org.jouvieje.bass.Init of NativeBass; not the real library.
// No native library is loaded.
package org.jouvieje.bass;

import org.jouvieje.bass.exceptions.InitException;

/**
 * Loads the NativeBass libraries.
 */
public class Init {

    /** Loads the libraries; the stand-in has none to load and always succeeds. */
    public static void loadLibraries(int mode) throws InitException {
    }
}
