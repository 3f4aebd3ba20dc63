/*
 * Starts the game in a desktop window and is also the platform object that SnakeGame is built
 * with. Each platform notification is answered only by a log line under the tag platform with its
 * two flags, for example platform configure false true, which the tests read back from the
 * captured log.
 */
package app.snake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start. Its MusicPlayer is a plain stand-in for the phone's ad and banner service: each
 * notification only writes a line to the log.
 */
public class DesktopLauncher implements MusicPlayer {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Snakes and Ladders");
        // Portrait window at half the 720x1280 design size.
        config.setWindowedMode((int) SnakeGame.designWidth / 2, (int) SnakeGame.designHeight / 2);
        // The launcher passes itself in as the platform, and the LWJGL3 application then drives
        // SnakeGame's create, render and pause cycle in the window configured above.
        new Lwjgl3Application(new SnakeGame(new DesktopLauncher()), config);
    }

    @Override
    public void configure(boolean first, boolean second) {
        Gdx.app.log("platform", "configure " + first + " " + second);
    }

    @Override
    public void setFlags(boolean first, boolean second) {
        Gdx.app.log("platform", "setFlags " + first + " " + second);
    }

    @Override
    public void onGameScreenShown(boolean first, boolean second) {
        Gdx.app.log("platform", "game screen shown " + first + " " + second);
    }

    @Override
    public void onResultShown() {
        Gdx.app.log("platform", "result shown");
    }

    @Override
    public String getRateUrl() {
        // A fixed store address; the menu's exit dialog hands this string to the URI opener when
        // Rate is tapped, and the menu tests compare the opened URI against it.
        return "https://play.google.com/store/apps/details?id=app.snake";
    }
}
