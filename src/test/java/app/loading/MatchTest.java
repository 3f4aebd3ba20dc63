/*
 * Plays whole matches through Play with queued dice and checks the turn rules. Covered are
 * entering the board, extra turns, the forced entry and the replaced third six, overshoot, ladders
 * and snakes, shared cells, finishing with its result dialog, and the close and back controls.
 * Each test opens a fresh match, so preferences and queued rolls never carry over between tests.
 */
package app.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.snake.SnakeGame;
import org.junit.jupiter.api.Test;

class MatchTest {

    @Test
    void startPromptGivesTheFirstTurnToTheChosenPlayer() {
        // Two humans, no CPU, and first set to 1, so the start prompt must hand the first turn to
        // P2.
        SnakesScreen screen = Play.match(2, 0, 1, 0);
        assertTrue(Play.log.contains("platform game screen shown false true"), Play.log.toString());

        Play.tap(screen.boardGroup, "start");
        assertNull(screen.boardGroup.findActor("start"));
        assertNotNull(Play.label(screen.boardGroup, "P2 turn"));
    }

    @Test
    void humanTapsTheDiceAndCpuRollsByItself() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        UserImage human = screen.getPawns()[0], cpu = screen.getPawns()[1];
        Play.tap(screen.boardGroup, "start");

        // The 6 enters the human at cell 0 and keeps the turn, and the 3 moves it to cell 3. The
        // CPU's 1 then enters it at cell 0 without a frame-driven tap, and because a 1 gives no
        // extra turn, the turn goes back to P1.
        Play.dice(6, 3, 1);
        Play.roll(screen);
        assertEquals(0, human.index);
        assertNotNull(Play.label(screen.boardGroup, "P1 turn"));
        Play.roll(screen);
        assertEquals(3, human.index);
        Play.frames(3);
        assertTrue(cpu.started);
        assertEquals(0, cpu.index);
        assertNotNull(Play.label(screen.boardGroup, "P1 turn"));
    }

    @Test
    void unenteredPawnGetsOneOrSixAfterThreeOtherRolls() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        UserImage human = screen.getPawns()[0];
        Play.tap(screen.boardGroup, "start");

        // Human rolls 2, CPU 2, human 3, CPU 2, then the human's third roll draws 4. The extra
        // queued 1 makes that a six, which enters the human at 0 and keeps the turn.
        Play.dice(2, 2, 3, 2, 4);
        // the pick between 1 and 6: 6
        Play.rolls.add(1);
        Play.roll(screen);
        Play.roll(screen);
        assertFalse(human.started);
        Play.roll(screen);
        assertTrue(human.started);
        assertEquals(0, human.index);
        assertNotNull(Play.label(screen.boardGroup, "P1 turn"));
    }

    @Test
    void thirdSixInARowIsReplaced() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        UserImage human = Play.place(screen.getPawns()[0], 20);
        Play.tap(screen.boardGroup, "start");

        // From 20, two sixes reach 32. The third six is replaced by the queued pick, giving 2, so
        // the pawn ends on 34. The queued die 2 then goes to the CPU, whose turn passes back to
        // P1.
        Play.dice(6, 6, 6);
        // the third six's replacement: 2
        Play.rolls.add(1);
        Play.dice(2);
        Play.roll(screen);
        Play.roll(screen);
        assertEquals(32, human.index);
        Play.roll(screen);
        assertEquals(34, human.index);
        assertNotNull(Play.label(screen.boardGroup, "P1 turn"));
    }

    @Test
    void rollPastTheLastCellIsNotMoved() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        UserImage human = Play.place(screen.getPawns()[0], 97);
        Play.tap(screen.boardGroup, "start");

        // From 97 a 3 overshoots, so the human stays put. The CPU's first recorded roll being the
        // queued 2 shows that the turn still passed on.
        Play.dice(3, 2);
        Play.roll(screen);
        assertEquals(97, human.index);
        assertEquals(2, screen.getPawns()[1].rolls[0]);
    }

    @Test
    void laddersAndSnakesOfBothBoards() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        UserImage human = Play.place(screen.getPawns()[0], 2);
        Play.tap(screen.boardGroup, "start");
        // On board style 0, a 2 from cell 2 lands on 4 and climbs to 26. On style 1, a 2 from 14
        // lands on 16 and slides down to 6.
        Play.dice(2, 2);
        Play.roll(screen);
        assertEquals(26, human.index);

        screen = Play.match(1, 1, 0, 1);
        human = Play.place(screen.getPawns()[0], 14);
        Play.tap(screen.boardGroup, "start");
        Play.dice(2, 2);
        Play.roll(screen);
        assertEquals(6, human.index);
    }

    @Test
    void pawnsSharingACellStandSideBySide() {
        SnakesScreen screen = Play.match(2, 0, 0, 0);
        UserImage first = Play.place(screen.getPawns()[0], 10), second = Play.place(screen.getPawns()[1], 14);
        Play.tap(screen.boardGroup, "start");

        // P1's 4 brings it from 10 onto P2's cell 14, so both pawns shrink to 0.65 and P2 stands
        // half a pawn to the right. After P2's 1 moves it away to 15, P1 returns to full scale at
        // cell 14's spot.
        Play.dice(4, 1);
        Play.roll(screen);
        assertEquals(0.65f, first.getScaleX());
        assertEquals(0.65f, second.getScaleX());
        assertEquals(first.getX() + first.getWidth() / 2, second.getX());

        Play.roll(screen);
        assertEquals(15, second.index);
        assertEquals(1f, first.getScaleX());
        screen.computeSpotPosition(14);
        assertEquals(screen.pawnPosition[0], first.getX());
    }

    @Test
    void finishingShowsTheResultWhoseRetryStartsANewMatch() {
        SnakesScreen screen = Play.match(1, 1, 0, 0);
        // From 95 a 4 finishes the human. With one human and one CPU this ends the match at once,
        // so the played count shown and the won count should each rise by one.
        UserImage human = Play.place(screen.getPawns()[0], 95);
        int played = SnakeGame.matchesPlayed, won = SnakeGame.matchesWon;
        Play.tap(screen.boardGroup, "start");

        Play.dice(4);
        Play.roll(screen);
        assertTrue(human.finished);
        assertEquals(0, human.rank);
        assertNotNull(Play.label(screen.boardGroup, "1st"));
        assertFalse(screen.getCloseButton().isVisible());
        assertNotNull(Play.label(screen.resultGroup, "P1 WIN THE MATCH "));
        assertNotNull(Play.label(screen.resultGroup, "" + (played + 1)));
        assertEquals(won + 1, SnakeGame.matchesWon);
        assertTrue(Play.log.contains("platform result shown"), Play.log.toString());

        // Retry starts a new match on the same screen: the result group is dropped, the pawns go
        // back off the board (index -1) and the start prompt returns.
        Play.tap(screen.resultGroup, "retry");
        assertNull(screen.resultGroup);
        assertEquals(-1, screen.getPawns()[0].index);
        assertNotNull(screen.boardGroup.findActor("start"));
    }

    @Test
    void resultHomeReturnsToTheMenu() {
        SnakesScreen screen = Play.match(2, 0, 0, 0);
        // Opens the result directly, without playing a match; the one frame lets the dialog settle
        // before it is tapped.
        screen.showResult("end");
        Play.frames(1);
        Play.tap(screen.resultGroup, "home");
        assertInstanceOf(MenuScreen.class, Play.game.getScreen());
    }

    @Test
    void closeButtonEndsAMatchOfThreeOnceOneHasFinished() {
        SnakesScreen screen = Play.match(3, 0, 0, 0);
        Play.place(screen.getPawns()[0], 95);
        Play.tap(screen.boardGroup, "start");

        Play.dice(4);
        // With three players, one finishing does not end the match. Play goes on with P2, and the
        // close button is what shows the result.
        Play.roll(screen);
        assertNull(screen.resultGroup);
        assertNotNull(Play.label(screen.boardGroup, "P2 turn"));
        assertTrue(screen.getCloseButton().isVisible());
        Play.tap(screen.getCloseButton());
        assertNotNull(Play.label(screen.resultGroup, "P1 WIN THE MATCH "));

        Play.tap(screen.resultGroup, "retry");
        // After retry, the back button opens the quit dialog on the new match.
        Play.tap(screen.uiGroup, "back");
        assertNotNull(screen.quitGroup);
    }

    @Test
    void backKeyOpensTheQuitDialog() {
        SnakesScreen screen = Play.match(2, 0, 0, 0);
        // Escape opens the quit dialog, whose sound toggle flips the same setting the menu uses.
        // Not closes the dialog, Back opens it again, and Yes leads back to the menu after a
        // frame.
        Play.key(Input.Keys.ESCAPE);
        Actor sound = screen.quitGroup.findActor("son");
        Play.tap(sound);
        assertTrue(SnakeGame.soundOff);
        assertEquals("soff", sound.getName());

        Play.tap(screen.quitGroup, "Not");
        assertNull(screen.quitGroup);
        Play.key(Input.Keys.BACK);
        Play.tap(screen.quitGroup, "Yes");
        Play.frames(1);
        assertInstanceOf(MenuScreen.class, Play.game.getScreen());
    }
}
