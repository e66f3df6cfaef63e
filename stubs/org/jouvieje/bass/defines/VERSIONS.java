// Stand-in for org.jouvieje.bass.defines.VERSIONS of NativeBass; not the real library.
package org.jouvieje.bass.defines;

/**
 * Version numbers checked at start-up; the stand-in's always match.
 */
public interface VERSIONS {

    /** Version of the NativeBass jar. */
    int NATIVEBASS_JAR_VERSION = 1;
    /** Version of the loaded NativeBass library, equal to the jar version. */
    int NATIVEBASS_LIBRARY_VERSION = NATIVEBASS_JAR_VERSION;
    /** Expected BASS version (high 16 bits of BASS_GetVersion). */
    int BASSVERSION = 0x204;
}
