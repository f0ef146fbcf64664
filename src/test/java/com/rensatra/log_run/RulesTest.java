/*
 * Exact-step checks run inside the launched game on the frame thread, where Man, AssetLoader and
 * World are driven directly with fixed time steps instead of real input. They pin the numbers the
 * JobsTest behaviour rests on: the man's tilt per difficulty, the fall limit, the separate best
 * per level, and the survival times and sun times that unlock achievements.
 */
package com.rensatra.log_run;

import com.google.android.gms.games.Games;
import com.rensatra.log_run.game_objects.Man;
import com.rensatra.log_run.game_objects.Sun;
import com.rensatra.log_run.tools.AssetLoader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on, in the running game. */
public class RulesTest extends RunningGame {

    @Test
    public void theManTiltsSpeedsAndFallsByDifficulty() {
        launch();
        onFrame(() -> {
            // Per level: 0.1 s from 10°, then from 0° each 0.1 s: start speed, held, released.
            float[][] expected = {{13, -7, -9, -7}, {14, -10, -13, -10}, {15, -10, -13.5f, -10.5f}};
            // Worked example for level 0: a man at 10 degrees reaches 13 after 0.1 s; with
            // runFaster held he reaches -7 from 0, then -9 on the next held step, then -7 once
            // released.
            for (int level = 0; level <= 2; level++) {
                // Steps within one level share a Man, since the held value differs from the first
                // one, so each level gets a new Man and reset(level) sets that level's rules.
                Man man = new Man(960, 280);
                man.reset(level);
                man.setRotation(10);
                man.act(0.1f);
                assertEquals(expected[level][0], man.getRotation(), 0.001f);
                man.setRunFaster(true);
                for (int step = 1; step <= 3; step++) {
                    if (step == 3) man.setRunFaster(false);
                    man.setRotation(0);
                    man.act(0.1f);
                    assertEquals(expected[level][step], man.getRotation(), 0.001f);
                }
            }
            Man man = new Man(960, 280);
            man.reset(1);
            man.act(0.1f);
            // Even a man at exactly 0 moves to 1 in 0.1 s, so standing still is not a resting
            // state.
            assertEquals("an upright man leans", 1, man.getRotation(), 0);
            int sounds = soundsPlayed();
            // 80 degrees is still alive, while 80.5 either way falls; after a fall a further act
            // leaves the rotation unchanged.
            man.setRotation(80);
            man.act(0);
            assertTrue(man.isAlive());
            for (float tilt : new float[] {80.5f, -80.5f}) {
                man.reset(1);
                man.setRotation(tilt);
                man.act(0);
                assertFalse(man.isAlive());
                man.act(1);
                assertEquals(tilt, man.getRotation(), 0);
            }
            // The two falls in the loop add exactly two sounds to the running count.
            assertEquals(sounds + 2, soundsPlayed());
        });
    }

    @Test
    public void eachLevelKeepsItsOwnBest() {
        launch();
        onFrame(() -> {
            String[] names = {"Easy", "Normal", "Hard"};
            for (int level = 0; level <= 2; level++) {
                // Setting the best under each level writes a separate key, so the three bests of
                // 10, 11 and 12 do not overwrite each other.
                AssetLoader.setDifficultyLevel(level);
                AssetLoader.setCurrentHighscore(10 + level);
                assertEquals(names[level], AssetLoader.getDifficultyString());
            }
            assertEquals(10, settings().getInt("easyHighScore", 0));
            assertEquals(11, settings().getInt("highScore", 0));
            assertEquals(12, settings().getInt("hardHighScore", 0));
            // An out-of-range level such as 5 reads as Normal and uses the normal best, 11.
            AssetLoader.setDifficultyLevel(5);
            assertEquals("Normal", AssetLoader.getDifficultyString());
            assertEquals(11, AssetLoader.getCurrentHighscore());
        });
    }

    @Test
    public void aFallKeepsTheBestAndUnlocksByScoreAndDifficulty() {
        // The normal best of 25 is saved before launch, so the shorter runs below must leave it in
        // place.
        settings().edit().putInt("highScore", 25).commit();
        launch();
        until("signed in", () -> launcher.isSignedIn());
        // A 9 s run keeps the best at 25, yet the leaderboard still gets this run's 9000, and the
        // understanding achievement stays locked.
        survive(9);
        onFrame(() -> {
            assertEquals(25, AssetLoader.getHighscore());
            assertNotNull(label("Best: 25"));
            assertEquals(9000L, (long) Games.Leaderboards.bestScores.get("leaderboard_normal"));
            assertFalse(Games.Achievements.unlocked.contains("achievement_i_think_i_begin_to_understand"));
        });
        // A 20 s run on normal unlocks achievement_i_think_i_begin_to_understand but not
        // achievement_too_easy; the level then switches to hard for the next run.
        survive(20);
        onFrame(() -> {
            assertTrue(Games.Achievements.unlocked.contains("achievement_i_think_i_begin_to_understand"));
            assertFalse(Games.Achievements.unlocked.contains("achievement_too_easy"));
            AssetLoader.setDifficultyLevel(2);
        });
        // A 20 s run on hard unlocks achievement_too_easy and becomes the hard best, and the Best
        // label follows the current level.
        survive(20);
        onFrame(() -> {
            assertTrue(Games.Achievements.unlocked.contains("achievement_too_easy"));
            assertEquals(20, AssetLoader.getHardHighscore());
            assertNotNull(label("Best: 20"));
        });
    }

    @Test
    public void aRunFromSunsetToSunriseOrSunriseToSunsetUnlocks() {
        launch();
        until("signed in", () -> launcher.isSignedIn());
        onFrame(() -> {
            // With the sun set to 0 and each act one second, the first run lasts 150 s; the run
            // restarted at 150 needs 212 s to unlock from_dawn_to_dusk and 313 s to unlock
            // all_night_long.
            actor(Sun.class).setRotation(0);
            world.restart();
            balance(150);
            assertFalse("a run from noon", Games.Achievements.unlocked.contains("achievement_from_dawn_to_dusk"));
            world.restart();
            balance(60);
            assertFalse("a run from midnight", Games.Achievements.unlocked.contains("achievement_all_night_long"));
            balance(152);
            assertTrue(Games.Achievements.unlocked.contains("achievement_from_dawn_to_dusk"));
            assertFalse(Games.Achievements.unlocked.contains("achievement_all_night_long"));
            balance(101);
            assertTrue(Games.Achievements.unlocked.contains("achievement_all_night_long"));
        });
    }
}
