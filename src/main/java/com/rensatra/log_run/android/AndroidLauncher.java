package com.rensatra.log_run.android;

import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.rensatra.log_run.LogRunGame;
import com.rensatra.log_run.tools.IGoogleServices;

/**
 * This class contains the entry point for an Android application. It starts
 * the game with a default configuration and implements
 * all callbacks from GoogleApiClient: onConnected(), onConnectionSuspended(), and
 * onConnectionFailed(). Callback for processing connection errors and managing sign in.
 */

public class AndroidLauncher extends AndroidApplication
        implements IGoogleServices, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * While true, the connection callbacks leave the menu buttons' visibility alone. hideInterface()
     * sets it and showInterface() clears it.
     */
    private boolean interfaceIsHiden;
    /**
     * These three stay null until connectButtons() runs. Every method that touches them needs that
     * call first.
     */
    private Actor googlePlayGameServicesButton;
    private Actor achievementsButton;
    private Actor leaderboardsButton;
    private GoogleApiClient mGoogleApiClient;
    private static int RC_SIGN_IN = 9001;
    /**
     * Request codes for the achievements and leaderboards screens. onActivityResult does not act
     * on their results.
     */
    private static final int RC_ACHIEVEMENT = 9002;
    private static final int RC_LEADERBOARDS = 9003;
    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInFlow = true;
    private boolean mSignInClicked = false;
    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;
    /**
     * Request code that onActivityResult matches to finish a connection-failure resolution.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Blocks a second resolution while one is in flight. It is cleared when onActivityResult
     * receives REQUEST_RESOLVE_ERROR or when the resolution could not be started.
     */
    private boolean mResolvingError = false;

    /**
     * This method is called whenever the activity is first created
     * and calls the initialize() method. It acts as a bridge between
     * LibGDX and the Android framework. It creates a basic configuration
     * for the application. It creates GoogleApiClient for communication
     * with Google Play Game Services.
     * @param savedInstanceState "bundle" in which the activities' states
     *                           will be stored between configuration changes.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The launcher itself is passed as the IGoogleServices that the game talks to.
        initialize(new LogRunGame(this), config);

        interfaceIsHiden = false;

        // The client is only built here, not connected. A connection starts only from signIn() or
        // after a successful resolution.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    /**
     * Called when a connection is successfully established.
     * This method makes buttons visible depending on the connection.
     * @param bundle "bundle" in which the activities' states will
     *                           be stored between configuration changes.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (!interfaceIsHiden) {
            googlePlayGameServicesButton.setVisible(false);
            achievementsButton.setVisible(true);
            leaderboardsButton.setVisible(true);
        }
    }

    /**
     * Called when a connection is temporarily suspended.
     * Shows the sign-in button again.
     * @param i cause
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (!interfaceIsHiden) {
            googlePlayGameServicesButton.setVisible(true);
            achievementsButton.setVisible(false);
            leaderboardsButton.setVisible(false);
        }
    }

    /**
     * Connectivity callback. This method is called when an attempt to connect to Google Play Services
     * fails. Attempts to resolve as many connection-failure errors. In the case of an
     * unresolvable error, the sign-in button is shown to the user to try to sign in again.
     * @param result The result of the sign in
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures reported while a resolution is pending are ignored.
        if (!mResolvingError) {
            // Has to decide what to do with the resolution depending on the error code
            if (result.hasResolution()) {
                try {
                    // Set before the resolution activity starts, so failure callbacks that arrive
                    // meanwhile are skipped.
                    mResolvingError = true;
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // The resolution could not be started, reattempt the login
                    mResolvingError = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // No resolution is pending here, so a later failure is handled too.
                if (!interfaceIsHiden) {
                    googlePlayGameServicesButton.setVisible(true);
                    achievementsButton.setVisible(false);
                    leaderboardsButton.setVisible(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for RC_ACHIEVEMENT and RC_LEADERBOARDS fall through with no action.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            // If the error resolution was successful we should try to connect
            if (resultCode == RESULT_OK) {
                // Avoids a second connect() while one is already pending or done.
                if (!mGoogleApiClient.isConnecting()
                        && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (!interfaceIsHiden) {
                googlePlayGameServicesButton.setVisible(true);
                achievementsButton.setVisible(false);
                leaderboardsButton.setVisible(false);
            }
        }
    }

    /**
     * This is a callback where the buttons of menu are passed
     * @param googlePlayGamesButton in main menu
     * @param achievementsButton in main menu
     * @param leaderboardsButton in main menu
     */
    @Override
    public void connectButtons(Actor googlePlayGamesButton, Actor achievementsButton,
                               Actor leaderboardsButton) {
        // Must run before any callback, signIn() or hideInterface(), all of which dereference
        // these buttons.
        this.googlePlayGameServicesButton = googlePlayGamesButton;
        this.achievementsButton = achievementsButton;
        this.leaderboardsButton = leaderboardsButton;
    }

    /**
     * Sign in to Google Play Game services. If the network is available and
     * no connection is in progress, hides the button and tries to connect.
     */
    @Override
    public void signIn() {
        // Check if the network is available
        if (!isNetworkAvailable()) {
            // With no network it returns silently and the button keeps its current visibility.
            return;
        }
        if (!mGoogleApiClient.isConnecting()) {
            // Hidden before connecting so the button can't be tapped again mid-connect.
            // onConnected or a failure shows the right buttons afterwards.
            googlePlayGameServicesButton.setVisible(false);
            mGoogleApiClient.connect();
        }
    }

    /**
     * Sign out of google play game services.
     */
    @Override
    public void signOut() {
        mGoogleApiClient.disconnect();
        if (!interfaceIsHiden) {
            googlePlayGameServicesButton.setVisible(true);
            achievementsButton.setVisible(false);
            leaderboardsButton.setVisible(false);
        }
    }

    /**
     * Sends the score to the leaderboard of the given difficulty
     * if signed in.
     * @param difficulty difficulty level (0 - easy, 1 - normal, 2 - hard)
     * @param score score
     */
    @Override
    public void submitScore(int difficulty, int score) {
        // While not connected the score is dropped, not queued.
        if (mGoogleApiClient.isConnected()) {
            // A difficulty outside 0..2 submits nothing.
            switch (difficulty) {
                case 0:
                    // Leaderboard IDs come from Android string resources, one per difficulty.
                    Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_easy), score);
                    break;
                case 1:
                    Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_normal), score);
                    break;
                case 2:
                    Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_hard), score);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Special dialog to view all the user's scores is shown.
     */
    @Override
    public void showScores() {
        if (mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
                    RC_LEADERBOARDS);
        }
    }

    @Override
    public long getScore(int difficulty) {
        return 0;
    }

    /**
     * Unlocks (or increments) the achievement with the given name.
     * @param name achievement to be unlocked
     */
    @Override
    public void unlockAchievement(String name) {
        if (mGoogleApiClient.isConnected()) {
            // A name not listed here does nothing.
            if (name.equals("how_to_play_this_game")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_how_to_play_this_game));
            } else if (name.equals("i_give_up")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_i_give_up___));
            } else if (name.equals("all_night_long")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_all_night_long));
            } else if (name.equals("from_dawn_to_dusk")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_from_dawn_to_dusk));
            } else if (name.equals("i_think_i_begin_to_understand")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_i_think_i_begin_to_understand___));
            } else if (name.equals("ouch")) {
                // "ouch" is incremental: each call adds one step instead of unlocking it outright.
                Games.Achievements.increment(mGoogleApiClient, getString(R.string.achievement_ouch), 1);
            } else if (name.equals("too_easy")) {
                Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_too_easy));
            }
        }
    }

    /**
     * Shows the achievements screen if signed in.
     */
    @Override
    public void showAchievements() {
        if (mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    RC_ACHIEVEMENT);
        }
    }

    @Override
    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    /**
     * Hide the buttons on the screen.
     */
    @Override
    public void hideInterface() {
        // Unlike the callbacks, this does not check interfaceIsHiden.
        interfaceIsHiden = true;
        googlePlayGameServicesButton.setVisible(false);
        achievementsButton.setVisible(false);
        leaderboardsButton.setVisible(false);
    }

    /**
     * This method shows the buttons according to the connection state.
     */
    @Override
    public void showInterface() {
        interfaceIsHiden = false;
        if (mGoogleApiClient.isConnected()) {
            googlePlayGameServicesButton.setVisible(false);
            achievementsButton.setVisible(true);
            leaderboardsButton.setVisible(true);
        } else if (mGoogleApiClient.isConnecting()){
            // While connecting, all three are hidden so nothing can be tapped mid-connect.
            googlePlayGameServicesButton.setVisible(false);
            achievementsButton.setVisible(false);
            leaderboardsButton.setVisible(false);
        } else {
            googlePlayGameServicesButton.setVisible(true);
            achievementsButton.setVisible(false);
            leaderboardsButton.setVisible(false);
        }
    }

    /**
     * This method gets the connection manager; then, it requests
     * the active network information. The method then ensures that
     * the active network isn't null, and only then responds that
     * the network is indeed available.
     * @return is network available
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns null when there is no active default network. Only that null case counts as
        // unavailable.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
