package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Band of dawn light behind the landscape; World moves it with the sun.
 */

public class Dawn extends Actor {
    public Dawn(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getDawn(), getX(), getY(), getWidth(), getHeight());
    }
}
