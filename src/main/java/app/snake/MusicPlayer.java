/*
 * Declares the calls SnakeGame makes on its host: three notifications with two flags each, one
 * notice that the result is shown, and the store address for rating.
 */
package app.snake;

/**
 * Platform services that SnakeGame holds as platform. The launcher of each platform implements it.
 */
public interface MusicPlayer {

    void configure(boolean first, boolean second);

    void setFlags(boolean first, boolean second);

    void onGameScreenShown(boolean first, boolean second);

    void onResultShown();

    /**
     * URI of the game's store page, which the exit dialog's Rate opens.
     */
    String getRateUrl();
}
