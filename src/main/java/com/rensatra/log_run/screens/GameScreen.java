package com.rensatra.log_run.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.rensatra.log_run.game_objects.World;
import com.rensatra.log_run.tools.IGoogleServices;

/**
 * The only screen of the game: the World on a 1920x1080 viewport
 */
public class GameScreen implements Screen {
    private World world;

    /**
     * @param services интерфейс для общения с google play
     */
    public GameScreen(IGoogleServices services) {
        world = new World(services, new FitViewport(1920, 1080));
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(world);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        world.act(delta);
        world.draw();
    }

    @Override
    public void resize(int width, int height) {
        world.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Game.dispose() only hides the screen, so the World is released here.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        world.dispose();
    }
}
