/*
 * Drives AndroidLauncher's Play Games callbacks and calls directly while the game runs. Their
 * effect is checked through the visibility of the three button actors, the activities and
 * intent-sender requests that Robolectric's ShadowActivity records, and the static Games
 * leaderboard and achievement records. signedInButtons and signedOutButtons define the two button
 * states the launcher must leave on the start screen. Connection callbacks are called from the
 * test thread, while signOut and signIn go through onFrame.
 */
package com.rensatra.log_run.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.rensatra.log_run.RunningGame;
import com.rensatra.log_run.game_objects.AchievementButton;
import com.rensatra.log_run.game_objects.GamesButton;
import com.rensatra.log_run.game_objects.LeaderboardsButton;
import com.rensatra.log_run.game_objects.Play;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play Games through AndroidLauncher: its sign-in, leaderboard and achievement rules. */
public class PlayGamesTest extends RunningGame {

    /**
     * Reads visibility from the test thread, so callers either poll it with until or check it
     * straight after a callback returns.
     */
    private boolean signedInButtons() {
        return !actor(GamesButton.class).isVisible() && actor(AchievementButton.class).isVisible()
                && actor(LeaderboardsButton.class).isVisible();
    }

    private boolean signedOutButtons() {
        return actor(GamesButton.class).isVisible() && !actor(AchievementButton.class).isVisible()
                && !actor(LeaderboardsButton.class).isVisible();
    }

    /**
     * A failure that carries a PendingIntent to resolve; the tests use new ConnectionResult(null)
     * for a failure without one.
     */
    private ConnectionResult resolvable() {
        return new ConnectionResult(PendingIntent.getActivity(launcher, 0, new Intent("resolve"),
                PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void signsInAndOpensTheLeaderboardsAndAchievements() {
        launch();
        until("signed in at launch", this::signedInButtons);
        ShadowActivity activity = shadowOf(launcher);
        // Leaderboards open with request code 9003 and achievements with 9002; each started
        // activity is taken off the queue so the next peek sees only the new one.
        tap(actor(LeaderboardsButton.class));
        until("the leaderboards open", () -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals("games.SHOW_ALL_LEADERBOARDS", started.intent.getAction());
        assertEquals(9003, started.requestCode);
        tap(actor(AchievementButton.class));
        until("the achievements open", () -> activity.peekNextStartedActivityForResult() != null);
        started = activity.getNextStartedActivityForResult();
        assertEquals("games.SHOW_ACHIEVEMENTS", started.intent.getAction());
        assertEquals(9002, started.requestCode);

        // signOut runs between frames and has hidden the signed-in buttons by the time onFrame
        // returns.
        onFrame(launcher::signOut);
        assertTrue(signedOutButtons());
        assertFalse(launcher.isSignedIn());
        tap(actor(GamesButton.class));
        until("the games button signs in", this::signedInButtons);
        // A suspended connection counts as signed out and brings back the games button.
        launcher.onConnectionSuspended(0);
        assertTrue(signedOutButtons());
    }

    @Test
    public void callbacksLeaveTheButtonsHiddenOnlyDuringARun() {
        launch();
        tap(actor(Play.class));
        until("the run starts", () -> man().isAlive());
        // An empty frame makes the run's start take effect before the callbacks arrive.
        onFrame(() -> { });
        // During a run no connection callback may show any of the three buttons, whatever it
        // reports.
        launcher.onConnectionSuspended(0);
        launcher.onConnectionFailed(new ConnectionResult(null));
        launcher.onConnected(null);
        assertFalse(actor(GamesButton.class).isVisible() || actor(AchievementButton.class).isVisible()
                || actor(LeaderboardsButton.class).isVisible());
        until("he falls", () -> !man().isAlive());
        onFrame(() -> { });
        // Once the man has fallen, the buttons follow the connection again.
        launcher.onConnectionSuspended(0);
        assertTrue(signedOutButtons());
    }

    @Test
    public void failuresAreResolvedOnceAndTheResultConnects() {
        launch();
        onFrame(launcher::signOut);
        ShadowActivity activity = shadowOf(launcher);
        // The first resolvable failure starts a resolution under request code 1001, and while it
        // is pending a second failure starts nothing.
        launcher.onConnectionFailed(resolvable());
        ShadowActivity.IntentSenderRequest request = activity.getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
        launcher.onConnectionFailed(resolvable());
        assertSame("a pending resolution ignores failures", request, activity.getLastIntentSenderRequest());
        // A result under another request code, such as 9002 from the achievements screen, does not
        // complete sign-in; only RESULT_OK under 1001 does.
        launcher.onActivityResult(9002, Activity.RESULT_OK, null);
        assertFalse(launcher.isSignedIn());
        launcher.onActivityResult(1001, Activity.RESULT_OK, null);
        assertTrue(launcher.isSignedIn());
        assertTrue(signedInButtons());

        onFrame(launcher::signOut);
        // When the resolution cannot start, the launcher connects again, which here signs in.
        activity.setThrowIntentSenderException(true);
        launcher.onConnectionFailed(resolvable());
        assertTrue("a resolution that can't start connects again", launcher.isSignedIn());

        onFrame(launcher::signOut);
        activity.setThrowIntentSenderException(false);
        // An unresolvable failure shows the games button, even after something has hidden it in
        // between.
        launcher.onConnectionFailed(new ConnectionResult(null));
        assertTrue(signedOutButtons());
        onFrame(() -> actor(GamesButton.class).setVisible(false));
        launcher.onConnectionFailed(new ConnectionResult(null));
        assertTrue("a retry that fails shows the games button again", signedOutButtons());
        launcher.onConnectionFailed(resolvable());
        request = activity.getLastIntentSenderRequest();
        // A cancelled resolution stays signed out but ends the pending state, so the next failure
        // starts a new request.
        launcher.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(launcher.isSignedIn());
        launcher.onConnectionFailed(resolvable());
        assertNotSame(request, activity.getLastIntentSenderRequest());
    }

    @Test
    public void scoresGoToTheirDifficultysLeaderboardWhenSignedIn() {
        launch();
        until("signed in", () -> launcher.isSignedIn());
        // Levels -1 and 3 submit nothing, while 0, 1 and 2 go to the easy, normal and hard boards,
        // so each board holds exactly 1000 plus its level.
        for (int difficulty = -1; difficulty <= 3; difficulty++) launcher.submitScore(difficulty, 1000 + difficulty);
        assertEquals(Map.of("leaderboard_easy", 1000L, "leaderboard_normal", 1001L, "leaderboard_hard", 1002L),
                Games.Leaderboards.bestScores);
        onFrame(launcher::signOut);
        // Signed out, submissions are dropped, so easy keeps 1000.
        launcher.submitScore(0, 5000);
        assertEquals(1000L, (long) Games.Leaderboards.bestScores.get("leaderboard_easy"));
    }

    @Test
    public void achievementsUnlockByNameWhenSignedIn() {
        launch();
        until("signed in", () -> launcher.isSignedIn());
        // Each name gets the achievement_ prefix; ouch counts steps and reaches 2 after two calls,
        // while unknown unlocks nothing.
        for (String name : new String[] {"how_to_play_this_game", "i_give_up", "all_night_long", "from_dawn_to_dusk",
                "i_think_i_begin_to_understand", "too_easy", "ouch", "ouch", "unknown"}) {
            launcher.unlockAchievement(name);
        }
        assertEquals(Set.of("achievement_how_to_play_this_game", "achievement_i_give_up",
                "achievement_all_night_long", "achievement_from_dawn_to_dusk",
                "achievement_i_think_i_begin_to_understand", "achievement_too_easy"), Games.Achievements.unlocked);
        assertEquals(Map.of("achievement_ouch", 2), Games.Achievements.steps);
        onFrame(launcher::signOut);
        // Signed out, the ouch call adds no step.
        launcher.unlockAchievement("ouch");
        assertEquals(2, (int) Games.Achievements.steps.get("achievement_ouch"));
    }

    @Test
    public void signInWithoutANetworkDoesNothing() {
        launch();
        onFrame(launcher::signOut);
        // With no active network, signIn does not connect and the signed-out buttons stay.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        onFrame(launcher::signIn);
        assertFalse(launcher.isSignedIn());
        assertTrue(signedOutButtons());
    }
}
