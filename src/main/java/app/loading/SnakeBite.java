package app.loading;

/**
 * Runnable executed after a pawn has slid down a snake.
 * Sets the pawn's index to the snake end, rearranges pawns sharing the cell and continues the turn.
 */
class SnakeBite implements Runnable {

    final MoveFinished finished;

    SnakeBite(MoveFinished finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        // The index changes only after the slide animation, so the pawn keeps its old cell during
        // the move. A six then keeps the turn.
        finished.pawn.index = finished.screen.getSnakeEnd();
        System.out.println(" snake bites calling more than one");
        finished.screen.resolveSharedSpot(finished.pawn);

        if (finished.screen.getDiceValue() == 6) {
            finished.screen.nextTurn(false);
        } else {
            finished.screen.nextTurn(true);
        }
    }

}
