package app.loading;

/**
 * Runnable executed after a pawn has climbed a ladder.
 * Sets the pawn's index to the ladder end, rearranges pawns sharing the cell and continues the turn.
 */
class LadderHop implements Runnable {

    final MoveFinished finished;

    LadderHop(MoveFinished finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        // The index changes only after the climb animation, so the pawn keeps its old cell during
        // the move. A six then keeps the turn.
        finished.pawn.index = finished.screen.getLadderEnd();
        System.out.println(" ladder found calling more than one");
        finished.screen.resolveSharedSpot(finished.pawn);

        if (finished.screen.getDiceValue() == 6) {
            finished.screen.nextTurn(false);
        } else {
            finished.screen.nextTurn(true);
        }
    }

}
