package com.rensatra.log_run.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rensatra.log_run.tools.AssetLoader;

/**
 * Darkening net drawn over the game; its visibility
 * is controlled by the alpha of the actor's color
 */

public class Dark extends Actor {

    /**
     * Constructor sets bounds of this actor, and
     * sets values of RGBA of it to (1, 1, 1, 0),
     * that means that the net is not visible.
     * @param x X coordinate of the left bottom corner
     * @param y Y coordinate of the left bottom corner
     * @param width width of the net
     * @param height height of the net
     */
    public Dark(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
        // Starts fully transparent. Fading is done by changing the actor's color alpha.
        setColor(1, 1, 1, 0);
    }

    /**
     * Draws actor. The batch will have the special color of this net
     * before drawing and set to default after it.
     * @param batch this will be used to draw this actor
     * @param parentAlpha parent alpha is not used
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only the actor's alpha is used. Its RGB and parentAlpha are ignored.
        batch.setColor(1, 1, 1, getColor().a);
        batch.draw(AssetLoader.getDark(), getX(), getY(), getWidth(), getHeight());
        // Restores opaque white so later draws in the same batch aren't tinted by this alpha.
        batch.setColor(1, 1, 1, 1);
    }
}
