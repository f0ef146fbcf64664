/*
 * Draws the achievements button texture from AssetLoader, stretched over the position and size
 * given to the constructor, as a scene2d actor; it adds no listener of its own.
 */
package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Button that opens the achievements.
 */

public class AchievementButton extends Actor {
    public AchievementButton(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getAchievments_button(), getX(), getY(), getWidth(), getHeight());
    }
}
