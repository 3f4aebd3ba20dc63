/*
 * Shows a progress screen while the game's textures load through the shared AssetManager, then
 * hands the same stage and manager to MenuScreen. show() loads the three images it draws at once,
 * builds the backdrop, bar and label, and only then queues the full list. render() advances that
 * queue once per unpaused frame. At full progress the stage fades out, switches screens and fades
 * back in. The backdrop sits on SnakeGame.globalStage and the rest sits in overlay on the passed
 * stage.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.snake.SnakeGame;
import app.widget.LoadingBar;
import app.widget.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public class LoadingScreen extends InputAdapter implements Screen {

    public Label progressLabel;
    float progress;
    boolean paused;
    private Stage stage;
    private boolean finished;
    private AssetManager assets;
    private LoadingBar progressBar;
    private Group overlay;
    private Group dialogGroup;
    private InputMultiplexer inputs;

    public static String texturePaths[] = {
            "transparent.png", "title.png", "sbg.jpg", "rate.png", "sa0.png", "sa1.png", "sa2.png", "sa3.png", "title.png",
            "nothing.png", "inside.png", "trans.png", "snakebg.jpg", "white.png", "home.png", "retry.png", "cross.png", "playbtn.png",
            "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "check.png", "close.png", "rectn.png", "obj.png", "in1.png", "line.png", "circle.png", "indicate.png"
    };

    /**
     * SnakeGame.globalStage must already exist, because the dialog group is attached to it here.
     * The stage is added to the multiplexer first, so its actors see input before this screen
     * does.
     */
    public LoadingScreen(AssetManager assetManager, Stage stage) {

        this.stage = stage;
        assets = assetManager;

        overlay = new Group();
        this.stage.addActor(overlay);

        inputs = new InputMultiplexer();
        inputs.addProcessor(this.stage);
        inputs.addProcessor(this);


        dialogGroup = new Group();
        SnakeGame.globalStage.addActor(dialogGroup);
    }

    /**
     * This only queues the files, and nothing is loaded until the manager's update or
     * finishLoading runs. dir is joined without a separator, so it must end with one: "snake/" +
     * "0.png" gives "snake/0.png".
     */
    public static void loadTextures(String dir, String[] paths, AssetManager manager) {

        int i;
        for (i = 0; i < paths.length; i++) {
            manager.load(dir + paths[i], Texture.class);
        }
    }

    @Override
    public void hide() {
        // Game.setScreen calls hide on the old screen, so this runs during the switch to
        // MenuScreen and loads anything still queued before the groups are detached.
        assets.finishLoading();
        dispose();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }


    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }


    @Override
    public void show() {

        Gdx.input.setInputProcessor(inputs);
        // Catching the back key stops the system from acting on it, and keyDown returns false, so
        // it is left unhandled here.
        Gdx.input.setCatchBackKey(true);

        assets.load(SnakeGame.assetDir + "dialog.png", Texture.class);
        assets.load(SnakeGame.assetDir + "poutside.png", Texture.class);
        assets.load(SnakeGame.assetDir + "pinside.png", Texture.class);
        // These three must be fully loaded before the WidgetFactory calls below, because
        // AssetManager.get throws for a path that is not yet loaded.
        assets.finishLoading();
        assets.update();

        // The backdrop is 20% larger than the design area and shifted back 10% on each axis, so it
        // covers every edge: x -72, y -128, size 864 by 1536.
        float x = -SnakeGame.designWidth * 0.1f, y = -SnakeGame.designHeight * 0.1f;
        float width = SnakeGame.designWidth * 1.2f;
        float height = SnakeGame.designHeight * 1.2f;

        WidgetFactory.addUniformImage(
                dialogGroup,
                SnakeGame.assetDir + "dialog.png",
                x, y, width, height, 1, true, Touchable.disabled, assets
        );


        // Its height comes from designWidth, not designHeight: 0.08 × 720 = 57.6, with width 352.8
        // at (183.6, 422.4).
        WidgetFactory.addImage(
                overlay,
                SnakeGame.assetDir + "pinside.png",
                SnakeGame.designWidth * 0.255f, SnakeGame.designHeight * 0.33f,
                SnakeGame.designWidth * 0.49f,
                SnakeGame.designWidth * 0.08f,
                1, 1, true, Touchable.disabled, assets
        );


        progressBar = new LoadingBar(
                overlay, WidgetFactory.loadTexture(SnakeGame.assetDir + "poutside.png", assets),
                SnakeGame.designWidth * 0.26f, SnakeGame.designHeight * 0.332f,
                SnakeGame.designWidth * 0.48f, SnakeGame.designWidth * 0.073f
        );


        // This gives a 144 by 144 box at (316.8, 307.2), and the last argument, 2, is Align.top.
        progressLabel = WidgetFactory.addLabel(
                overlay, "0 %",
                SnakeGame.bodyFont, Color.WHITE,
                SnakeGame.designWidth * 0.44f, SnakeGame.designHeight * 0.24f,
                SnakeGame.designWidth * 0.20f, SnakeGame.designWidth * 0.20f,
                true, Touchable.disabled, false, 2
        );


        loadTextures(SnakeGame.assetDir, texturePaths, assets);
    }

    @Override
    public void resize(int width, int height) {
        // 360 and 640 are half of designWidth and designHeight, which centres the camera on the
        // 720 by 1280 design area after each viewport update.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // While paused, nothing acts and update is not called, but drawing and the progress readout
        // still run.
        if(!paused) {
            SnakeGame.globalStage.act();
            stage.act();
            assets.update();
        }

        SnakeGame.globalStage.draw();
        stage.draw();



        // getProgress() is used as a fraction. The label shows it times 100, truncated, so 0.427 gives "42 %
        // ". The bar fill is that fraction of the bar's width.
        progress = assets.getProgress();


        if (progressLabel != null) {
            progressLabel.setText((int) (assets.getProgress() * 100) + " % ");
        }

        if (progressBar != null) {
            progressBar.updateFill(progress * progressBar.getWidth(), progressBar.getY());
        }

        // finished keeps the transition from being scheduled again on each later frame while getProgress()
        // stays at 1 during the fade.
        if (assets.getProgress() == 1 && !finished) {

            finished = true;

            // stage.addAction attaches to the stage root, so the fade covers every actor on that
            // stage, and the trailing fadeIn keeps running after MenuScreen takes the stage over.
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.35f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            overlay.clear();

                            SnakeGame.instance.setScreen(new MenuScreen(stage, assets));
                        }
                    }),
                    Actions.fadeIn(0.35f)
            ));
        }

    }

    /**
     * The stage and asset manager are left alone, since MenuScreen receives both; only this
     * screen's own groups are cleared and removed.
     */
    public void dispose() {

        if (overlay != null) {
            overlay.clear();
            overlay.remove();
        }

        if (dialogGroup != null) {
            dialogGroup.clear();
            dialogGroup.remove();
        }
    }
}
