/*
 * End-to-end checks of the running game through RunningGame: every test calls launch(), then feeds
 * real touches, keys or activity lifecycle calls. It checks the result through actors, labels,
 * saved settings, the playing track, the sound count and the Games records. Settings written
 * before launch() decide the starting level and bests. Checks that read several actors together go
 * through onFrame so they all see one frame, and single readings are polled with until.
 */
package com.rensatra.log_run;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.games.Games;
import com.rensatra.log_run.game_objects.AchievementButton;
import com.rensatra.log_run.game_objects.Arrow;
import com.rensatra.log_run.game_objects.Dark;
import com.rensatra.log_run.game_objects.Dawn;
import com.rensatra.log_run.game_objects.GamesButton;
import com.rensatra.log_run.game_objects.Landscape;
import com.rensatra.log_run.game_objects.LeaderboardsButton;
import com.rensatra.log_run.game_objects.Log;
import com.rensatra.log_run.game_objects.Play;
import com.rensatra.log_run.game_objects.Sky;
import com.rensatra.log_run.game_objects.Sun;
import com.rensatra.log_run.game_objects.WaterUp;
import com.rensatra.log_run.game_objects.World;
import com.rensatra.log_run.tools.AssetLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test for each thing the game does, each through AndroidLauncher. */
public class JobsTest extends RunningGame {

    /**
     * Parses what follows the first ": ", so "Score: 12" gives 12; in a text without ": ", indexOf
     * gives -1 and parsing starts at index 1, which fails on a word.
     */
    private static int number(String text) {
        return Integer.parseInt(text.substring(text.indexOf(": ") + 2));
    }

    @Test
    public void launchShowsTheStartScreenAndPlaysTheSavedTrack() {
        // Level 2 is hard, so the Best label must show hardHighScore 42 and not easyHighScore 7;
        // this proves the best shown follows the saved level.
        settings().edit().putInt("difficultyLevel", 2).putInt("hardHighScore", 42).putInt("easyHighScore", 7).commit();
        launch();
        for (Class<? extends Actor> type : List.of(Sky.class, Sun.class, Dawn.class, Landscape.class, Log.class,
                WaterUp.class, Play.class)) {
            assertTrue(actor(type).isVisible());
        }
        assertFalse(man().isAlive());
        assertNotNull(label("Difficulty: Hard"));
        assertNotNull(label("Score: 0"));
        assertNotNull(label("Best: 42"));
        // The saved level also picks the track, with hard mapped to fastBackgroundMusic; it is
        // polled with until rather than asserted at once.
        until("the fast track plays", () -> "fastBackgroundMusic".equals(track()));
    }

    @Test
    public void playStartsARun() {
        settings().edit().putInt("difficultyLevel", 0).commit();
        launch();
        tap(actor(Play.class));
        until("the run starts", () -> man().isAlive());
        // The rotation is sampled once the run is live and compared later, to prove the log turns
        // during a run.
        float spin = actor(Log.class).getRotation();
        until("the log spins", () -> actor(Log.class).getRotation() != spin);
        // The visibility checks share one frame, so the buttons hidden by starting the run are all
        // seen in the same state.
        onFrame(() -> {
            for (Arrow arrow : actors(Arrow.class)) assertTrue(arrow.isVisible());
            assertFalse(actor(Play.class).isVisible());
            assertFalse(label("Difficulty").isVisible());
            assertFalse(actor(GamesButton.class).isVisible());
            assertFalse(actor(AchievementButton.class).isVisible());
            assertFalse(actor(LeaderboardsButton.class).isVisible());
            assertTrue(Games.Achievements.unlocked.contains("achievement_i_give_up"));
        });
        // The score counts whole seconds, so Score: 1 appears after the first second survived.
        until("the score counts seconds", () -> label("Score: 1") != null);
    }

    @Test
    public void touchesSteerAndAFallPlaysTheSound() {
        launch();
        tap(actor(Play.class));
        until("the run starts", () -> man().isAlive());
        // x 1500 lies in the right half of the 1920-wide stage; holding there sets runFaster,
        // which tips the man below -5 degrees.
        touch(MotionEvent.ACTION_DOWN, 1500, 800);
        until("the right half runs faster", () -> man().getRotation() < -5);
        // The release is on the left half at x 400, yet it still clears runFaster, so the side of
        // the release does not matter.
        touch(MotionEvent.ACTION_UP, 400, 800);
        until("a release on the other half clears it", () -> !ReflectionHelpers.<Boolean>getField(man(), "runFaster"));
        touch(MotionEvent.ACTION_DOWN, 400, 800);
        until("the left half runs slower", () -> man().getRotation() > 0);
        // Once this release leaves nothing held, the man is left to tilt until he falls.
        touch(MotionEvent.ACTION_UP, 400, 800);
        until("he falls", () -> !man().isAlive());
        // A fallen man lies beyond 80 degrees either way, matching the fall limit checked in
        // RulesTest.
        assertTrue(Math.abs(man().getRotation()) > 80);
        assertFalse("letting go clears it", ReflectionHelpers.<Boolean>getField(man(), "runSlower"));
        // Polled until exactly one sound has played, so the fall plays its sound once.
        until("the fall sound plays", () -> soundsPlayed() == 1);
    }

    @Test
    public void aFallEndsTheRunOnce() {
        launch();
        // Waiting for the signed-in buttons first lets the fall submit a score and unlock
        // achievements.
        until("signed in", () -> actor(AchievementButton.class).isVisible());
        tap(actor(Play.class));
        until("the run starts", () -> man().isAlive());
        until("he falls", () -> !man().isAlive());
        // Two empty frames let the fall be handled before the log is sampled; the third frame then
        // checks that the log no longer turns.
        onFrame(() -> { });
        float log = actor(Log.class).getRotation();
        onFrame(() -> { });
        onFrame(() -> {
            assertEquals(log, actor(Log.class).getRotation(), 0);
            assertTrue(actor(Play.class).isVisible());
            assertTrue(label("Difficulty").isVisible());
            for (Arrow arrow : actors(Arrow.class)) assertFalse(arrow.isVisible());
            // The score is read back from its label, and the same number must now be the stored
            // best and appear in the Best label.
            int score = number(label("Score").getText().toString());
            assertEquals(score, AssetLoader.getHighscore());
            assertNotNull(label("Best: " + score));
            assertFalse(actor(GamesButton.class).isVisible());
            assertTrue(actor(AchievementButton.class).isVisible());
            assertTrue(actor(LeaderboardsButton.class).isVisible());
            long submitted = Games.Leaderboards.bestScores.get("leaderboard_normal");
            // The submitted value carries the score in its thousands: a score of 3 allows 3000 to
            // 3999.
            assertTrue(submitted >= score * 1000L && submitted < (score + 1) * 1000L);
            assertTrue(Games.Achievements.unlocked.contains("achievement_how_to_play_this_game"));
            // achievement_ouch counts steps, and one fall adds exactly one.
            assertEquals(1, (int) Games.Achievements.steps.get("achievement_ouch"));
        });
    }

    @Test
    public void keysSteerAndStartRuns() {
        launch();
        // On the start screen a LEFT press and release starts an easy run, level 0, with the slow
        // track.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        until("LEFT starts an easy run", () -> man().isAlive());
        onFrame(() -> assertEquals(0, AssetLoader.getDifficultyLevel()));
        until("the slow track plays", () -> "slowBackgroundMusic".equals(track()));
        // During a run a held RIGHT acts like holding the right half, leaning the man past -5
        // degrees.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        until("RIGHT runs faster", () -> man().getRotation() < -5);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        until("he falls", () -> !man().isAlive());
        // After the fall RIGHT instead starts a normal run, level 1, with its own track.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        until("RIGHT starts a normal run", () -> man().isAlive());
        onFrame(() -> assertEquals(1, AssetLoader.getDifficultyLevel()));
        until("the normal track plays", () -> "normalBackgroundMusic".equals(track()));
    }

    @Test
    public void difficultyStepsNormalEasyHardAndKeepsTheLevel() {
        // Each level has its own saved best: highScore for normal, easyHighScore for easy and
        // hardHighScore for hard.
        settings().edit().putInt("highScore", 3).putInt("easyHighScore", 7).putInt("hardHighScore", 9).commit();
        launch();
        // Each row holds the label word, the Best expected, the track and the saved
        // difficultyLevel; taps cycle from the default Normal to Easy, then Hard, then back to
        // Normal.
        String[][] steps = {{"Easy", "7", "slowBackgroundMusic", "0"}, {"Hard", "9", "fastBackgroundMusic", "2"},
                {"Normal", "3", "normalBackgroundMusic", "1"}};
        for (String[] step : steps) {
            tap(label("Difficulty"));
            until("Difficulty: " + step[0], () -> label("Difficulty: " + step[0]) != null);
            onFrame(() -> assertNotNull(label("Best: " + step[1])));
            until(step[2] + " plays", () -> step[2].equals(track()));
            // The level is written to settings on each tap; -1 as the default would show a missing
            // key.
            assertEquals(Integer.parseInt(step[3]), settings().getInt("difficultyLevel", -1));
        }
    }

    @Test
    public void theSunMovesAndThePhasesMoveTheSky() {
        launch();
        // The sun turns about one degree per second of real time; the 0.3 tolerance covers uneven
        // frames.
        float start = actor(Sun.class).getRotation();
        long started = System.nanoTime();
        until("a second passes", () -> System.nanoTime() - started > 1_000_000_000L);
        float seconds = (System.nanoTime() - started) / 1e9f;
        assertEquals(seconds, actor(Sun.class).getRotation() - start, 0.3f);
        // Inside one frame the sun is set to 0 and World is stepped by hand one second per act, so
        // the sky, dawn and dark values land at fixed counts.
        onFrame(() -> {
            actor(Sun.class).setRotation(0);
            for (int i = 0; i < 136; i++) world.act(1f);
            assertEquals(320f, actor(Sky.class).getY(), 1f);
            assertEquals(0.5f, actor(Dark.class).getColor().a, 0.01f);
            for (int i = 0; i < 90; i++) world.act(1f);
            assertEquals(-920f, actor(Sky.class).getY(), 1f);
            assertEquals(-180f, actor(Dawn.class).getY(), 1f);
            assertEquals(0f, actor(Dark.class).getColor().a, 0.01f);
            // 136 + 90 + 181 = 407 stepped seconds run past a full 360-degree turn, which is why
            // twilight, sunset and midnight appear twice in the phases.
            for (int i = 0; i < 181; i++) world.act(1f);
        });
        List<String> phases = new ArrayList<>();
        // Phases are read from the log entries tagged World, in the order they were written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("World")) phases.add(item.msg);
        assertEquals(List.of("It's twilight!", "It's sunset!", "It's midnight!", "It's night end!", "It's sunrise!",
                "It's twilight!", "It's sunset!", "It's midnight!"), phases);
    }

    @Test
    public void pausingPausesTheMusicAndResumingPlaysTheTrack() {
        launch();
        until("the normal track plays", () -> "normalBackgroundMusic".equals(track()));
        // Pausing the activity must leave no track playing, and resuming must bring back the
        // level's track.
        device.controller.pause();
        until("the music pauses", () -> track() == null);
        device.controller.resume();
        until("the normal track plays again", () -> "normalBackgroundMusic".equals(track()));
    }

    @Test
    public void finishingDisposesTheGame() throws InterruptedException {
        launch();
        // The World is kept before finish so it can be inspected after the game is gone.
        World shown = world;
        device.finish();
        // device is cleared so the @After quit does not finish a second time.
        device = null;
        assertEquals(0, shown.getActors().size);
        assertEquals(null, track());
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) log.add(item.msg);
        // indexOf gives -1 for a missing message, which would pass this comparison on its own, so
        // the next assertion requires the message to exist.
        assertTrue(log.indexOf("Resources was disposed") < log.indexOf("stopped"));
        assertTrue(log.contains("Resources was disposed"));
    }
}
