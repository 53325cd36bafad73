/*
 * Stand-in for libVLC's org.videolan.libvlc.Media (libvlc-all 3.6.0): the members VLCPlayer calls.
 */
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    public Media(ILibVLC libVLC, Uri uri) {
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void release() {
    }
}
