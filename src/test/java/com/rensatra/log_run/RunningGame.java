/*
 * Base class for the game tests. launch() clears the Games records, starts the device and waits
 * until GameScreen.show has made the World the input processor, then hands the launcher and World
 * to the tests. until polls from the test thread, while onFrame posts code between frames; balance
 * and survive must run there because they call World.act. Touches go through the real graphics
 * view and keys through the activity, so input takes the same path as on a device. The @After hook
 * finishes the device unless the test already did.
 */
package com.rensatra.log_run;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.games.Games;
import com.rensatra.log_run.android.AndroidLauncher;
import com.rensatra.log_run.device.Device;
import com.rensatra.log_run.game_objects.Man;
import com.rensatra.log_run.game_objects.World;
import com.rensatra.log_run.tools.AssetLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Launches AndroidLauncher on the device stand-in and gives the tests its World, touches, keys
 * and a way to run code on the frame thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
    /**
     * Null before launch() and after a test finishes it itself; until reads its failure field on
     * every poll.
     */
    protected Device device;
    protected AndroidLauncher launcher;
    protected World world;

    /**
     * The same settings store that AssetLoader writes bests and levels to; tests write to it
     * before launch() to choose the starting state.
     */
    protected static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    protected void launch() {
        // The Games records are static, so they are cleared before each launch to keep one test's
        // scores and unlocks out of the next.
        Games.Leaderboards.bestScores.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        device = Device.start();
        launcher = device.controller.get();
        until("the game starts", () -> Gdx.input.getInputProcessor() instanceof World);
        world = (World) Gdx.input.getInputProcessor();
    }

    @After
    public void quit() throws InterruptedException {
        if (device != null) device.finish();
    }

    /** Runs the code on the frame thread, between two frames, and rethrows what it throws. */
    protected void onFrame(Runnable code) {
        // A one-element array lets the lambda hand back what it threw; the latch's countDown and
        // await make that write visible to the test thread.
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            // countDown comes after the catch, so the waiting test is released even when the code
            // throws.
            done.countDown();
        });
        try {
            // Ten seconds without a frame fail the test instead of hanging it.
            assertTrue("a frame runs", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Assertion failures are rethrown as they are so their messages reach JUnit, and any other
        // throwable is wrapped in one.
        if (thrown[0] instanceof AssertionError) throw (AssertionError) thrown[0];
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }

    protected void until(String what, BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 s; a failure recorded by the device ends the wait at once
        // with that cause.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (device.failure != null) throw new AssertionError(device.failure);
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Actor> List<T> actors(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only the stage root's direct children are scanned, in stage order.
        for (Actor actor : world.getActors()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    protected <T extends Actor> T actor(Class<T> type) {
        List<T> found = actors(type);
        // When no actor matches, the test fails here instead of getting null.
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
        return found.get(0);
    }

    /** The label that starts with the prefix, or null. */
    protected TextButton label(String prefix) {
        // Matching by prefix means label("Score") finds "Score: 12"; the first matching TextButton
        // in stage order wins.
        for (Actor actor : world.getActors()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().startsWith(prefix)) {
                return (TextButton) actor;
            }
        }
        return null;
    }

    protected Man man() {
        return actor(Man.class);
    }

    /** A touch at stage coordinates; the screen counts y from the top. */
    protected void touch(int action, float x, float y) {
        ((AndroidGraphics) Gdx.graphics).getView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, x, Device.HEIGHT - y, 0));
    }

    protected void tap(Actor actor) {
        // Taps the centre: an actor at x 100 with width 200 is touched at x 200.
        float x = actor.getX() + actor.getWidth() / 2;
        float y = actor.getY() + actor.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void key(int action, int keyCode) {
        // Sent through the activity's dispatchKeyEvent, as a hardware key would be.
        launcher.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    /** The AssetLoader field of the track that plays, or null. */
    protected static String track() {
        // The three tracks are checked in this order and the first one playing is named; null
        // means none plays, for example while paused.
        for (String name : new String[] {"slowBackgroundMusic", "normalBackgroundMusic", "fastBackgroundMusic"}) {
            Music music = ReflectionHelpers.getStaticField(AssetLoader.class, name);
            if (music.isPlaying()) return name;
        }
        return null;
    }

    protected static int soundsPlayed() {
        // Reads the SoundPool inside libGDX's audio, then the list of played sounds that
        // Robolectric's shadow keeps for it; the count grows over the whole test, so callers
        // compare totals or differences.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
        return played.size();
    }

    /** On the frame thread: keeps the man upright while the World acts a second at a time. */
    protected void balance(int seconds) {
        // Resetting the rotation before each one-second act keeps the man upright, so only time
        // moves: balance(20) adds 20 s to the run and to the sun.
        for (int i = 0; i < seconds; i++) {
            man().setRotation(0);
            world.act(1f);
        }
    }

    /** Starts a run, keeps the man upright for the seconds, then lets him fall. */
    protected void survive(int seconds) {
        onFrame(() -> {
            // restart begins a new run at the current level; rotation 85 is past the 80 limit, so
            // act(0) ends the run with its score without moving time.
            world.restart();
            balance(seconds);
            man().setRotation(85);
            world.act(0f);
        });
    }
}
