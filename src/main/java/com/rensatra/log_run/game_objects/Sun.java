package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Sun that is drawn on the screen and moves along an ellipse
 */
public class Sun extends Actor {
    /**
     * Degrees per second, because act() feeds rotation through toRadians.
     */
    public static final float ROTATE_SPEED = 1.0f;
    private static final float SUN_RADIUS = 150;

    private float radiusX;
    private float radiusY;

    private float centerX;
    private float centerY;

    /**
     * Sets parameters of this actor
     * @param centerX center X
     * @param centerY center Y
     * @param radiusX radius X
     * @param radiusY radius Y
     */
    public Sun(float centerX, float centerY, float radiusX, float radiusY) {
        setRotation(0);
        setOrigin(SUN_RADIUS, SUN_RADIUS);
        // These starting bounds are off the ellipse. The first act() moves the sun onto it.
        setBounds(centerX - getOriginX() + radiusX,
                centerY - getOriginY() + radiusY,
                2 * SUN_RADIUS, 2 * SUN_RADIUS);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Rotates this actor by delta, if <rotation> > 135 sets <rotation> to -135 and
     * sets position of this actor depending on sine and cosine in the range: <-135 ; 135>
     * @param delta time in seconds since the last frame
     */
    @Override
    public void act(float delta) {
        rotateBy(ROTATE_SPEED * delta);
        // Skips the lowest 90° of the ellipse, so the sun travels a 270° arc. At 1°/s one cycle
        // takes 270 s.
        if (getRotation() > 135) {
            setRotation(-135);
        }
        // Rotation 0 puts the sun on top at (centerX, centerY + radiusY), 90 at the right and -90
        // at the left. ±135 is about 0.71·radiusY below center.
        setPosition((float) (centerX - getOriginX() + radiusX * Math.sin(Math.toRadians(getRotation()))),
                (float) (centerY - getOriginY() + radiusY * Math.cos(Math.toRadians(getRotation()))));
    }

    /**
     * Draws sun.
     * @param batch this will be used to draw this actor
     * @param parentAlpha parent alpha is not used
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Rotation only steers the path. The sprite itself is drawn unrotated.
        batch.draw(AssetLoader.getSun(), getX(), getY(), getWidth(), getHeight());

    }
}
