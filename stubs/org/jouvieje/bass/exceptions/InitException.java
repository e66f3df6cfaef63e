// Stand-in for org.jouvieje.bass.exceptions.InitException of NativeBass; not the real library.
package org.jouvieje.bass.exceptions;

/**
 * Thrown when the libraries cannot be loaded; the stand-in never throws it.
 */
public class InitException extends Exception {
}
