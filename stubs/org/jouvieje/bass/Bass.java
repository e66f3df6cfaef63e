// Stand-in for org.jouvieje.bass.Bass of NativeBass; not the real library.
// No sound is played: streams are kept in a map by handle, and each channel call
// prints one line saying what would sound.
package org.jouvieje.bass;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jouvieje.bass.defines.VERSIONS;
import org.jouvieje.bass.structures.HSTREAM;

/**
 * The BASS functions the game uses.
 */
public class Bass {

    /** Channel attribute number for the volume. */
    private static final int ATTRIB_VOL = 2;

    /** State of one stream. */
    private static class Stream {
        final String file;
        boolean playing;
        float volume = 1.0f;

        Stream(String file) {
            this.file = file;
        }
    }

    private static final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    private static int lastHandle = 0;

    /** Returns the BASS version, BASSVERSION in the high 16 bits. */
    public static int BASS_GetVersion() {
        return VERSIONS.BASSVERSION << 16;
    }

    /** Initialises an output device; always succeeds. */
    public static boolean BASS_Init(int device, int freq, int flags, Object win, Object clsid) {
        return true;
    }

    /** Frees the output device; always succeeds. */
    public static boolean BASS_Free() {
        return true;
    }

    /**
     * Creates a stream for an existing file (mem, offset, length and flags are ignored).
     * Returns null when the file does not exist.
     */
    public static synchronized HSTREAM BASS_StreamCreateFile(boolean mem, String file, long offset,
            long length, int flags) {
        if (file == null || !new File(file).isFile()) {
            return null;
        }
        int handle = ++lastHandle;
        streams.put(handle, new Stream(file));
        return new HSTREAM(handle);
    }

    /** Creates a stream from a URL; always null, as there is no network here. */
    public static HSTREAM BASS_StreamCreateURL(String url, int offset, int flags, Object proc,
            Object user) {
        return null;
    }

    /** Starts playing the stream; false for an unknown handle. */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        stream.playing = true;
        System.out.println("Bass stand-in: playing " + stream.file + " (volume " + stream.volume + ")");
        return true;
    }

    /** Stops the stream; false for an unknown handle. */
    public static synchronized boolean BASS_ChannelStop(int handle) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        stream.playing = false;
        System.out.println("Bass stand-in: stopped " + stream.file);
        return true;
    }

    /** Sets a channel attribute (2 is the volume); false for an unknown handle. */
    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        if (attrib == ATTRIB_VOL) {
            stream.volume = value;
            System.out.println("Bass stand-in: volume of " + stream.file + " set to " + value);
        } else {
            System.out.println("Bass stand-in: attribute " + attrib + " of " + stream.file + " set to " + value);
        }
        return true;
    }

    /** Frees the stream, which stops it; false for an unknown handle. */
    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            return false;
        }
        System.out.println("Bass stand-in: freed " + stream.file);
        return true;
    }
}
