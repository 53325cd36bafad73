package com.lorbefen.plugin.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.lorbefen.plugin.AbstractManager;
import com.lorbefen.plugin.JSUtils;
import com.lorbefen.plugin.api.player.AbstractPlayer;
import com.lorbefen.plugin.api.player.HWPlayer;
import com.lorbefen.plugin.api.player.OnEventListener;

import java.util.Arrays;

public class PlayerManager extends AbstractManager implements OnEventListener {

    public static final String NAME = "player";

    public static final String METHOD_PLAY = "play";
    public static final String METHOD_PAUSE = "pause";
    public static final String METHOD_RESUME = "resume";
    public static final String METHOD_STOP = "stop";
    public static final String METHOD_TIME = "time";
    public static final String METHOD_DURATION = "duration";
    public static final String METHOD_ASPECT = "aspect";
    public static final String METHOD_ASPECT_LIST = "aspect_list";
    public static final String METHOD_DECODERS = "decoders";
    public static final String METHOD_DECODER = "decoder";
    public static final String METHOD_POSITION = "position";
    public static final String METHOD_AUDIO_ONLY = "audio_only";
    public static final String METHOD_CALLBACK = "callback";

    public static final String[] METHODS = {
        METHOD_PLAY, METHOD_PAUSE, METHOD_RESUME, METHOD_STOP,
        METHOD_TIME, METHOD_DURATION,
        METHOD_ASPECT, METHOD_ASPECT_LIST,
        METHOD_DECODERS, METHOD_DECODER,
        METHOD_POSITION, METHOD_AUDIO_ONLY,
        METHOD_CALLBACK
    };

    private final Activity mActivity;
    private final SurfaceView mSurfaceView;
    private AbstractPlayer mPlayer;
    private String mCallback = "";

    public PlayerManager(Activity activity, SurfaceView surfaceView) {
        mActivity = activity;
        mSurfaceView = surfaceView;
        mPlayer = AbstractPlayer.init(activity, HWPlayer.DECODER_HARDWARE, surfaceView, this, null);
    }

    @Override
    public boolean has(String mod, String method) {
        return mod == null || Arrays.asList(METHODS).contains(mod);
    }

    @Override
    public String get(String mod, String method) {
        if(mod != null) {
            if(mod.equals(METHOD_PLAY)) {
                return mPlayer.isPlaying() ? "true" : "false";
            } else if(mod.equals(METHOD_TIME)) {
                return String.valueOf(mPlayer.getCurrentPositionInSec());
            } else if(mod.equals(METHOD_DURATION)) {
                return String.valueOf(mPlayer.getDurationInSec());
            } else if(mod.equals(METHOD_ASPECT)) {
                return String.valueOf(mPlayer.getAspect());
            } else if(mod.equals(METHOD_ASPECT_LIST)) {
                return AbstractPlayer.getAspectList();
            } else if(mod.equals(METHOD_DECODERS)) {
                return AbstractPlayer.getDecodersJSON();
            } else if(mod.equals(METHOD_DECODER)) {
                return mPlayer.getDecoder();
            } else if(mod.equals(METHOD_POSITION)) {
                return mPlayer.getPositionJSON();
            } else if(mod.equals(METHOD_CALLBACK)) {
                return mCallback;
            }
        }
        return null;
    }

    @Override
    public void set(final String mod, final String method) {
        if(mod == null) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mod.equals(METHOD_PLAY)) {
                    mPlayer.play(method);
                } else if(mod.equals(METHOD_PAUSE)) {
                    mPlayer.pause();
                } else if(mod.equals(METHOD_RESUME)) {
                    mPlayer.play();
                } else if(mod.equals(METHOD_STOP)) {
                    mPlayer.release();
                } else if(mod.equals(METHOD_TIME)) {
                    mPlayer.setPositionInSec(Long.parseLong(method));
                } else if(mod.equals(METHOD_ASPECT)) {
                    mPlayer.setAspect(Integer.parseInt(method));
                } else if(mod.equals(METHOD_DECODER)) {
                    AbstractPlayer player = AbstractPlayer.init(mActivity, method, mPlayer, mSurfaceView,
                            PlayerManager.this, mPlayer.getPosition());
                    if(player != mPlayer) {
                        mPlayer.release();
                        mPlayer = player;
                    }
                } else if(mod.equals(METHOD_POSITION)) {
                    mPlayer.setPositionJson(method);
                } else if(mod.equals(METHOD_AUDIO_ONLY)) {
                    mPlayer.mAudioOnly = Boolean.parseBoolean(method);
                } else if(mod.equals(METHOD_CALLBACK)) {
                    mCallback = method;
                }
            }
        });
    }

    @Override
    public String[] methods() {
        return METHODS;
    }

    public void release() {
        mPlayer.release();
    }

    private void callback(Object... values) {
        if(!TextUtils.isEmpty(mCallback)) {
            getCallback().jsFunction(mCallback, values);
        } else {
            Log.d(NAME, "Callback " + JSUtils.toJSLine(values));
        }
    }

    @Override
    public void onEvent(AbstractPlayer player, String eventName, Object... data) {
        Object[] values = new Object[data.length + 1];
        values[0] = eventName;
        System.arraycopy(data, 0, values, 1, data.length);
        callback(values);
    }

    @Override
    public void onFinished() {
        callback("finished");
    }

    @Override
    public void onPrepare() {
        callback("prepare");
    }

    @Override
    public void onStart() {
        callback("start");
    }

    @Override
    public String name() {
        return NAME;
    }
}
