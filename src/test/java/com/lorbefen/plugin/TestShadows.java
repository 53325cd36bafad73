package com.lorbefen.plugin;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's parts that Robolectric leaves out, set in robolectric.properties: a device's valid video surface, and
 * a page that keeps every script it is sent.
 */
public class TestShadows {

    @Implements(SurfaceView.class)
    public static class ValidSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
            private final Surface mSurface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return mSurface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return mHolder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return mHolder;
        }
    }

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
