// Stand-in for org.jouvieje.bass.structures.HSTREAM of NativeBass; not the real library.
package org.jouvieje.bass.structures;

/**
 * Handle of a BASS stream.
 */
public class HSTREAM {

    private final int handle;

    /** Wraps the given handle. */
    public HSTREAM(int handle) {
        this.handle = handle;
    }

    /** Returns the handle as an int, for the channel functions. */
    public int asInt() {
        return handle;
    }
}
