/*
 * Runs once a pawn's step animation has ended and decides what its landing cell does. Below cell
 * 99 it checks for a ladder first, then a snake. Either one animates the pawn to the end cell and
 * hands off to LadderHop or SnakeBite, which set the index and pass the turn. A plain cell settles
 * any shared pawns at once. Cell 99 finishes the pawn, ranks it and parks it on the top row.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Interpolation;

import app.snake.SnakeGame;
import app.widget.WidgetFactory;

/**
 * Runnable executed after all pawn movement actions complete.
 * Determines whether the pawn climbs a ladder, slides down a snake,
 * finished the race, or should hand the turn to the next player.
 */
class MoveFinished implements Runnable {

    /**
     * Read later by LadderHop and SnakeBite through this object.
     */
    final SnakesScreen screen;
    final UserImage pawn;

    MoveFinished(SnakesScreen screen, UserImage pawn) {
        this.screen = screen;
        this.pawn = pawn;
    }

    @Override
    public void run() {
        System.out.println(" all movement finished " + pawn.index);
        boolean extraTurn = false;
        boolean isLadder;
        boolean isSnake;

        // Stops every pawn's actions, including the endless pulse that afterDiceRoll put on the
        // moving pawn, so its scale settles.
        for (int i = 0; i < screen.getPawns().length; i++) {
            screen.getPawns()[i].clearActions();
        }

        if (pawn.index < 99) {
            System.out.println(" object is not red  " + pawn.index);
            // matchLadder and matchSnake store the end cell as a side effect, which getLadderEnd
            // and getSnakeEnd read below.
            isLadder = screen.matchLadder(pawn.index);
            isSnake = screen.matchSnake(pawn.index);

            if (isLadder) {
                screen.computeSpotPosition(screen.getLadderEnd());
                if (!SnakeGame.soundOff) SnakeGame.finalSound.play();
                pawn.addAction(Actions.sequence(Actions.moveTo(screen.pawnPosition[0], screen.pawnPosition[1] + (screen.tileSize * 0.25f), 0.5f, Interpolation.swing), Actions.run(new LadderHop(this))));
            } else if (isSnake) {
                if (!SnakeGame.soundOff) SnakeGame.cutSound.play();
                screen.computeSpotPosition(screen.getSnakeEnd());
                pawn.addAction(Actions.sequence(Actions.moveTo(screen.pawnPosition[0], screen.pawnPosition[1] + (screen.tileSize * 0.25f), 0.65f, Interpolation.swing), Actions.run(new SnakeBite(this))));
            } else {
                System.out.println(" normal found so calling morethanone");
                screen.resolveSharedSpot(pawn);
                // A 6 keeps the same player, since nextTurn(false) leaves currentTurn unchanged.
                extraTurn = (screen.getDiceValue() == 6);
                screen.nextTurn(!extraTurn);
            }
        } else {
            System.out.println(" object is red ");
            pawn.finished = true;
            // Rank is the count before this pawn, so the first to finish gets 0, the rank
            // showResult looks for.
            pawn.rank = screen.getFinishedCount();
            if (SnakeGame.playerCount > 2 && screen.getCloseButton() != null && !screen.getCloseButton().isVisible()) {
                screen.getCloseButton().setVisible(true);
            }
            // The two tileSize * 9 terms cancel, so finished pawns line up along the top row from
            // originX, each a quarter tile right of the last.
            pawn.setPosition(screen.originX + (screen.tileSize * 9.0f - screen.tileSize * 9.0f) + screen.getFinishedCount() * (0.25f * screen.tileSize), screen.originY + (screen.tileSize * 9.0f));
            pawn.setScale(0.75f);
            screen.setFinishedCount((byte) (screen.getFinishedCount() + 1));
            String position = (screen.getFinishedCount() == 1) ? "1st" : (screen.getFinishedCount() == 2) ? "2nd" : ((screen.getFinishedCount() == 3) ? "3rd" : "4th");
            // Slots 0 and 1 sit at the left, so the place label goes to their right; for slots 2
            // and 3 it goes to their left.
            WidgetFactory.addLabel(screen.boardGroup, position, SnakeGame.bodyFont, Color.WHITE, screen.getSlotImages()[pawn.slot].getX() + ((pawn.slot < 2) ? pawn.getWidth() * 1.30f : -screen.getSlotImages()[pawn.slot].getWidth() * 1.23f), screen.getSlotImages()[pawn.slot].getY() + screen.getSlotImages()[pawn.slot].getHeight() * 0.7f, SnakeGame.designWidth * 0.1f, screen.tileSize, true, Touchable.disabled, false, 2);
            // With 4 players the third finisher makes the count 3, and 3 + 1 == 4 ends the game.
            if (screen.getFinishedCount() + 1 == SnakeGame.playerCount) {
                screen.boardGroup.setTouchable(Touchable.disabled);
                screen.showResult(null);
            } else
                screen.nextTurn(true);
        }
    }

}
