/*
 * An Image that adds itself to the given group when constructed and carries per-player fields
 * (slot, rank, rolls and flags) that other code reads and writes directly.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class UserImage extends Image {

    public boolean human, started;
    public byte rank = -1, slot;
    public String name = "";
    /**
     * index starts at -1, as rank does, and rolls always holds three ints.
     */
    public int rollIndex, index = -1, rolls[] = new int[3];
    public float positionX, positionY;
    public boolean finished;

    public UserImage(Group group, Texture t, byte slot, float x, float y, float width, float height, float s, boolean visible, Touchable touchable) {

        super(t);

        this.setPosition(x, y);
        // positionX and positionY keep the starting spot apart from the actor's own x and y, which
        // setPosition and actions can later move.
        this.positionX = x;
        this.positionY = y;
        this.slot = slot;
        this.setSize(width, height);
        this.setScale(s);
        this.setVisible(visible);
        this.setTouchable(touchable);

        group.addActor(this);
    }

    @Override
    public String toString() {
        return "[ user " + human + " " + slot + "  " + index + "]";
    }

}
