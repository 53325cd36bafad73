/*
 * Stand-in for libVLC's org.videolan.libvlc.interfaces.ILibVLC (libvlc-all 3.6.0), whose native engine only
 * loads on a device. Nothing here decodes or renders.
 */
package org.videolan.libvlc.interfaces;

public interface ILibVLC {
}
