package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Man running in a circle, the fate of the entire game depends on his well-being
 */

public class Man extends Actor {
    /**
     * Per-difficulty tuning. reset() picks one set: easy, hard, or normal for any other level.
     */
    private static final float ROTATE_ACCELERATION = 300;
    private static final float ROTATE_ACCELERATION_EZ = 200;
    private static final float ROTATE_ACCELERATION_HARD = 350;
    private static final float ROTATE_START_SPEED = 100;
    private static final float ROTATE_START_SPEED_EZ = 70;
    private static final float ROTATE_START_SPEED_HARD = 100;
    private static final float DROP_MULTIPLIER_EZ = 3;
    private static final float DROP_MULTIPLIER = 4;
    private static final float DROP_MULTIPLIER_HARD = 5;

    public static final int MAN_WIDTH = 300;
    public static final int MAN_HEIGHT = 700;

    private boolean alive;
    private int difficultyLevel;
    private float stateTime;
    private float speed;
    private boolean runSlower;
    private boolean runFaster;

    private float dropMultiplier;
    private float rotateAcceleration;
    private float rotateStartSpeed;

    /**
     * Sets the beginning man's state
     * @param centerX X center of the rectangle bounding of this man
     * @param centerY Y center of the rectangle bounding of this man
     */
    public Man(float centerX, float centerY) {
        setBounds(centerX - MAN_WIDTH/2, centerY - 5, MAN_WIDTH, MAN_HEIGHT);
        // rotation origin is the center of the log below the man
        setOrigin(MAN_WIDTH/2, -Log.LOG_RAD);
        resetStateTime();
        this.speed = 0;
        // act() does nothing until reset() is called.
        alive = false;
    }

    /**
     * Sets stateTime of this man = 0
     */
    public void resetStateTime() {
        stateTime = 0;
    }

    /**
     * Sets runFaster flag for the <runFaster>
     * @param runFaster new state of runFaster flag
     */
    public void setRunFaster(boolean runFaster) {
        this.runFaster = runFaster;
    }

    /**
     * Sets runSlower flag for the <runSlower>
     * @param runSlower new state of runSlower flag
     */
    public void setRunSlower(boolean runSlower) {
        this.runSlower = runSlower;
    }

    /**
     * Sets constant rotation effects, reset runState and
     * sets difficulty level
     * @param difficultyLevel difficulty level constant
     */
    public void reset(int difficultyLevel) {
        // The only place that sets alive to true. It must run before each run.
        this.difficultyLevel = difficultyLevel;
        // 0 - easy, 2 - hard, anything else - normal
        switch (this.difficultyLevel) {
            case 0:
                dropMultiplier = DROP_MULTIPLIER_EZ;
                rotateAcceleration = ROTATE_ACCELERATION_EZ;
                rotateStartSpeed = ROTATE_START_SPEED_EZ;
                break;
            case 2:
                dropMultiplier = DROP_MULTIPLIER_HARD;
                rotateAcceleration = ROTATE_ACCELERATION_HARD;
                rotateStartSpeed = ROTATE_START_SPEED_HARD;
                break;
            default:
                dropMultiplier = DROP_MULTIPLIER;
                rotateAcceleration = ROTATE_ACCELERATION;
                rotateStartSpeed = ROTATE_START_SPEED;
                break;
        }
        this.speed = 0;
        setRotation(0);
        stateTime = 0;
        alive = true;
        runFaster = false;
        runSlower = false;
    }

    /**
     * Returns state of this man
     * @return true if man is alive and false otherwise
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * The method is designed for the physical
     * model of the falling body. If the player doesn't press
     * the screen, the man leans further with increasing speed
     * and falls off when the tilt exceeds 80 degrees.
     * @param delta time in seconds since the last frame
     */
    @Override
    public void act(float delta) {
        if (alive) {
            // Tilt speeds itself up in proportion to the current tilt. At multiplier 4 and 10° it
            // adds 40°/s, while exactly 0° adds nothing.
            rotateBy(dropMultiplier * getRotation() * delta);

            // Easy uses 200, every other level uses 300, independent of the switch in reset().
            final float ROTATE_DECELERATION;
            if (difficultyLevel == 0) {
                ROTATE_DECELERATION = 200;
            } else {
                ROTATE_DECELERATION = 300;
            }

            // Jumps at once to at least rotateStartSpeed, then grows by rotateAcceleration per
            // second. On normal, from 0 this is -100, then about -400 after holding for a second.
            if (runFaster) speed = Math.min(speed-rotateAcceleration*delta, -rotateStartSpeed);
            else if (runSlower) speed = Math.max(speed+rotateAcceleration*delta, rotateStartSpeed);

            if (!(runSlower || runFaster)) {
                // Snaps to 0 instead of overshooting past zero and reversing.
                if (speed == 0 || (ROTATE_DECELERATION * delta >= Math.abs(speed))) {
                    speed = 0;
                } else {
                    speed -= ROTATE_DECELERATION * delta * Math.signum(speed);
                }
            }

            rotateBy(speed * delta);

            // An exact 0 would cancel the drop term forever. Nudging it to 1° keeps the balance
            // unstable.
            if (getRotation() == 0) setRotation(1);
            // Past ±80° onFall() clears alive. Later act() calls do nothing, so the sound plays
            // once.
            if (getRotation() > 80)
                onFall();
            if (getRotation() < -80)
                onFall();
            // Drives the animation frame. It stops with the man, so the last frame stays drawn.
            stateTime += delta;
        }
    }

    /**
     * Draws actor. The batch will have actors' origin, scale and rotation.
     * @param batch this will be used to draw this actor
     * @param parentAlpha parent alpha is not used
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(AssetLoader.getManRunKeyFrame(stateTime),
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    /**
     * Sets alive flag of this man to false and play sound of falling
     */
    private void onFall() {
        alive = false;
        AssetLoader.playFallSound();
    }
}
