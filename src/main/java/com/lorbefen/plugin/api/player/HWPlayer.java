/*
 * Plays a URL through Android's MediaPlayer and renders it onto the base class's SurfaceView. play
 * builds a fresh MediaPlayer and wires its callbacks to the OnEventListener as named events. It
 * starts asynchronous preparation at once when the surface is valid, or later from the
 * surface-created callback through a deferred task. A successful prepare starts playback, errors
 * restart from scratch up to three times, and completion or final failure releases the player. The
 * isBuffering and isPaused flags track states that MediaPlayer.isPlaying cannot show, and they
 * gate resume and position queries.
 */
package com.lorbefen.plugin.api.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class HWPlayer extends AbstractPlayer {
    private static final String PLAYER_NAME = "android-hw";
    public static final String DECODER_HARDWARE = "hardware";
    private static final String TAG = AbstractPlayer.TAG + PLAYER_NAME;
    private MediaPlayer mMediaPlayer = null;
    /**
     * True from prepareAsync until onPrepared; during that window play() will not call start.
     */
    private boolean isBuffering = false;
    /**
     * Set by pause and cleared by play and release. It lets position and duration be read while
     * paused, when isPlaying is false.
     */
    private boolean isPaused = false;
    /**
     * Pending preparation queued while the surface is not yet valid; surfaceCreated runs it once
     * and then clears it.
     */
    private Runnable mDeferredStart = null;
    /**
     * Counts error retries for the current URL. It is reset to 0 on a successful prepare or when
     * retries run out.
     */
    private int mRestartCount = 0;

    public HWPlayer(Activity activity, SurfaceView surfaceView, OnEventListener onEventListener, Position position) {
        super(activity, PLAYER_NAME, surfaceView, onEventListener, position);
        // The callback is registered once per player object and outlives each MediaPlayer it
        // creates, so every handler checks mMediaPlayer for null.
        if (mSurfaceView.getHolder() != null)
            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Log.d(TAG, "surfaceCreated");
                    if (mMediaPlayer != null) {
                        if (!mAudioOnly)
                            mMediaPlayer.setDisplay(holder);

                        // The deferred task is posted to the main thread instead of run inline, so
                        // it runs after this callback returns. Clearing it stops a later surface
                        // recreation from preparing again.
                        if (mDeferredStart != null) {
                            new Handler(Looper.getMainLooper()).post(mDeferredStart);
                            mDeferredStart = null;
                        }
                    }

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.d(TAG, "surfaceChanged");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d(TAG, "surfaceDestroyed");
                    // Detaching the display keeps MediaPlayer from drawing to a surface that is
                    // going away; surfaceCreated attaches the new one.
                    if (mMediaPlayer != null)
                        mMediaPlayer.setDisplay(null);
                }
            });

    }

    @Override
    public void play(final String url) {
        Log.d(TAG, "Play " + url);
        try {
            // Any previous MediaPlayer is stopped and freed first, so each instance holds at most
            // one.
            release();

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();

            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            mOnEventListener.onEvent(HWPlayer.this, "buffering_start");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            mOnEventListener.onEvent(HWPlayer.this, "buffering_end");
                            break;
                        }
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            mOnEventListener.onEvent(HWPlayer.this, "rendering_start");
                            break;
                        }
                    }
                    return false;
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases before notifying, so during onFinished listeners see isPlaying
                    // false and a position of 0.
                    release();
                    mOnEventListener.onFinished();
                    mOnEventListener.onEvent(HWPlayer.this, "complete");
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A successful prepare ends the retry cycle, so a later error gets three fresh
                    // retries.
                    mRestartCount = 0;
                    mMediaPlayer.start();
                    isBuffering = false;
                    mOnEventListener.onStart();
                    mOnEventListener.onEvent(HWPlayer.this, "prepared");
                }
            });

            // Restart playback up to three times before reporting the error
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Each retry calls play(url), which releases again and installs new listeners
                    // on a new MediaPlayer. The count lives on this object, so it survives the
                    // swap. With counts 0, 1 and 2 playback retries; at 3 the error is reported
                    // with MediaPlayer's what and extra codes.
                    if (mRestartCount < 3) {
                        mRestartCount++;
                        release();
                        play(url);
                    } else {
                        mRestartCount = 0;
                        release();
                        mOnEventListener.onFinished();
                        mOnEventListener.onEvent(HWPlayer.this, "error", what, extra);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mOnEventListener.onEvent(HWPlayer.this, "buffering_update", percent);
                }
            });

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mOnEventListener.onEvent(HWPlayer.this, "seek_complete");
                }
            });

            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Storing the size before updateVideoSize lets BEST_FIT use the real ratio and
                    // sizes the surface buffer to match.
                    mVideoHeight = height;
                    mVideoWidth = width;
                    mOnEventListener.onEvent(HWPlayer.this, "video_size_changed", width, height);
                    updateVideoSize();
                }
            });

            // A valid surface means the display can be attached now; otherwise setup waits for
            // surfaceCreated.
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                Log.d(TAG,"start play");
                if (!mAudioOnly)
                    mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mMediaPlayer.setDataSource(url);
                // isBuffering is raised before prepareAsync, so a play() arriving before
                // onPrepared is ignored.
                isBuffering = true;
                mMediaPlayer.prepareAsync();
                mOnEventListener.onPrepare();
            }
            else {
                // Deferred until the surface is created
                mDeferredStart = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"start play after surface");
                        try {
                            if (!mAudioOnly)
                                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            mMediaPlayer.setDataSource(url);
                            isBuffering = true;
                            mMediaPlayer.prepareAsync();
                            mOnEventListener.onPrepare();
                        } catch (Exception e){
                            e.printStackTrace();
                            release();
                            mOnEventListener.onFinished();
                            mOnEventListener.onEvent(HWPlayer.this, "error");
                        }
                    }
                };
            }
        } catch (Exception e) {
            // Setup failures such as a rejected data source end in release, onFinished and an
            // "error" event without MediaPlayer codes.
            e.printStackTrace();
            release();
            mOnEventListener.onFinished();
            mOnEventListener.onEvent(this, "error");
        }
    }

    @Override
    public void release() {
        Log.v(TAG, "Release");
        // Does nothing when no MediaPlayer exists, so play and the callbacks may call it
        // repeatedly.
        if (mMediaPlayer != null) {
            try {
                // stop is called only while playing, and release frees the native player either
                // way. If either call throws, the exception is printed and mMediaPlayer and
                // isPaused stay unchanged.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                isPaused = false;
                updateSurfaceView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play() {
        if (mMediaPlayer == null) {
            Log.w(TAG, "Resume is failed! MediaPlayer isn't initialize.");
            return;
        }
        // Does nothing while already playing or still preparing, so "resume" is reported only on a
        // real start.
        if (!isPlaying() && !isBuffering) {
            mMediaPlayer.start();
            isPaused = false;
            mOnEventListener.onEvent(this, "resume");
        }
    }

    @Override
    public void pause() {
        // Pausing when not playing is a no-op and sends no event.
        if (isPlaying()) {
            mMediaPlayer.pause();
            isPaused = true;
            mOnEventListener.onEvent(this, "pause");
        }
    }

    @Override
    public boolean isPlaying() {
        // MediaPlayer.isPlaying can throw in some player states; that case is printed and reported
        // as not playing.
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public long getCurrentPositionInMillisec() {
        // Reports 0 unless the player is playing or paused.
        return isPlaying() || isPaused ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDurationInMillisec() {
        // Also returns zero while preparing, since neither flag is set until start or pause.
        return isPlaying() || isPaused ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setPositionInMillisec(long positionMillisec) {
        if (mMediaPlayer != null)
            try {
                // The long is narrowed to int, so positions past Integer.MAX_VALUE milliseconds
                // wrap. A seek in a state MediaPlayer rejects throws IllegalStateException, which
                // is logged and dropped; a finished seek arrives as "seek_complete".
                mMediaPlayer.seekTo((int) positionMillisec);
            } catch (IllegalStateException e){
                Log.w(TAG, "!!! Can't setPosition");
                e.printStackTrace();
            }

    }

    @Override
    public String getDecoder() {
        // Matches the string init compares against, so init reuses this player when asked for the
        // hardware decoder.
        return DECODER_HARDWARE;
    }
}
