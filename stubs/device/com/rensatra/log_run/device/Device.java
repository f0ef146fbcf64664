// Device stand-in for the tests and the start: Robolectric runs the activity but never creates
// the GL surface, so a thread of its own plays the device's part. It reports the surface created
// and sized 1920x1080 to libGDX's AndroidGraphics, then draws a frame about every 16 ms until the
// activity is finished. ShadowMediaPlayer is told the tracks' length so that music can load.
package com.rensatra.log_run.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.rensatra.log_run.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class Device {
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;

    public final ActivityController<AndroidLauncher> controller;
    /** What stopped the frame thread, if anything did. */
    public volatile Throwable failure;
    private volatile boolean on = true;
    private final Thread frames;

    public static Device start() {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    private Device(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        AndroidGraphics graphics = (AndroidGraphics) controller.get().getGraphics();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
        frames = new Thread(() -> {
            try {
                graphics.onSurfaceCreated(gl, null);
                graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
                while (on) {
                    graphics.onDrawFrame(gl);
                    Thread.sleep(16);
                }
            } catch (Throwable t) {
                failure = t;
                t.printStackTrace();
            }
        }, "frames");
        frames.start();
    }

    /** Finishes the activity, which disposes the game, and stops the frames. */
    public void finish() throws InterruptedException {
        controller.get().finish();
        controller.pause().stop().destroy();
        on = false;
        frames.join(5000);
    }
}
