/*
 * Provides the shared base for video players that draw into a SurfaceView. Subclasses supply
 * playback, timing in milliseconds and a decoder name. This class turns a requested on-screen
 * rectangle and the video's pixel size into FrameLayout margins and sizes for the surface. The
 * static init picks or reuses a player by decoder string, and the static helpers expose decoder
 * names, aspect codes and positions as Gson JSON. Position, video size and aspect mode are shared
 * mutable state, and the public position and aspect setters each end in updateVideoAspect, which
 * clamps the rectangle to the surface's parent and then applies the aspect rule.
 */
package com.lorbefen.plugin.api.player;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public abstract class AbstractPlayer {

    /**
     * Order of the aspect codes sent by getAspectList, which Gson writes as the JSON array
     * [0,1,2,3,4,5].
     */
    protected static int[] mAspectList = {
            VideoAspect.FILL,
            VideoAspect.BEST_FIT,
            VideoAspect.FORMAT_16_9,
            VideoAspect.FORMAT_4_3,
            VideoAspect.FORMAT_1_1,
            VideoAspect.FORMAT_2_21_1
    };

    public static final String TAG = "TBPlayer/";
    /**
     * Public flag, false by default; HWPlayer skips attaching its display to the surface while it
     * is true.
     */
    public boolean mAudioOnly;
    protected Activity mActivity;
    private final String mPlayerName;
    protected SurfaceView mSurfaceView;
    protected OnEventListener mOnEventListener;
    /**
     * Requested rectangle in the parent's pixel coordinates. updateVideoAspect rewrites it in
     * place, so a Position handed to setPosition is itself changed.
     */
    protected Position mPosition;
    private static final Gson GSON = new Gson();
    /**
     * Stays zero until a subclass learns the video size. While either dimension is zero,
     * updateVideoAspect ignores the aspect mode and fills the rectangle.
     */
    protected int mVideoHeight;
    protected int mVideoWidth;
    protected int mAspect;

    /**
     * Integer division truncates, so 1999 ms reports 1 s.
     */
    public long getCurrentPositionInSec() {
        return getCurrentPositionInMillisec() / 1000;
    }


    public long getDurationInSec() {
        return getDurationInMillisec() / 1000;
    }

    /**
     * Multiplies by 1000 with no range check before passing the value to the millisecond setter.
     */
    public void setPositionInSec(long positionInSec) {
        setPositionInMillisec(positionInSec * 1000);
    }


    public abstract long getCurrentPositionInMillisec();

    public abstract long getDurationInMillisec();

    public abstract void setPositionInMillisec(long positionInMillisec);

    public abstract void play(final String url);

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void play();

    public abstract String getDecoder();

    public String getPlayerName(){
        return mPlayerName;
    }

    public static class Position {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public static class VideoAspect {
        public static final int FILL = 0;
        public static final int BEST_FIT = 1;
        public static final int FORMAT_16_9 = 2;
        public static final int FORMAT_4_3 = 3;
        public static final int FORMAT_1_1 = 4;
        public static final int FORMAT_2_21_1 = 5;
    }

    /**
     * Returns a two-element JSON array with the hardware decoder name first and the software
     * decoder name second.
     */
    public static String getDecodersJSON(){
        String[] decoders = new String[2];
        decoders[0] = HWPlayer.DECODER_HARDWARE;
        decoders[1] = VLCPlayer.DECODER_SOFTWARE;
        return GSON.toJson(decoders);

    }

    public static AbstractPlayer init(Activity activity, String decoder, SurfaceView surfaceView, OnEventListener onEventListener, Position position) {

        return init(activity, decoder, null, surfaceView, onEventListener, position);
    }

    /**
     * Returns the given player when its decoder already matches, keeping its listener, surface and
     * position. Otherwise it builds a new player and leaves the old one to the caller. decoder
     * must be non-null because equals is called on it, and any string other than the software
     * decoder name yields an HWPlayer.
     */
    public static AbstractPlayer init(Activity activity, String decoder, AbstractPlayer player, SurfaceView surfaceView, OnEventListener onEventListener, Position position) {
        if (player != null && player.getDecoder().equals(decoder))
            return player;

        if (decoder.equals(VLCPlayer.DECODER_SOFTWARE))
            return new VLCPlayer(activity, surfaceView, onEventListener, position);
        else
            return new HWPlayer(activity, surfaceView, onEventListener, position);
    }


    protected AbstractPlayer(Activity activity, String playerName, SurfaceView surfaceView, OnEventListener onEventListener, Position position){
        mActivity = activity;
        mPlayerName = playerName;
        mSurfaceView = surfaceView;
        mOnEventListener = onEventListener;
        // A null position becomes the all-zero default, which updateVideoAspect later expands to
        // the parent's full size.
        mPosition = (position == null) ? getDefaultPosition() : position;
        mVideoHeight = 0;
        mVideoWidth = 0;
        mAspect = VideoAspect.FILL;

    }

    /**
     * aspect is height divided by width. When the rectangle is relatively taller than that, the
     * full width is kept and the height is shrunk and centred vertically; otherwise the full
     * height is kept and the width is shrunk and centred horizontally. Example: a 1920x1080
     * rectangle at 4:3 (0.75) has 1080/1920 = 0.5625, which is not above 0.75, so width becomes
     * 1080/0.75 = 1440 and leftMargin grows by (1920-1440)/2 = 240.
     */
    private void resizeByAspect(FrameLayout.LayoutParams params, float aspect){
        if ((float)mPosition.height / mPosition.width > aspect){
            int new_video_height = (int)(mPosition.width *  aspect);

            params.topMargin = mPosition.top + (mPosition.height - new_video_height) / 2;
            params.height = new_video_height;
            params.width = mPosition.width;
            params.leftMargin = mPosition.left;
        } else {
            int new_video_width = (int)(mPosition.height / aspect);

            params.leftMargin = mPosition.left + (mPosition.width - new_video_width) / 2;
            params.width = new_video_width;
            params.height = mPosition.height;
            params.topMargin = mPosition.top;
        }
    }

    public void updateVideoAspect(){
        updateVideoAspect(false);
    }

    public void updateVideoAspect(boolean fullscreen){
        // The surface's parent must be a View, and its current width and height bound the
        // rectangle.
        View parent_layout = (View) mSurfaceView.getParent();
        int full_width = parent_layout.getWidth();
        int full_height = parent_layout.getHeight();

        // Negative offsets are clamped to 0 before any size is derived from them.
        if (mPosition.left < 0)
            mPosition.left = 0;

        if (mPosition.top < 0)
            mPosition.top = 0;

        // Fullscreen stretches from the offset to the parent's right and bottom edges and ignores
        // the requested size. Otherwise a size of zero, or one that would overflow the parent, is
        // cut to the space left; for example, a parent 1280 high with top 200 and height 1200
        // gives 1080.
        if (fullscreen){
            mPosition.height = full_height - mPosition.top;
            mPosition.width = full_width - mPosition.left;
        } else {
            if (mPosition.height == 0 || mPosition.height + mPosition.top > full_height)
                mPosition.height = full_height - mPosition.top;

            if (mPosition.width == 0 || mPosition.width + mPosition.left > full_width)
                mPosition.width = full_width - mPosition.left;
        }

        // The cast requires the surface to sit in a FrameLayout, since margins are what position
        // it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();

        if (mVideoHeight ==0 || mVideoWidth == 0){
            params.leftMargin = mPosition.left;
            params.width = mPosition.width;
            params.height = mPosition.height;
            params.topMargin = mPosition.top;
        } else {
            // An mAspect outside the VideoAspect codes matches no case and leaves the params as
            // they were.
            switch (mAspect) {
                case VideoAspect.FILL:
                    params.leftMargin = mPosition.left;
                    params.width = mPosition.width;
                    params.height = mPosition.height;
                    params.topMargin = mPosition.top;
                    break;
                case VideoAspect.BEST_FIT:
                    // Uses the video's own height-to-width ratio, for example 720/1280 = 0.5625.
                    resizeByAspect(params, (float)mVideoHeight / mVideoWidth);
                    break;
                case VideoAspect.FORMAT_16_9:
                    resizeByAspect(params, 9f / 16f);
                    break;
                case VideoAspect.FORMAT_4_3:
                    resizeByAspect(params,  3f / 4f);
                    break;
                case VideoAspect.FORMAT_1_1:
                    resizeByAspect(params,  1f);
                    break;
                case VideoAspect.FORMAT_2_21_1:
                    resizeByAspect(params, 100f / 221f);
                    break;
            }
        }
        Log.d(TAG, String.format("Resize layout (%d, %d, %d, %d) to (%d, %d, %d, %d) video (%d, %d)",
                mPosition.left, mPosition.top, mPosition.width, mPosition.height, params.leftMargin, params.topMargin, params.width, params.height, mVideoWidth, mVideoHeight));
        // Changed layout params take effect only on the next layout pass, so one is requested and
        // the view is redrawn.
        mSurfaceView.requestLayout();
        mSurfaceView.invalidate();
    }

    public void setAspect(int mode){
        mAspect = mode;
        updateVideoAspect();
    }

    public int getAspect(){
        return mAspect;
    }

    public static String getAspectList(){
        return GSON.toJson(mAspectList);
    }

    public void resize(int x, int y, int width, int height) {
        mPosition.left = x;
        mPosition.top = y;
        mPosition.width = width;
        mPosition.height = height;

        updateVideoAspect();
    }

    /**
     * Malformed JSON is printed and ignored, and the current position is kept. A JSON null gives a
     * null Position, which setPosition replaces with the default. Fields missing from the JSON
     * stay 0.
     */
    public void setPositionJson(String json){
        try {
            Position position = GSON.fromJson(json, Position.class);
            setPosition(position);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
        }
    }

    public void setPosition(Position position){
        if (position == null)
            mPosition = getDefaultPosition();
        else
            mPosition = position;

        updateVideoAspect();
    }

    public String getPositionJSON(){
        return GSON.toJson(getPosition());
    }

    public Position getPosition(){
        return mPosition;
    }

    public void updateVideoSize(){
        updateVideoSize(false);
    }

    /**
     * Sets the surface buffer to the video's pixel size only once both dimensions are known, then
     * recomputes the layout.
     */
    public void updateVideoSize(boolean fullscreen){
        if (mSurfaceView.getHolder() != null && mVideoWidth > 0 && mVideoHeight > 0)
            mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        updateVideoAspect(fullscreen);
    }

    public void setDefaultPosition(){
        setPosition(getDefaultPosition());
    }

    /**
     * All zeros, which updateVideoAspect reads as fill the whole parent.
     */
    private Position getDefaultPosition(){
        Position position = new Position();
        position.top = 0;
        position.left = 0;
        position.height = 0;
        position.width = 0;

        return position;
    }

    /**
     * Hides and then re-shows the surface view; HWPlayer calls this after freeing its MediaPlayer.
     */
    public void updateSurfaceView(){
        mSurfaceView.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
    }



}
