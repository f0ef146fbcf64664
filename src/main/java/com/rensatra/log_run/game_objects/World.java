/*
 * Builds the game stage: it adds the scenery, player, log and on-screen buttons, routes touches
 * and arrow keys to the player's run flags, and steps a day/night cycle from the sun's rotation.
 * act() drives each frame. After super.act() moves all actors, it checks the sun phases. Then it
 * either adds to the score while the player lives or, once per fall, ends the run: it shows the
 * menu buttons and reports the score and achievements to the services object. restart() is called
 * by the play button or by an arrow key after a fall; it starts the next run and clears
 * startMenuOpened so act() counts score again.
 */
package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rensatra.log_run.tools.AssetLoader;
import com.rensatra.log_run.tools.IGoogleServices;

public class World extends Stage {

    /**
     * The arrows sit ARROW_X in from each side edge; the right one is mirrored at getWidth() -
     * ARROW_X.
     */
    private static final float   ARROW_X        = 210.0f;
    private static final float   ARROW_Y        = 320.0f;
    private static final float   LOG_Y          = -20.0f;
    private static final float   SUN_RADIUS_X   = 1000.0f;
    private static final float   SUN_RADIUS_Y   = 700.0f;
    private static final float   SUN_Y          = 320.0f;
    private boolean              bNightEnd;
    /**
     * Seconds survived in the current run, summed from the act() deltas; the labels and the high
     * score use its whole part.
     */
    private float                score;
    /**
     * Set when sunrise or sunset is seen during the current run, and cleared by restart(). Each
     * phase checks the other's flag, so the night-long and dawn-to-dusk achievements need the
     * player to live through the whole span.
     */
    private boolean              startedBeforeSunrise;
    private boolean              startedBeforeSunset;
    private IGoogleServices      services;
    private Man                  player;
    private Log                  log;
    private Dark                 dark;
    private Sky                  sky;
    private Dawn                 dawn;
    private Sun                  sun;
    private Play                 play;
    /**
     * Each phase flag is set when its phase fires, so that phase fires only once until the
     * opposite half of the cycle clears the flag again.
     */
    private boolean              bSunrise;
    private boolean              bSunset;
    private boolean              bTwilight;
    private boolean              bMidnight;
    private Arrow                arrowLeft;
    private Arrow                arrowRight;
    private TextButton.TextButtonStyle textButtonStyle;
    private TextButton           buttonDifficulty;
    private TextButton           buttonScore;
    private TextButton           buttonBestScore;
    private boolean              startMenuOpened;
    /**
     * Records, per pointer, which half of the screen a touch began on, so touchUp clears the same
     * flag that touchDown set. It is indexed by pointer, so it holds pointers 0 to 19.
     */
    private final boolean[]      pressedLeftHalf = new boolean[20];

    public World(IGoogleServices services, Viewport viewport) {
        super(viewport);

        this.services = services;

        player = new Man(getWidth() / 2f, 280.0f);
        log = new Log(getWidth() / 2f, LOG_Y);
        dark = new Dark(0.0f, 0.0f, getWidth(), getHeight());
        sky = new Sky(0.0f, -920.0f, getWidth(), 2000.0f);
        dawn = new Dawn(0.0f, -180.0f, getWidth(), 500.0f);
        sun = new Sun(getWidth() / 2f, SUN_Y, SUN_RADIUS_X, SUN_RADIUS_Y);
        play = new Play(810.0f, 390.0f, 300.0f, 300.0f);

        bSunrise = false;
        bSunset = false;
        bTwilight = false;
        bMidnight = false;

        // Key events are fired at the player, and the capture listener on the stage root sees them
        // on their way down.
        setKeyboardFocus(player);

        // Actors draw in the order they are added, so the dark overlay covers the sky, sun,
        // landscape, log, player and water. The arrows and buttons added after it are drawn over
        // it and are not dimmed.
        addActor(sky);
        addActor(sun);
        addActor(dawn);
        addActor(new Landscape());
        addActor(log);
        addActor(player);
        addActor(new WaterUp());
        addActor(dark);
        arrowLeft =  new Arrow(ARROW_X, ARROW_Y, false);
        arrowRight = new Arrow(getWidth() - ARROW_X, ARROW_Y, true);
        arrowLeft.setVisible(false);
        arrowRight.setVisible(false);
        addActor(arrowLeft);
        addActor(arrowRight);
        addActor(play);

        // restart() makes the play button untouchable and a fall in act() makes it touchable
        // again, so after the first run this fires only from the menu.
        play.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                restart();
                return true;
            }
        });

        textButtonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(AssetLoader.getButton()),
                                                         new TextureRegionDrawable(AssetLoader.getButton()),
                                                         new TextureRegionDrawable(AssetLoader.getButton()),
                                                         AssetLoader.getFont());
        textButtonStyle.fontColor = new Color(0.4f, 0.2f, 0.2f, 1f);

        buttonDifficulty = new TextButton("Difficulty: " + AssetLoader.getDifficultyString(), textButtonStyle);
        buttonDifficulty.setTouchable(Touchable.enabled);
        buttonDifficulty.setPosition(1280.0f, 40.0f);
        buttonDifficulty.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Steps the level down and wraps: 2 to 1, 1 to 0, and 0 (or any lower value) back
                // to 2. The switch then picks the music for the new level.
                AssetLoader.setDifficultyLevel(AssetLoader.getDifficultyLevel() <= 0 ? 2 : AssetLoader.getDifficultyLevel() - 1);
                switch (AssetLoader.getDifficultyLevel()) {
                    case 0 :
                        AssetLoader.playSlowBackgroundMusic();
                        break;
                    case 2 :
                        AssetLoader.playFastBackgroundMusic();
                        break;
                    default:
                        AssetLoader.playNormalBackgroundMusic();
                }
                buttonDifficulty.setText("Difficulty: " + AssetLoader.getDifficultyString());
                // Re-read after the level change so the label follows whatever
                // getCurrentHighscore() returns for the new level.
                buttonBestScore.setText("Best: " + AssetLoader.getCurrentHighscore());
            }
        });
        addActor(buttonDifficulty);

        buttonScore = new TextButton("Score: 0", textButtonStyle);
        buttonScore.setPosition(40.0f, 890.0f);
        buttonScore.setTouchable(Touchable.disabled);
        addActor(buttonScore);

        buttonBestScore = new TextButton("Best: " + AssetLoader.getCurrentHighscore(), textButtonStyle);
        buttonBestScore.setPosition(1280.0f, 890.0f);
        buttonBestScore.setTouchable(Touchable.disabled);
        addActor(buttonBestScore);

        GamesButton gamesButton = new GamesButton(40.0f, 40.0f, 150.0f, 150.0f);
        gamesButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                services.signIn();
                return true;
            }
        });
        gamesButton.setTouchable(Touchable.enabled);
        addActor(gamesButton);

        LeaderboardsButton leaderboardsButton = new LeaderboardsButton(230.0f, 40.0f, 150.0f, 150.0f);
        leaderboardsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                services.showScores();
                return true;
            }
        });
        leaderboardsButton.setVisible(false);
        leaderboardsButton.setTouchable(Touchable.enabled);
        addActor(leaderboardsButton);

        AchievementButton achievementButton = new AchievementButton(40.0f, 40.0f, 150.0f, 150.0f);
        achievementButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                services.showAchievements();
                return true;
            }
        });
        achievementButton.setVisible(false);
        achievementButton.setTouchable(Touchable.enabled);
        addActor(achievementButton);

        // A capture listener on the stage root runs before the touched actor's own listeners, so a
        // touch on the play or difficulty button also sets a run flag. Returning true from
        // touchDown keeps this listener in line for the matching touchUp.
        addCaptureListener(new InputListener() {

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // A touch left of the stage midline slows the player and one to the right speeds
                // it up. The side is stored even while the player is dead, so touchUp stays
                // consistent.
                pressedLeftHalf[pointer] = x < getWidth() / 2.0f;
                if (player.isAlive()) {
                    if (pressedLeftHalf[pointer]) {
                        player.setRunSlower(true);
                    } else {
                        player.setRunFaster(true);
                    }
                }
                Gdx.app.log("Landscape", "touch started at (" + x + ", " + y + ")");
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // The press point of this pointer, not the release point, picks which flag to clear.
                // The flag is cleared even when the player is dead.
                if (pressedLeftHalf[pointer]) {
                    player.setRunSlower(false);
                } else {
                    player.setRunFaster(false);
                }
                Gdx.app.log("Landscape", "touch done at (" + x + ", " + y + ")");
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // While the player is dead, an arrow key acts as a quick start. LEFT restarts at
                // level 0 with slow music, and so earns i_give_up in restart(). RIGHT restarts at
                // level 1 with normal music.
                if (keycode == Input.Keys.LEFT) {
                    if (player.isAlive()) {
                        player.setRunSlower(true);
                    } else {
                        AssetLoader.setDifficultyLevel(0);
                        AssetLoader.playSlowBackgroundMusic();
                        restart();
                    }
                } else if (keycode == Input.Keys.RIGHT) {
                    if (player.isAlive()) {
                        player.setRunFaster(true);
                    } else {
                        AssetLoader.setDifficultyLevel(1);
                        AssetLoader.playNormalBackgroundMusic();
                        restart();
                    }
                }
                return true;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Releases clear the flag whether or not the player is alive, so a key held
                // through a fall does not leave its flag set.
                if (keycode == Input.Keys.LEFT) {
                    player.setRunSlower(false);
                } else if (keycode == Input.Keys.RIGHT) {
                    player.setRunFaster(false);
                }
                return true;
            }
        });

        startMenuOpened = true;
        // The leaderboards and achievement buttons start hidden and are handed over here together
        // with the games button; nothing in this class makes them visible.
        services.connectButtons(gamesButton, achievementButton, leaderboardsButton);
        services.signIn();
    }

    /**
     * This starts a run. It hides the play and difficulty buttons, shows the arrows, and clears
     * the span flags, so the sunrise and sunset achievements only count phases seen during this
     * run. The difficulty and best labels follow the level, which an arrow key may have changed.
     */
    public void restart() {
        buttonDifficulty.setText("Difficulty: " + AssetLoader.getDifficultyString());
        buttonBestScore.setText("Best: " + AssetLoader.getCurrentHighscore());
        player.reset(AssetLoader.getDifficultyLevel());
        log.setAlive(true);
        play.setTouchable(Touchable.disabled);
        play.setVisible(false);
        buttonDifficulty.setTouchable(Touchable.disabled);
        buttonDifficulty.setVisible(false);
        arrowLeft.setVisible(true);
        arrowRight.setVisible(true);
        services.hideInterface();
        score = 0.0f;
        startedBeforeSunrise = false;
        startedBeforeSunset = false;
        startMenuOpened = false;
        if (AssetLoader.getDifficultyLevel() == 0) {
            services.unlockAchievement("i_give_up");
        }
    }

    @Override
    public void act(float delta) {
        // The actions queued below on sky, dawn and dark play out in later calls of super.act(),
        // spread over their durations.
        super.act(delta);

        // Day/night phases are driven by the sun's current rotation
        if (!bSunset && sun.getRotation() > 90.0f) {
            bSunset = true;
            // Dawn moves are paired across the cycle: -500 at sunset, +500 at twilight, -500 at
            // sunrise and +500 at night end. After all four it is back where it started.
            dawn.addAction(Actions.moveBy(0.0f, -500.0f, 30.0f));
            startedBeforeSunset = true;
            if (player.isAlive() && startedBeforeSunrise) {
                services.unlockAchievement("from_dawn_to_dusk");
            }
            Gdx.app.log("World", "It's sunset!");
        } else if (!bTwilight && sun.getRotation() > 45.0f) {
            bTwilight = true;
            // Twilight rearms the three phases on the negative side of the rotation, and midnight
            // rearms twilight and sunset, so each phase fires once per swing.
            bSunrise = false;
            bNightEnd = false;
            bMidnight = false;
            // The sky rises 1240 over 90 seconds here and falls 1240 at midnight. Over the same
            // cycle, dark fades to half alpha over 60 seconds and back to 0 at night end.
            sky.addAction(Actions.moveBy(0.0f, 1240.0f, 90.0f));
            dark.addAction(Actions.alpha(0.5f, 60.0f));

            dawn.addAction(Actions.moveBy(0.0f, 500.0f, 45.0f));
            Gdx.app.log("World", "It's twilight!");
        } else if (!bSunrise && sun.getRotation() < -45.0f && sun.getRotation() > -80.0f) {
            bSunrise = true;
            dawn.addAction(Actions.moveBy(0.0f, -500.0f, 20.0f));
            startedBeforeSunrise = true;
            if (player.isAlive() && startedBeforeSunset) {
                services.unlockAchievement("all_night_long");
            }
            Gdx.app.log("World", "It's sunrise!");
        } else if (!bNightEnd && sun.getRotation() < -90.0f && sun.getRotation() > -120.0f) {
            bNightEnd = true;
            dark.addAction(Actions.alpha(0.0f, 60.0f));
            dawn.addAction(Actions.moveBy(0.0f, 500.0f, 40.0f));
            Gdx.app.log("World", "It's night end!");
        } else if (!bMidnight && sun.getRotation() < -120.0f) {
            bMidnight = true;
            bTwilight = false;
            bSunset = false;
            sky.addAction(Actions.moveBy(0.0f, -1240.0f, 90.0f));
            Gdx.app.log("World", "It's midnight!");
        }

        // startMenuOpened is true outside a run (from construction or a handled fall until
        // restart()), so no score builds up and the death handling runs once per fall.
        if (!startMenuOpened) {
            if (player.isAlive()) {
                // delta is in seconds, so the label shows whole seconds: 12.7 accumulated reads as
                // Score: 12.
                score += delta;
                buttonScore.setText("Score: " + (int) score);
            } else {
                log.setAlive(false);
                play.setTouchable(Touchable.enabled);
                play.setVisible(true);
                arrowLeft.setVisible(false);
                arrowRight.setVisible(false);
                buttonDifficulty.setTouchable(Touchable.enabled);
                buttonDifficulty.setVisible(true);
                // The float score is compared with the stored whole number: with a best of 12, a
                // run of 12.4 passes and stores 12 again.
                if (score > AssetLoader.getCurrentHighscore()) {
                    AssetLoader.setCurrentHighscore((int) score);
                    buttonBestScore.setText("Best: " + (int) score);
                }
                services.showInterface();
                // The submitted value is the score in thousandths: 12.3456 seconds is sent as
                // 12345.
                services.submitScore(AssetLoader.getDifficultyLevel(), (int) (score * 1000));
                services.unlockAchievement("how_to_play_this_game");
                services.unlockAchievement("ouch");
                // Both thresholds use whole seconds, and too_easy also needs level 2 or higher.
                if ((int) score >= 10) {
                    services.unlockAchievement("i_think_i_begin_to_understand");
                }
                if ((int) score >= 20 && AssetLoader.getDifficultyLevel() >= 2) {
                    services.unlockAchievement("too_easy");
                }
                // Resetting the score and setting startMenuOpened stop this branch from running
                // again on the next frame while the player stays dead.
                score = 0.0f;
                startMenuOpened = true;
            }
        }
    }

}
