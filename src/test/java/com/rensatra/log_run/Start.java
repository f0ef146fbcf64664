package com.rensatra.log_run;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.rensatra.log_run.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game on the device stand-in, lets it run a few seconds with its log printed, then
 * finishes the activity. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Device device = Device.start();
        Thread.sleep(Long.getLong("seconds", 5) * 1000);
        Gdx.app.log("Start", Gdx.graphics.getFrameId() + " frames drawn with "
                + ((Game) Gdx.app.getApplicationListener()).getScreen().getClass().getSimpleName() + " up");
        device.finish();
    }
}
