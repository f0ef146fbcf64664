/*
 * Declares the platform-side hooks the game calls for sign-in, leaderboard scores, achievements
 * and showing or hiding the service interface, plus wiring three menu actors to those actions.
 */
package com.rensatra.log_run.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface IGoogleServices {

    boolean isSignedIn();

    void signIn();

    void signOut();

    void submitScore(int leaderBoardId, int score);

    void showScores();

    long getScore(int leaderBoardId);

    void unlockAchievement(String achievementId);

    void showAchievements();

    void connectButtons(Actor googlePlayGamesButton, Actor achievementsButton, Actor leaderboardsButton);

    void showInterface();

    void hideInterface();
}
