/*
 * Drives the menu through Play and checks the sound toggle, including how it is stored, the exit
 * dialog's three answers, the back and escape keys, and the match setup dialog. Player counts,
 * CPUs and the chosen face are checked by what they do to SnakeGame's statics and to the match
 * that opens.
 */
package app.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import app.snake.DesktopLauncher;
import app.snake.SnakeGame;
import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void soundButtonFlipsTheSettingWhichIsKept() {
        MenuScreen menu = Play.start();
        Actor button = menu.menuGroup.findActor("son");

        // Each tap flips soundOff, renames the button between son and soff, and dims both the
        // button and the actor in the Container kept as its user object.
        Play.tap(button);
        assertTrue(SnakeGame.soundOff);
        assertEquals("soff", button.getName());
        assertEquals(Color.DARK_GRAY, button.getColor());
        assertEquals(Color.DARK_GRAY, ((Container<?>) button.getUserObject()).getActor().getColor());
        Play.tap(button);
        assertFalse(SnakeGame.soundOff);
        assertEquals("son", button.getName());
        assertEquals(Color.WHITE, button.getColor());
        // The third tap leaves sound off. Pause stores that, and resume reloads it over the reset
        // static; launch keeps preferences, unlike start, so a new game opens with the soff
        // button.
        Play.tap(button);

        Play.game.pause();
        SnakeGame.soundOff = false;
        Play.game.resume();
        assertTrue(SnakeGame.soundOff);
        SnakeGame.soundOff = false;
        assertNotNull(Play.launch().menuGroup.findActor("soff"));
        assertTrue(SnakeGame.soundOff);
    }

    @Test
    void exitDialogYesExits() {
        MenuScreen menu = Play.start();
        Play.tap(menu.menuGroup, "exit");
        Play.tap(menu.exitGroup, "yes");
        assertTrue(Play.exited);
    }

    @Test
    void exitDialogRateOpensTheStorePageAndCloses() {
        MenuScreen menu = Play.start();
        Play.tap(menu.menuGroup, "exit");
        Play.tap(menu.exitGroup, "rate");
        assertEquals(new DesktopLauncher().getRateUrl(), Play.openedUri);
        assertNull(menu.exitGroup);
        assertFalse(Play.exited);
    }

    @Test
    void backAndEscapeOpenTheExitDialogOnceAndNotGivesTheMenuBack() {
        MenuScreen menu = Play.start();
        // Back opens the dialog, and a second key while it is open must leave that same dialog in
        // place rather than stack another one.
        Play.key(Input.Keys.BACK);
        Group dialog = menu.exitGroup;
        assertNotNull(dialog);
        Play.key(Input.Keys.ESCAPE);
        assertSame(dialog, menu.exitGroup);

        // Not closes without exiting or opening a URI, gives the menu group its childrenOnly touch
        // back, and lets Escape open the dialog again.
        Play.tap(dialog, "not");
        assertNull(menu.exitGroup);
        assertEquals(Touchable.childrenOnly, menu.menuGroup.getTouchable());
        assertFalse(Play.exited);
        assertNull(Play.openedUri);
        Play.key(Input.Keys.ESCAPE);
        assertNotNull(menu.exitGroup);
    }

    @Test
    void setupDialogPlayersCpusAndFaceOpenTheGame() {
        MenuScreen menu = Play.start();
        Play.tap(menu.menuGroup, "start");
        Group setup = menu.setupGroup;
        // The sN buttons add N-1 CPUs, and a lone player needs a CPU, so s1 starts hidden. Choices
        // that would pass four players are hidden: with four humans s2 is hidden, and with three
        // humans s2 is shown (three humans plus one CPU make four) while s3 is not.
        assertFalse(setup.findActor("s1").isVisible(), "one player needs a CPU");

        Play.tap(setup, "u4");
        assertEquals(4, SnakeGame.playerCount);
        assertFalse(setup.findActor("s2").isVisible());
        Play.tap(setup, "u3");
        assertTrue(setup.findActor("s2").isVisible());
        assertFalse(setup.findActor("s3").isVisible());
        Play.tap(setup, "s2");
        assertEquals(4, SnakeGame.playerCount);
        // Picking face 2 rotates the face and label lists to start at index 2. Humans keep P
        // names, so the third pawn is P3, and the CPU added after them is Cpu1.
        Play.tap(setup, "color2");
        Play.tap(setup, "play");
        Play.frames(1);

        SnakesScreen screen = (SnakesScreen) Play.game.getScreen();
        assertEquals(4, screen.getPawns().length);
        assertEquals("sa2 sa3 sa0 sa1", String.join(" ", SnakeGame.faceNames));
        assertEquals("r2 r3 r0 r1", String.join(" ", SnakeGame.labels));
        assertEquals("P3", screen.getPawns()[2].name);
        assertEquals("Cpu1", screen.getPawns()[3].name);
    }

    @Test
    void setupDialogCrossClosesIt() {
        MenuScreen menu = Play.start();
        Play.tap(menu.menuGroup, "start");
        Play.tap(menu.setupGroup, "color2");
        // Cross must close the dialog and clear busy as well as restore the menu's touch handling;
        // otherwise the menu would stay blocked.
        Play.tap(menu.setupGroup, "cross");
        assertNull(menu.setupGroup);
        assertEquals(Touchable.childrenOnly, menu.menuGroup.getTouchable());
        assertFalse(menu.busy);

        // reopened, the dialog marks the first face, and play uses it
        Play.tap(menu.menuGroup, "start");
        Play.tap(menu.setupGroup, "play");
        assertEquals("sa0", SnakeGame.faceNames[0]);
    }
}
