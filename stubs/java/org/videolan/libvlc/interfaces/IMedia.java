/*
 * Stand-in for libVLC's org.videolan.libvlc.interfaces.IMedia (libvlc-all 3.6.0): the members VLCPlayer calls.
 */
package org.videolan.libvlc.interfaces;

public interface IMedia {
    void setHWDecoderEnabled(boolean enabled, boolean force);
}
