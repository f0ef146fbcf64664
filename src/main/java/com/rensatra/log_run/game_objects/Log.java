package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Brown circle in which the man is running
 */

public class Log extends Actor {
    /**
     * 360 degrees per second is one full turn each second.
     */
    private static final float ROTATE_SPEED = 360; // in degrees per second

    /**
     * Man also uses this radius to place its rotation origin.
     */
    public static final int LOG_RAD = 300;

    private boolean alive;

    /**
     * This Constructor sets log's origin and it's bounds and state log
     * as not alive
     * @param centrX X coordinate of the circle center
     * @param centrY Y coordinate of the circle center
     */
    public Log(float centrX, float centrY) {
        // A 600x600 square centered on the point, e.g. center (960, 500) gives x 660, y 200.
        setBounds(centrX - LOG_RAD, centrY - LOG_RAD, LOG_RAD * 2, LOG_RAD * 2);
        // A centered origin makes the circle spin in place.
        setOrigin(LOG_RAD, LOG_RAD);
        // The log does not spin until setAlive(true).
        alive = false;
    }

    /**
     * Sets state run state of the log
     * @param alive new run state
     */
    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * Rotates this actor by rotation speed multiplied by delta if
     * run state is 'alive'
     * @param delta time in seconds since the last frame
     */
    @Override
    public void act(float delta) {
        if (alive) {
            // Rotation accumulates without wrapping while alive.
            rotateBy(ROTATE_SPEED * delta);
        }
    }

    /**
     * Draws actor. The batch will have actors' origin, scale and rotation.
     * @param batch this will be used to draw this actor
     * @param parentAlpha parent alpha is not used
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getLog(),
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }
}
