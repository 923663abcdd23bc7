/*
 * Contract for writing raw bytes under a tag and int types, returning a boolean.
 */
package com.bralefen.comm.log;

public interface LogWriter {

    boolean write(String tag, int[] types, byte[] data);

}
