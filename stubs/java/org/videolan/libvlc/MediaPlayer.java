/*
 * Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (libvlc-all 3.6.0), whose native engine only loads on a
 * device: the members VLCPlayer calls. It decodes nothing: play, pause and stop post the matching event to the main
 * looper, the time runs on the uptime clock while playing, and the length of a media is unknown (-1).
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every vout call is ignored in this stub; libVLC's own vout attaches the SurfaceView and
     * reports video layouts through the listener.
     */
    private final IVLCVout mVout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
        }

        @Override
        public void detachViews() {
        }
    };
    private EventListener mListener;
    private IMedia mMedia;
    private boolean mPlaying;
    private long mTime;
    private long mPlayingSince;

    /**
     * The LibVLC instance is ignored here, whereas libVLC binds the player to it.
     */
    public MediaPlayer(ILibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public synchronized void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public void setMedia(IMedia media) {
        mMedia = media;
        mTime = 0;
    }

    public void play() {
        if (mMedia == null || mPlaying) return;
        post(Event.Opening, 0f);
        post(Event.Buffering, 100f);
        mPlayingSince = SystemClock.uptimeMillis();
        mPlaying = true;
        post(Event.Playing, 0f);
    }

    public void pause() {
        if (!mPlaying) return;
        mTime = getTime();
        mPlaying = false;
        post(Event.Paused, 0f);
    }

    public void stop() {
        pause();
        mTime = 0;
        post(Event.Stopped, 0f);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getTime() {
        return mPlaying ? mTime + SystemClock.uptimeMillis() - mPlayingSince : mTime;
    }

    public long setTime(long time) {
        mTime = time;
        mPlayingSince = SystemClock.uptimeMillis();
        return time;
    }

    /**
     * This stub always returns -1; libVLC reports the media length in milliseconds once it is
     * known.
     */
    public long getLength() {
        return -1;
    }

    public void release() {
        setEventListener(null);
    }

    private void post(final int type, final float buffering) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mListener;
                if (listener != null) listener.onEvent(new Event(type, buffering));
            }
        });
    }
}
