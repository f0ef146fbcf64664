/*
 * Draws the landscape texture as one fixed strip across the bottom of a 1920-wide view.
 */
package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Green grass at the very bottom of the screen.
 */

public class Landscape extends Actor {
    public Landscape() {
        // Fixed at the origin and 1920 by 510, whatever the screen size.
        setBounds(0, 0, 1920, 510);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getLandscape(), getX(), getY(), getWidth(), getHeight());
    }
}
