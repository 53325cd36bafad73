/*
 * Stand-in for libVLC's org.videolan.libvlc.interfaces.IVLCVout (libvlc-all 3.6.0): the members VLCPlayer calls.
 * Without a decoder there is no video, so no new video layout is ever reported.
 */
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }

    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

    void detachViews();
}
