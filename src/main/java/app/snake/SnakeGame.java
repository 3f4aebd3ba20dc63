/*
 * Entry point for the libGDX application. create() fills the static fields that screens read
 * through SnakeGame, builds the main stage and globalStage, and opens LoadingScreen with the
 * shared AssetManager. pause() and resume() write and reread the sound and music flags in the
 * "snake" preferences. dispose() frees every font, every sound, both stages and the manager.
 */
package app.snake;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.loading.LoadingScreen;
import app.widget.WidgetFactory;
import com.badlogic.gdx.graphics.OrthographicCamera;
import java.util.Random;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.audio.Sound;

public class SnakeGame extends Game {

    public static BitmapFont titleFont;
    public static BitmapFont mediumFont;
    public static BitmapFont bodyFont;
    public static BitmapFont tinyFont;
    public static BitmapFont captionFont;
    public static BitmapFont hudFont;

    public static String assetDir = "snake/";

    public static Stage globalStage;

    private Stage stage;
    private OrthographicCamera worldCamera;

    public AssetManager assets = new AssetManager();
    public static float unitScale = 2;
    public final static float designWidth = 720, designHeight = 1280;
    public static SnakeGame instance;
    public static boolean musicEnabled, soundOff;

    public MusicPlayer platform;

    public static Sound touchSound, clearSound, clickSound, cutSound, finalSound, diceSound, rightSound;

    public static int playerCount, matchesPlayed, matchesWon, userCount, cpuCount, firstFace;

    public static String faceNames[], labels[];
    public static Random random;

    public SnakeGame(MusicPlayer p) {
        this.platform = p;
    }

    public static void loadSettings() {

        // Both flags default to false when a key has never been saved.
        Preferences prefs = Gdx.app.getPreferences("snake");

        if (prefs != null) {
            soundOff = prefs.getBoolean("sound", false);
            musicEnabled = prefs.getBoolean("music", false);
        }
    }

    public static void saveSettings() {

        Preferences prefs = Gdx.app.getPreferences("snake");

        // flush writes the values out; without it, the put calls may not persist.
        prefs.putBoolean("sound", soundOff);
        prefs.putBoolean("music", musicEnabled);
        prefs.flush();

    }

    @Override
    public void resume() {
        super.resume();
        loadSettings();
    }

    @Override
    public void pause() {
        super.pause();
        saveSettings();
    }

    @Override
    public void resize(int width, int height) {
        // Only the main stage is updated here, and globalStage keeps the camera set in create().
        stage.getViewport().update(width, height);
        // Same camera values as in LoadingScreen.resize.
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    @Override
    public void dispose() {

        // Game.dispose hides the current screen first, while the stages and assets it uses still
        // exist.
        super.dispose();

        stage.clear();
        stage.dispose();
        globalStage.dispose();

        titleFont.dispose();
        hudFont.dispose();
        mediumFont.dispose();
        bodyFont.dispose();
        tinyFont.dispose();
        captionFont.dispose();

        // All seven sounds must have been created in create(), or the first missing one throws a
        // NullPointerException here.
        clearSound.dispose();
        touchSound.dispose();
        cutSound.dispose();
        diceSound.dispose();
        finalSound.dispose();
        clickSound.dispose();
        rightSound.dispose();

        assets.dispose();
    }

    @Override
    public void create() {

        // Set first because LoadingScreen calls SnakeGame.instance. The fonts must also exist
        // before then, since LoadingScreen's show() uses bodyFont.
        instance = this;

        loadSettings();

        // Scales are fractions of designWidth: 0.00185 × 720 ≈ 1.33 for titleFont and 0.0015 × 720
        // = 1.08 for bodyFont, down to 0.576 for tinyFont.
        titleFont = WidgetFactory.loadFont(assetDir + "font.fnt", 0.00185f * designWidth);
        hudFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.00125f * designWidth);
        mediumFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0020f * designWidth);
        bodyFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0015f * designWidth);
        tinyFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0008f * designWidth);
        captionFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0010f * designWidth);

        // Both arrays hold four null entries at this point.
        faceNames = new String[4];
        labels = new String[4];
        random = new Random();

        if (platform != null) {
            platform.configure(false, true);
        }

        touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/touch.mp3"));
        clearSound = Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        cutSound = Gdx.audio.newSound(Gdx.files.internal("sound/cut.mp3"));
        diceSound = Gdx.audio.newSound(Gdx.files.internal("sound/dice.mp3"));
        finalSound = Gdx.audio.newSound(Gdx.files.internal("sound/final.mp3"));
        rightSound = Gdx.audio.newSound(Gdx.files.internal("sound/right.ogg"));

        // The ExtendViewport keeps at least the 720 by 1280 design area visible and extends it
        // along the longer axis. This stage is the one handed to LoadingScreen and then on to
        // MenuScreen.
        stage = new Stage(new ExtendViewport(designWidth, designHeight));
        stage.getViewport().update((int) designWidth, (int) designHeight);
        stage.getCamera().update();

        // globalStage gets its own camera below, centred at (360, 640), so its actors use design
        // coordinates without the main stage's resize handling.
        globalStage = new Stage();

        worldCamera = new OrthographicCamera(designWidth, designHeight);
        // centre the camera on its viewport
        worldCamera.position.set(worldCamera.viewportWidth / 2, worldCamera.viewportHeight / 2, 0);
        worldCamera.update();

        globalStage.getViewport().setCamera(worldCamera);
        // This must come after globalStage exists, since the LoadingScreen constructor adds a
        // group to it.
        setScreen(new LoadingScreen(assets, stage));
    }

    @Override
    public void render() {
        // Game.render draws the current screen with the frame's delta time.
        super.render();
    }
}
