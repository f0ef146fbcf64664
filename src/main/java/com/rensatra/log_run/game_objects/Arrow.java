package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Arrows on the ground for determining the direction of rotation of the trunk.
 */

public class Arrow extends Actor{
    /**
     * Read only by the constructor. Changing them afterwards does not resize an existing arrow.
     */
    public float ARROW_WIDTH = 300;
    public float ARROW_HEIGHT = 200;

    private boolean reflected;

    /**
     *
     * @param centerX X coordinate of the center
     * @param centerY Y coordinate of the center
     * @param reflect whether the arrow is turned by 180 degrees
     */
    public Arrow(float centerX, float centerY, boolean reflect) {
        // Centers the box on the given point, e.g. centerX 960 gives x 810 and width 300.
        setBounds(centerX - ARROW_WIDTH/2, centerY - ARROW_HEIGHT/2, ARROW_WIDTH, ARROW_HEIGHT);
        reflected = reflect;
        // A centered origin makes the 180° turn flip the arrow in place instead of moving it.
        setOrigin(ARROW_WIDTH/2, ARROW_HEIGHT/2);
        if (reflected) rotateBy(180);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getArrow(),
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }
}
