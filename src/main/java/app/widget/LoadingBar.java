/*
 * Draws a texture as a progress bar. The owner reports progress through updateFill, and draw
 * stretches the texture from the actor's x over that filled width at the last given y, while the
 * built width and y stay unchanged.
 */
package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Bar that adds itself to the given group when built and draws its texture over the filled part of
 * its width only. Its own width and y stay as built.
 */
public class LoadingBar extends Image {

    /**
     * fillWidth starts at zero, so the bar draws nothing until updateFill is first called.
     */
    private float fillWidth, fillY;

    public LoadingBar(Group group, Texture t, float x, float y, float width, float height) {

        super(t);

        this.setPosition(x, y);
        this.setSize(width, height);
        this.fillY = y;

        group.addActor(this);
    }

    public void updateFill(float fillWidth, float y) {
        this.fillWidth = fillWidth;
        this.fillY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplies in the parent alpha so the bar fades along with its group.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Scales the whole drawable to fillWidth rather than clipping it: a fill of 100 on a
        // 400-wide bar shows the full texture at a quarter of the width.
        getDrawable().draw(batch, getX(), fillY, fillWidth, getHeight());
    }
}
