/*
 * Draws the water texture as one fixed strip along the bottom edge of the view.
 */
package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Water strip at the bottom of the screen
 */

public class WaterUp extends Actor{
    public WaterUp() {
        // Same origin and 1920 width as Landscape, but only 80 high.
        setBounds(0, 0, 1920, 80);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getWaterUp(), getX(), getY(), getWidth(), getHeight());
    }

}
