package app.snake;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.loading.LoadingScreen;
import app.widget.WidgetFactory;
import e1.i_2;
import java.util.Random;
import w0.Game;
import w0.Gdx;
import w0.Preferences;
import x0.AssetManager;
import y1.a_2;
import a1.b_2;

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
    private i_2 worldCamera;

    public AssetManager assets = new AssetManager();
    public static float unitScale = 2;
    /**
     * Design resolution. Font scales and layout fractions are multiplied by it, e.g. bodyFont uses
     * 0.0015*720 = 1.08.
     */
    public final static float designWidth = 720, designHeight = 1280;
    public static SnakeGame instance;
    public static boolean musicEnabled, soundEnabled;

    public MusicPlayer platform;

    public static b_2 touchSound, clearSound, clickSound, cutSound, finalSound, diceSound, rightSound;

    public static int rows, columns, startX, startY, maxLength, minLength;

    public static String levelNames[], labels[];
    public static Random random;

    public SnakeGame(MusicPlayer p) {
        this.platform = p;
    }

    public static void loadSettings() {

        Preferences prefs = Gdx.a.i("snake");

        if (prefs != null) {
            // Both settings default to false when the key is absent. A null prefs leaves the
            // current values unchanged.
            soundEnabled = prefs.a("sound", false);
            musicEnabled = prefs.a("music", false);
        }
    }

    public static void saveSettings() {

        Preferences prefs = Gdx.a.i("snake");

        prefs.b("sound", soundEnabled);
        prefs.b("music", musicEnabled);
        // flush writes both values after they have been set.
        prefs.flush();

    }

    @Override
    public void a() {
        super.a();
        loadSettings();
    }

    @Override
    public void b() {
        super.b();
        saveSettings();
    }

    @Override
    public void d(int width, int height) {
        stage.getViewport().p(width, height);
        // Same camera values as in LoadingScreen.d.
        stage.getCamera().a.c = 360;
        stage.getCamera().a.d = 640;
        stage.getCamera().c();
    }

    @Override
    public void dispose() {

        super.dispose();

        stage.clear();
        stage.dispose();

        // All seven sounds must have been created in e(), or the first missing one throws a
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
    public void e() {

        // Set first because LoadingScreen calls SnakeGame.instance. The fonts must also exist
        // before then, since LoadingScreen's c() uses bodyFont.
        instance = this;

        loadSettings();

        titleFont = WidgetFactory.loadFont(assetDir + "font.fnt", 0.00185f * designWidth);
        hudFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.00125f * designWidth);
        mediumFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0020f * designWidth);
        bodyFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0015f * designWidth);
        tinyFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0008f * designWidth);
        captionFont = WidgetFactory.loadFont(assetDir + "font2.fnt", 0.0010f * designWidth);

        levelNames = new String[4];
        labels = new String[4];
        random = new Random();

        if (platform != null) {
            platform.configure(false, true);
        }

        touchSound = Gdx.c.d(Gdx.e.b("sound/touch.mp3"));
        clearSound = Gdx.c.d(Gdx.e.b("sound/clear.mp3"));
        clickSound = Gdx.c.d(Gdx.e.b("sound/click.mp3"));
        cutSound = Gdx.c.d(Gdx.e.b("sound/cut.mp3"));
        diceSound = Gdx.c.d(Gdx.e.b("sound/dice.mp3"));
        finalSound = Gdx.c.d(Gdx.e.b("sound/final.mp3"));
        rightSound = Gdx.c.d(Gdx.e.b("sound/right.ogg"));

        stage = new Stage(new a_2(designWidth, designHeight));
        stage.getViewport().p((int) designWidth, (int) designHeight);
        stage.getCamera().c();

        // Created before LoadingScreen, whose constructor adds dialogGroup to it.
        globalStage = new Stage();

        worldCamera = new i_2(designWidth, designHeight);
        // centre the camera on its viewport
        worldCamera.a.l(worldCamera.j / 2, worldCamera.k / 2, 0);
        worldCamera.c();

        globalStage.getViewport().k(worldCamera);
        // Runs last because it needs assets, stage, globalStage and the fonts.
        c(new LoadingScreen(assets, stage));
    }

    @Override
    public void f() {
        super.f();
    }
}
