/*
 * Starts the game: loads assets through AssetLoader, builds one GameScreen that holds the Google
 * services handle, and picks the background music from the stored difficulty. Pause, resume and
 * dispose let Game handle the screen first, then pause, resume or release the music and assets.
 */
package com.rensatra.log_run;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.rensatra.log_run.screens.GameScreen;
import com.rensatra.log_run.tools.AssetLoader;
import com.rensatra.log_run.tools.IGoogleServices;

/**
 * Состояние-автомат  игры
 */
public class LogRunGame extends Game {
    private GameScreen gameScreen;
    private IGoogleServices services;

    /**
     *
     * @param googleServices интерфейс для общения с google play
     */
    public LogRunGame(IGoogleServices googleServices) {
        services = googleServices;
    }

    @Override
    public void create () {
        AssetLoader.load();

        gameScreen = new GameScreen(services);
        setScreen(gameScreen);

        // 0 - easy, 2 - hard, anything else - normal
        switch (AssetLoader.getDifficultyLevel()) {
            // Example: a stored level of 1 falls to the default branch and plays the normal-tempo
            // track.
            case 0:
                AssetLoader.playSlowBackgroundMusic();
                break;
            case 2:
                AssetLoader.playFastBackgroundMusic();
                break;
            default:
                AssetLoader.playNormalBackgroundMusic();
                break;
        }
    }

    @Override
    public void dispose () {
        super.dispose();
        AssetLoader.dispose();

        Gdx.app.log("LogRun", "stopped");
    }

    @Override
    public void pause () {
        super.pause();
        AssetLoader.pauseMusic();
    }

    @Override
    public void resume () {
        super.resume();
        AssetLoader.resumeMusic();
    }
}
