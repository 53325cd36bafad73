/*
 * Exercises the "player" module through the bridge. The hardware decoder runs on Robolectric's
 * ShadowMediaPlayer and the software decoder on the libVLC stub. Time passes only when a test
 * idles the main looper for a given span. Each test then checks the callback scripts in order, the
 * play flag, and the time and duration in whole seconds. Other tests cover the video box that
 * position and aspect set on the SurfaceView, and what a decoder switch does to the old player.
 */
package com.lorbefen.plugin.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorbefen.plugin.AppTest;
import com.lorbefen.plugin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerManagerTest extends AppTest {

    /**
     * Nothing is fetched from this address; ShadowMediaPlayer plays it only because the tests
     * register media info for it.
     */
    private static final String URL = "http://localhost:8080/video.mp4";

    @Test
    public void hardwareDecoderPlaysPausesSeeksAndEnds() {
        // MediaInfo(10000, 0) gives a duration of 10000 ms and no preparation delay, so "duration"
        // reads "10".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        bridge.set("player", "callback", "onPlayer");
        bridge.set("player", "play", URL);
        // "start" is expected before "prepared".
        assertEquals(Arrays.asList("onPlayer(\"prepare\")", "onPlayer(\"start\")", "onPlayer(\"prepared\")"), scripts());
        assertEquals("true", bridge.get("player", "play", null));

        // Idling the main looper for 2 s moves the shadow's playback position to 2000 ms, which
        // reads as "2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", bridge.get("player", "time", null));
        assertEquals("10", bridge.get("player", "duration", null));

        bridge.set("player", "pause", null);
        assertEquals("onPlayer(\"pause\")", lastScript());
        assertEquals("false", bridge.get("player", "play", null));
        assertEquals("2", bridge.get("player", "time", null));
        assertEquals("10", bridge.get("player", "duration", null));
        bridge.set("player", "resume", null);
        assertEquals("onPlayer(\"resume\")", lastScript());

        // Seeking to 7 s is reported through "seek_complete", and the time then reads "7".
        bridge.set("player", "time", "7");
        assertEquals("onPlayer(\"seek_complete\")", lastScript());
        assertEquals("7", bridge.get("player", "time", null));

        scripts().clear();
        // From 7 s, another 4 s runs past the 10 s end, which gives "finished" and then "complete"
        // and clears the play flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("onPlayer(\"finished\")", "onPlayer(\"complete\")"), scripts());
        assertEquals("false", bridge.get("player", "play", null));
    }

    @Test
    public void hardwareDecoderReportsAnAddressItCannotOpen() {
        String missing = "http://localhost:8080/missing.mp4";
        List<String> failed = Arrays.asList("onPlayer(\"finished\")", "onPlayer(\"error\")");
        bridge.set("player", "callback", "onPlayer");
        // This address has no registered media info, so opening it fails: "finished" and then
        // "error" arrive, with no "prepare" or "start".
        bridge.set("player", "play", missing);
        assertEquals(failed, scripts());

        // Until the surface is created the start waits for it.
        SurfaceView surfaceView = activity.findViewById(R.id.surface_view);
        surfaceView.getHolder().getSurface().release();
        scripts().clear();
        bridge.set("player", "play", missing);
        // With the surface released, the start is held and no events arrive.
        assertEquals(Arrays.asList(), scripts());
        // Calling every registered SurfaceHolder callback by hand replays the held start, which
        // then fails as before.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        assertEquals(failed, scripts());
    }

    @Test
    public void softwareDecoderPlaysThroughLibVLC() {
        assertEquals("[\"hardware\",\"software\"]", bridge.get("player", "decoders", null));
        assertEquals("hardware", bridge.get("player", "decoder", null));
        bridge.set("player", "decoder", "software");
        assertEquals("software", bridge.get("player", "decoder", null));

        bridge.set("player", "callback", "onPlayer");
        bridge.set("player", "play", URL);
        // The libVLC stub posts a buffering event at 100 between "prepare" and "start", and the
        // float is printed as 100.0.
        assertEquals(Arrays.asList("onPlayer(\"prepare\")", "onPlayer(\"buffering\", 100.0)",
                "onPlayer(\"start\")", "onPlayer(\"prepared\")"), scripts());
        assertEquals("true", bridge.get("player", "play", null));
        // The stub counts time on the uptime clock, which idling the looper for 3 s advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3", bridge.get("player", "time", null));

        bridge.set("player", "pause", null);
        assertEquals("onPlayer(\"pause\")", lastScript());
        bridge.set("player", "resume", null);
        assertEquals("onPlayer(\"resume\")", lastScript());
        bridge.set("player", "stop", null);
        assertEquals("false", bridge.get("player", "play", null));
        // After stop, the play flag is false and the time is back to 0.
        assertEquals("0", bridge.get("player", "time", null));
    }

    @Test
    public void positionAndAspectReshapeTheVideo() {
        assertEquals("[0,1,2,3,4,5]", bridge.get("player", "aspect_list", null));
        bridge.set("player", "aspect", "3");
        assertEquals("3", bridge.get("player", "aspect", null));

        SurfaceView surfaceView = activity.findViewById(R.id.surface_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // Until the video size is known the box is filled; the box is kept inside the 320x470 parent.
        bridge.set("player", "position", "{\"left\":20,\"top\":30,\"width\":200,\"height\":100}");
        assertEquals(Arrays.asList(20, 30, 200, 100), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        // Traced through the clamping: left -5 becomes 0, width 1000 is cut to the parent's 320,
        // top 400 is kept, and height 0 comes back as 70, the room left below 400 in the 470-pixel
        // parent.
        bridge.set("player", "position", "{\"left\":-5,\"top\":400,\"width\":1000,\"height\":0}");
        assertEquals("{\"left\":0,\"top\":400,\"width\":320,\"height\":70}", bridge.get("player", "position", null));
        // Malformed JSON leaves the previous box unchanged.
        bridge.set("player", "position", "{not json");
        assertEquals("{\"left\":0,\"top\":400,\"width\":320,\"height\":70}", bridge.get("player", "position", null));
        // The JSON literal null resets the box to the whole 320x470 parent, and the SurfaceView's
        // layout params follow it.
        bridge.set("player", "position", "null");
        assertEquals("{\"left\":0,\"top\":0,\"width\":320,\"height\":470}", bridge.get("player", "position", null));
        assertEquals(Arrays.asList(0, 0, 320, 470), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void decoderSwitchReleasesTheOldPlayerAndKeepsThePosition() {
        List<MediaPlayer> created = new ArrayList<>();
        // The listener records each MediaPlayer that is created, so the first one can still be
        // inspected after the switch.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        bridge.set("player", "position", "{\"left\":10,\"top\":10,\"width\":100,\"height\":100}");
        bridge.set("player", "play", URL);
        shadowOf(Looper.getMainLooper()).idle();

        // Switching to the decoder that is already active keeps playback running.
        bridge.set("player", "decoder", "hardware");
        assertEquals("true", bridge.get("player", "play", null));
        bridge.set("player", "decoder", "software");
        // END is the state ShadowMediaPlayer enters after release(), so this shows that switching
        // to software released the hardware player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
        assertEquals("{\"left\":10,\"top\":10,\"width\":100,\"height\":100}", bridge.get("player", "position", null));
    }
}
