package com.lorbefen.plugin.api.player;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.util.ArrayList;

/**
 * Player backed by libVLC with hardware decoding off; each play(url) builds a fresh LibVLC and MediaPlayer.
 */
public class VLCPlayer extends AbstractPlayer {
    private static final String PLAYER_NAME = "vlc-sw";
    public static final String DECODER_SOFTWARE = "software";
    private static final String TAG = AbstractPlayer.TAG + PLAYER_NAME;
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;
    /** Set once the first Playing event is reported, so later ones report "resume". */
    private boolean isStarted = false;

    public VLCPlayer(Activity activity, SurfaceView surfaceView, OnEventListener onEventListener, Position position) {
        super(activity, PLAYER_NAME, surfaceView, onEventListener, position);
    }

    @Override
    public void play(final String url) {
        Log.d(TAG, "Play " + url);
        release();

        mLibVLC = new LibVLC(mActivity, new ArrayList<String>());
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    case MediaPlayer.Event.Playing:
                        if (!isStarted) {
                            isStarted = true;
                            mOnEventListener.onStart();
                            mOnEventListener.onEvent(VLCPlayer.this, "prepared");
                        } else {
                            mOnEventListener.onEvent(VLCPlayer.this, "resume");
                        }
                        break;
                    case MediaPlayer.Event.Paused:
                        mOnEventListener.onEvent(VLCPlayer.this, "pause");
                        break;
                    case MediaPlayer.Event.Buffering:
                        mOnEventListener.onEvent(VLCPlayer.this, "buffering", event.getBuffering());
                        break;
                    case MediaPlayer.Event.EndReached:
                        release();
                        mOnEventListener.onFinished();
                        mOnEventListener.onEvent(VLCPlayer.this, "complete");
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        release();
                        mOnEventListener.onFinished();
                        mOnEventListener.onEvent(VLCPlayer.this, "error");
                        break;
                }
            }
        });

        // Audio-only playback never attaches the display.
        if (!mAudioOnly) {
            IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurfaceView);
            vout.attachViews(new IVLCVout.OnNewVideoLayoutListener() {
                @Override
                public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    mOnEventListener.onEvent(VLCPlayer.this, "video_size_changed", width, height);
                    updateVideoSize();
                }
            });
        }

        Media media = new Media(mLibVLC, Uri.parse(url));
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        media.release();

        isStarted = false;
        mMediaPlayer.play();
        mOnEventListener.onPrepare();
    }

    @Override
    public void release() {
        Log.v(TAG, "Release");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.getVLCVout().detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mLibVLC.release();
            mLibVLC = null;
            updateSurfaceView();
        }
    }

    @Override
    public void play() {
        if (mMediaPlayer == null) {
            Log.w(TAG, "Resume is failed! MediaPlayer isn't initialize.");
            return;
        }
        if (!isPlaying()) {
            mMediaPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPositionInMillisec() {
        return mMediaPlayer != null ? mMediaPlayer.getTime() : 0;
    }

    @Override
    public long getDurationInMillisec() {
        return mMediaPlayer != null ? Math.max(mMediaPlayer.getLength(), 0) : 0;
    }

    @Override
    public void setPositionInMillisec(long positionInMillisec) {
        if (mMediaPlayer != null)
            mMediaPlayer.setTime(positionInMillisec);
    }

    @Override
    public String getDecoder() {
        return DECODER_SOFTWARE;
    }
}
