// Stand-in for the Play Games API of Google Play services, which no open registry serves.
// Leaderboards keep each leaderboard's best submitted score and Achievements the unlocked ids and
// the steps of incremental ones; the intents name the screen they would show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "games";

    private Games() {
    }

    public static final class Leaderboards {
        public static final Map<String, Long> bestScores = new ConcurrentHashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            bestScores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("games.SHOW_ALL_LEADERBOARDS");
        }
    }

    public static final class Achievements {
        public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();
        public static final Map<String, Integer> steps = new ConcurrentHashMap<>();

        public static void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
            steps.merge(achievementId, numSteps, Integer::sum);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("games.SHOW_ACHIEVEMENTS");
        }
    }
}
