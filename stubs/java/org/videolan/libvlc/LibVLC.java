/*
 * Stand-in for libVLC's org.videolan.libvlc.LibVLC (libvlc-all 3.6.0), whose native engine only loads on a device:
 * the members VLCPlayer calls.
 */
package org.videolan.libvlc;

import android.content.Context;

import org.videolan.libvlc.interfaces.ILibVLC;

import java.util.List;

public class LibVLC implements ILibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
