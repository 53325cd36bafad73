package com.lorbefen.plugin.api.player;

import static org.junit.Assert.assertEquals;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorbefen.plugin.AppTest;
import com.lorbefen.plugin.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AbstractPlayerTest extends AppTest {

    private List<Integer> reshape(int aspect, int width, int height) {
        SurfaceView surfaceView = activity.findViewById(R.id.surface_view);
        AbstractPlayer player = new HWPlayer(activity, surfaceView, null, null);
        player.mVideoWidth = 640;
        player.mVideoHeight = 480;
        player.mAspect = aspect;
        player.resize(0, 0, width, height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        return Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height);
    }

    @Test
    public void aspectFitsTheVideoInsideTheBox() {
        // A wide box keeps its height and centres horizontally: 4:3 in 320x180 is 240 wide at left 40.
        assertEquals(Arrays.asList(40, 0, 240, 180), reshape(AbstractPlayer.VideoAspect.FORMAT_4_3, 320, 180));
        assertEquals(Arrays.asList(40, 0, 240, 180), reshape(AbstractPlayer.VideoAspect.BEST_FIT, 320, 180));
        // A tall box keeps its width and centres vertically: 16:9 in 320x240 is 180 high at top 30.
        assertEquals(Arrays.asList(0, 30, 320, 180), reshape(AbstractPlayer.VideoAspect.FORMAT_16_9, 320, 240));
        assertEquals(Arrays.asList(0, 0, 320, 240), reshape(AbstractPlayer.VideoAspect.FILL, 320, 240));
    }
}
