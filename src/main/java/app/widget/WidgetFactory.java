/*
 * Static helpers that build scene2d actors, set their position, size, scale, visibility and
 * touchability, add them to a group and return them. Textures come from an AssetManager and must
 * already be loaded. Fonts are read straight from internal files, so their owner disposes them, as
 * SnakeGame.dispose does. The image helpers differ only in their scale arguments, tint and name.
 */
package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class WidgetFactory {

    /**
     * Linear filtering is set on both arguments of setFilter for every texture fetched here.
     */
    public static Texture loadTexture(String name, AssetManager a) {
        // AssetManager.get throws if the path is not loaded yet. The manager hands back the same
        // Texture for a path, so setting the filter here affects every actor already using it.
        Texture t = a.get(name, Texture.class);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return t;
    }

    public static BitmapFont loadFont(String name, float scaleXY) {

        BitmapFont font = new BitmapFont(Gdx.files.internal(name));
        // The scale applies to all glyphs drawn with this font, so two fonts from the same file
        // with different scales must be separate BitmapFont objects, as SnakeGame's are.
        font.getData().setScale(scaleXY, scaleXY);

        // Linear filtering smooths the glyph texture when the scale above is not 1.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public static Image addImage(Group group, String imagePath, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {

        Texture t = WidgetFactory.loadTexture(imagePath, assets);
        Image image = new Image(t);
        image.setPosition(x, y);
        image.setSize(width, height);
        // The origin is set after setSize so that it is the centre of the new size, and scaling
        // grows or shrinks around that centre. For example, 352.8 by 57.6 gives origin (176.4,
        // 28.8). The position stays the unscaled lower-left corner.
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);

        group.addActor(image);

        return image;
    }

    public static Image addNamedImage(Group group, String imagePath, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {

        Texture t = WidgetFactory.loadTexture(imagePath, assets);
        Image image = new Image(t);
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The name lets Group.findActor look this image up later.
        image.setName(name);

        group.addActor(image);

        return image;
    }

    public static Image addUniformImage(Group group, String imagePath, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assets) {

        Texture t = WidgetFactory.loadTexture(imagePath, assets);
        Image image = new Image(t);
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);

        group.addActor(image);

        return image;
    }

    public static Image addColoredImage(Group group, String imagePath, Color c, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {

        Texture t = WidgetFactory.loadTexture(imagePath, assets);
        Image image = new Image(t);
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The color multiplies the texture's pixels, so white areas take the tint fully.
        image.setColor(c);
        image.setName(name);

        group.addActor(image);

        return image;
    }

    public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touchable, boolean wrap, int align) {

        // Each label gets its own LabelStyle, so changing one label's style does not touch others
        // built from the same font.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(width, height);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(align);
        group.addActor(label);

        return label;
    }

    public static Label addSquareLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width, int align, boolean visible, Touchable touchable) {

        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        // Height is set to width, which makes the box square.
        label.setSize(width, width);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(align);
        group.addActor(label);

        return label;
    }

    public static Container<Label> addLabelContainer(Group group, String text, BitmapFont font, Color color, float x, float y, float width, boolean visible, Touchable touchable, boolean wrap, int align, String name) {

        Label label = new Label(text, new Label.LabelStyle(font, color));
        Container<Label> labelCont = new Container<Label>(label);
        // Labels are not rotated or scaled when drawn, so a transforming Container lets such
        // actions reach the label through it.
        labelCont.setTransform(true);
        labelCont.setPosition(x, y);
        labelCont.setSize(width, width);
        labelCont.setOrigin(labelCont.getWidth() / 2, labelCont.getHeight() / 2);
        labelCont.setVisible(visible);
        labelCont.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(align);
        // The name is set on the inner label, not on the returned container. Group.findActor
        // searches child groups, so the label can still be found from the group.
        label.setName(name);
        group.addActor(labelCont);

        return labelCont;
    }
}
