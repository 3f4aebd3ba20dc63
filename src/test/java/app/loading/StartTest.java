/*
 * Boots the game from a fresh install and checks that the loading screen handed over to the menu
 * only after every texture, including the dialog and progress bar images, was loaded. It also
 * checks that a sound was set, that the menu's start button exists, and that the platform was
 * configured.
 */
package app.loading;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import app.snake.SnakeGame;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void loadsEveryAssetAndEndsOnTheMenu() {
        MenuScreen menu = Play.start();

        assertNotNull(menu);
        for (String name : LoadingScreen.texturePaths) {
            assertTrue(menu.assets.isLoaded(SnakeGame.assetDir + name, Texture.class), name);
        }
        for (String name : new String[]{"dialog.png", "poutside.png", "pinside.png"}) {
            assertTrue(menu.assets.isLoaded(SnakeGame.assetDir + name, Texture.class), name);
        }
        assertNotNull(SnakeGame.rightSound);
        assertNotNull(menu.menuGroup.findActor("start"));
        // The captured log holds the launcher's configure line, so the flags the game passed can
        // be asserted as text.
        assertTrue(Play.log.contains("platform configure false true"), Play.log.toString());
    }
}
