package app.loading;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import e1.l_2;

/**
 * Image that adds itself to the given group when built and keeps its starting x and y in positionX
 * and positionY, apart from any later setPosition calls.
 */
public class UserImage extends Image {

    public boolean userId, locked;
    public byte state = -1, type;
    public String name = "";
    /**
     * index starts at -1, as state does, and values always holds three ints.
     */
    public int moves, index = -1, values[] = new int[3];
    public float positionX, positionY;
    public boolean marked;

    public UserImage(Group group, l_2 t, byte kind, float x, float y, float width, float height, float s, boolean visible, Touchable touchable) {

        super(t);

        this.setPosition(x, y);
        this.positionX = x;
        this.positionY = y;
        this.type = kind;
        this.setSize(width, height);
        this.setScale(s);
        this.setVisible(visible);
        this.setTouchable(touchable);

        group.addActor(this);
    }

    @Override
    public String toString() {
        return "[ user " + userId + " " + type + "  " + index + "]";
    }

}
