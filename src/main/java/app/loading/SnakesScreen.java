/*
 * Runs one game of snakes and ladders on a 10 by 10 board for SnakeGame.playerCount pawns, some
 * human and some CPU. show lays out the board, and buildBoard places the pawns, dice and start
 * banner. A tap on the banner calls nextTurn, which rolls for a CPU or waits for a human to tap a
 * die. rollDice picks diceValue, afterDiceRoll decides the move, movePawn steps the pawn cell by
 * cell, and MoveFinished applies ladders, snakes or a finish and calls nextTurn again.
 * currentTurn, diceValue, the end cells and the pawnPosition array are shared, so each is read
 * right after the call that sets it.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.snake.MusicPlayer;
import app.snake.SnakeGame;
import app.widget.WidgetFactory;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

public class SnakesScreen extends InputAdapter implements Screen {
    public AssetManager assets;
    public Stage stage;
    Group backgroundGroup;
    Group uiGroup;
    Group boardGroup;
    private Group overlayGroup;

    /**
     * Set by pause and cleared by resume; while it is true render skips acting, so every animation
     * and the turn flow chained on them freeze.
     */
    boolean paused;
    /**
     * True while the quit or result dialog is up; keyDown will not open a quit dialog then.
     */
    boolean dialogOpen;
    /**
     * Copy of SnakeGame.playerCount taken in show; nextTurn wraps currentTurn back to 0 when it
     * reaches this.
     */
    private byte playerCount;//total count
    byte collisionCount;//number of other unfinished pawns sharing the cell
    /**
     * Face of the latest roll, 1 to 6, read by afterDiceRoll, by movePawn's step count and by the
     * 6-gives-another-turn checks.
     */
    private int diceValue;
    /**
     * Index into pawns and slotImages of the player whose turn it is.
     */
    private int currentTurn;
    /**
     * 0 or 1, picked at random per board; selects both the background image and the snake and
     * ladder tables.
     */
    private byte boardStyle;
    /**
     * Reset to 0 by clearBoard.
     */
    private byte finishedCount;//finished count
    /**
     * How many other pawns resolveSharedSpot found on the arriving pawn's cell; 1, 2 and 3 each
     * pick a different spot.
     */
    byte sameSpotCount = 0;
    /**
     * Written by matchSnake and matchLadder only when they return true, so read them just after a
     * true match.
     */
    private int snakeEnd;
    private int ladderEnd;
    private Image closeButton;
    private Label turnLabel;
    /**
     * One per player in turn order; the pawn, its slot image and its face image share index i.
     */
    private UserImage[] pawns;
    private Image[] slotImages;
    /**
     * Six images, entry j showing face j + 1, so the chosen one is diceImages[diceValue - 1].
     */
    private Image[] diceImages;
    /**
     * Each is non-null while its dialog exists, which guards against opening a second copy.
     */
    Group quitGroup;
    Group resultGroup;

    // board layout, computed when the screen is shown
    float originX, originY, tileSize;
    /**
     * Die edge and gap between dice in the rolled-out row; set in buildBoard and used by rollDice.
     */
    private float diceSize, diceSpacing;

    /**
     * The three groups are added back to front, so uiGroup draws over the background and the board
     * over both. overlayGroup goes on the global stage, which render draws before this stage.
     */
    public SnakesScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;

        backgroundGroup = new Group();
        // The background holds only decoration, so it never takes taps.
        backgroundGroup.setTouchable(Touchable.disabled);
        stage.addActor(backgroundGroup);

        uiGroup = new Group();
        stage.addActor(uiGroup);

        boardGroup = new Group();
        stage.addActor(boardGroup);

        overlayGroup = new Group();
        SnakeGame.globalStage.addActor(overlayGroup);
    }

    // Accessors used by the move-completion callbacks.
    UserImage[] getPawns() {
        return pawns;
    }

    int getLadderEnd() {
        return ladderEnd;
    }

    int getSnakeEnd() {
        return snakeEnd;
    }

    int getDiceValue() {
        return diceValue;
    }

    byte getFinishedCount() {
        return finishedCount;
    }

    void setFinishedCount(byte count) {
        finishedCount = count;
    }

    Image getCloseButton() {
        return closeButton;
    }

    Image[] getSlotImages() {
        return slotImages;
    }

    // Screen shown: computes the board layout, builds the top bar and the board and takes input.
    @Override
    public void show() {
        // Cached for the wrap-around in nextTurn.
        playerCount = (byte) SnakeGame.playerCount;

        // The platform hook may be absent, so it is checked for null.
        MusicPlayer mp = SnakeGame.instance.platform;
        if (mp != null){
            mp.onGameScreenShown( false,true);
        }
        // Must exist before buildBoard, which removes old dice from it and fills it.
        diceImages = new Image[6];


        // The board is 10 tiles wide with an originX margin on each side, so tileSize is 0.095 of
        // the design width. At width 720 that gives an 18 margin and 68.4 tiles.
        originX = SnakeGame.designWidth * 0.025f;
        tileSize = (SnakeGame.designWidth - originX * 2f) / 10f;
        // designHeight minus half the spare height is the top of a full-width square centred
        // vertically. Ten tiles below that, raised by 2.3 tiles, is the board's lower edge.
        originY = SnakeGame.designHeight - ((SnakeGame.designHeight - SnakeGame.designWidth) / 2f) - 10 * tileSize + tileSize * 2.3f;

        float width = SnakeGame.designWidth;
        float height = SnakeGame.designHeight;
        WidgetFactory.addImage(overlayGroup, SnakeGame.assetDir + "dialog.png", -0.1f * width, -0.1f * height, width * 1.2f, height * 1.2f, 1, 1, true, Touchable.disabled, assets);
        // Starts hidden. MoveFinished shows it when a pawn finishes in a game of more than two
        // players, so the match can be ended early.
        closeButton = WidgetFactory.addImage(uiGroup, SnakeGame.assetDir + "cross.png", width * 0.56f, height * 0.935f, width * 0.1f, width * 0.1f, 1, 1, false, Touchable.enabled, assets);
        closeButton.setName("end");

        Actor backButton = WidgetFactory.addNamedImage(uiGroup, SnakeGame.assetDir + "playbtn.png", width * 0.39f, height * 0.945f, width * 0.13f, width * 0.07f, 1, true, Touchable.enabled, "back", assets);
        // The label container is kept as the button's user object so the touch listener can scale
        // it along with the button.
        backButton.setUserObject(WidgetFactory.addLabelContainer(uiGroup, "Back", SnakeGame.captionFont, Color.WHITE, backButton.getX() + backButton.getWidth() * 0.31f, backButton.getY() + backButton.getHeight() * 0.5f, width * 0.05f, true, Touchable.disabled, false, 2, ""));
        uiGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger counts, and taps are ignored while the result dialog is
                // up.
                if (pointer != 0) return false;
                if (resultGroup != null) return false;
                final Actor hitTarget = uiGroup.hit(x, y, true);
                if (hitTarget == null || hitTarget.getName() == null) return false;
                if (!SnakeGame.soundOff) {
                    SnakeGame.touchSound.play();
                }
                // Disabled so a second tap can't land during the press animation. The quit
                // dialog's Not path and the result's Retry set it back, to childrenOnly.
                uiGroup.setTouchable(Touchable.disabled);
                // Targets without a container get null here and only the target itself is scaled.
                Container hitContainer = (Container) hitTarget.getUserObject();
                if (hitContainer != null) {
                    hitContainer.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                }
                // Runs after the 0.2 s press shrink. end opens the result at once through the
                // endReason path, and back opens the quit dialog.
                hitTarget.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if ("end".equalsIgnoreCase(hitTarget.getName())) {
                            System.out.println(" touch on end ");
                            showResult("end");
                        } else if ("back".equalsIgnoreCase(hitTarget.getName())) {
                            showQuitDialog();
                        }
                    }
                })));
                // Returning false means this listener gets no drag or touch-up events for this
                // touch.
                return false;
            }

        });
        // Needs originX, tileSize and diceImages from the lines above.
        buildBoard();
        // This screen comes first in the multiplexer, so keyDown sees keys before the stage.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Makes the Android back key reach keyDown instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Slides the quit dialog in from the right and does nothing if one is already open. Yes goes
     * to the menu, Not slides the dialog out to the left, and the sound button toggles
     * SnakeGame.soundOff.
     */
    public void showQuitDialog() {
        // A second call while a dialog is open is ignored.
        if (quitGroup != null)
            return;
        dialogOpen = true;
        quitGroup = new Group();
        stage.addActor(quitGroup);

        // Starts one screen width to the right; the slide-in below brings it to 0.
        quitGroup.setPosition(SnakeGame.designWidth * SnakeGame.unitScale, 0);
        // Blocks the top bar while the dialog is up; Not restores it.
        uiGroup.setTouchable(Touchable.disabled);

        // full-screen backdrop behind the dialog, shown once the dialog has slid in
        final Image overlayImage = WidgetFactory.addImage(quitGroup, SnakeGame.assetDir + "transparent.png", -SnakeGame.designWidth * SnakeGame.unitScale, -SnakeGame.designHeight * SnakeGame.unitScale, SnakeGame.designWidth * SnakeGame.unitScale * 2, SnakeGame.designHeight * SnakeGame.unitScale * 2, 1, 1, false, Touchable.enabled, assets);
        WidgetFactory.addImage(quitGroup, SnakeGame.assetDir + "dialog.png", SnakeGame.designWidth * 0.02f, SnakeGame.designHeight * 0.425f, SnakeGame.designWidth * 0.96f, SnakeGame.designWidth * 0.45f, 1, 1, true, Touchable.enabled, assets);
        WidgetFactory.addLabel(quitGroup, "Lose Current Progress ? ", SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.5f, SnakeGame.designHeight * 0.67f, SnakeGame.designWidth * 0.02f, SnakeGame.designWidth * 0.02f, true, Touchable.disabled, false, 2);

        // The labels double as actor names, which the listener compares case-insensitively with
        // yes and not.
        String[] labels = {"Yes", "Not"};
        for (byte i = 0; i < 2; i++) {
            // Yes sits at 0.1 of the width and Not 0.6 further right, at 0.7.
            Actor button = WidgetFactory.addNamedImage(quitGroup, SnakeGame.assetDir + "playbtn.png",  SnakeGame.designWidth * 0.1f+(SnakeGame.designWidth * 0.6f)*i, SnakeGame.designHeight * 0.5f, SnakeGame.designWidth * 0.2f, SnakeGame.designWidth * 0.1f, 1,true, Touchable.enabled, labels[i],assets);
            Container container = WidgetFactory.addLabelContainer(quitGroup, labels[i], SnakeGame.bodyFont, Color.WHITE, button.getX() + button.getWidth() * 0.34f, button.getY() + button.getHeight() * 0.6f, SnakeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2,"");
            button.setUserObject(container);
        }

        // The name is the action a tap performs: "soff" clears soundOff and "son" sets it. The
        // button is dark grey while the flag is set.
        Actor soundButton = WidgetFactory.addNamedImage(quitGroup, SnakeGame.assetDir + "playbtn.png", SnakeGame.designWidth * 0.40f, SnakeGame.designHeight * 0.44f, SnakeGame.designWidth * 0.2f, SnakeGame.designWidth * 0.1f, 1,true, Touchable.enabled, SnakeGame.soundOff ? "soff" : "son",assets);
        Container soundContainer = WidgetFactory.addLabelContainer(quitGroup, "Sound", SnakeGame.hudFont, Color.WHITE, soundButton.getX() + soundButton.getWidth() * 0.36f, soundButton.getY() + soundButton.getHeight() * 0.56f, SnakeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2,"");
        soundButton.setUserObject(soundContainer);

        if (SnakeGame.soundOff) {
            soundButton.setColor(Color.DARK_GRAY);
            soundContainer.getActor().setColor(Color.DARK_GRAY);
        }
        // The listener is attached only after the 0.5 s slide, so taps during the slide do
        // nothing.
        quitGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                overlayImage.setVisible(true);
                quitGroup.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        final Actor hit = quitGroup.hit(x, y, true);
                        if (hit != null && hit.getName() != null) {
                            Container container = (Container) hit.getUserObject();
                            if (container != null)
                                container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                            hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Yes drops the dialog, fades the stage out, swaps to the menu
                                    // and fades back in. setScreen hides this screen, and hiding
                                    // clears and releases its groups.
                                    if ("yes".equalsIgnoreCase(hit.getName())) {
                                        if (quitGroup != null) {
                                            quitGroup.clear();
                                            quitGroup.remove();
                                            quitGroup = null;
                                        }
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                SnakeGame.instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), Actions.fadeIn(0.5f)));
                                    } else if ("soff".equalsIgnoreCase(hit.getName())) {
                                        // The name flips with the flag, so the next tap does the
                                        // opposite.
                                        hit.setName("son");
                                        SnakeGame.soundOff = false;
                                        hit.setColor(Color.WHITE);
                                        container.getActor().setColor(Color.WHITE);
                                        quitGroup.setTouchable(Touchable.enabled);
                                    } else if ("son".equalsIgnoreCase(hit.getName())) {
                                        hit.setName("soff");
                                        SnakeGame.soundOff = true;
                                        hit.setColor(Color.DARK_GRAY);
                                        container.getActor().setColor(Color.DARK_GRAY);
                                        quitGroup.setTouchable(Touchable.enabled);
                                    } else if ("not".equalsIgnoreCase(hit.getName())) {
                                        // Not hides the backdrop and slides the dialog out to the
                                        // left before removing it.
                                        overlayImage.setVisible(false);
                                        quitGroup.addAction(Actions.sequence(Actions.moveTo(-SnakeGame.designWidth * SnakeGame.unitScale, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (quitGroup != null) {
                                                    quitGroup.clear();
                                                    quitGroup.remove();
                                                    quitGroup = null;
                                                }
                                                dialogOpen = false;
                                                // childrenOnly lets the top bar's buttons be hit
                                                // again without the group itself taking hits.
                                                uiGroup.setTouchable(Touchable.childrenOnly);
                                            }
                                        })));
                                    }
                                }
                            })));
                        }
                        return false;
                    }
                });
            }
        })));
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Back or Escape opens the quit dialog unless one is already shown; returning false lets
        // the stage see the key too.
        if ((keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) && !dialogOpen && quitGroup == null) {
            dialogOpen = true;
            showQuitDialog();
        }
        return false;
    }

    /**
     * Turns a cell index into a position in pawnPosition. Rows run back and forth: row is index /
     * 10, and odd rows count columns from the right. Cell 5 is row 0, x = originX + 5 tiles. Cell
     * 13 is row 1, column 3, so x = originX + 6 tiles and y = originY + 1 tile.
     */
    public void computeSpotPosition(int cellIndex) {
        pawnPosition[0] = (cellIndex / 10) % 2 == 0 ? (originX + (cellIndex % 10) * tileSize) : (originX + (9 * tileSize - (cellIndex % 10) * tileSize));
        pawnPosition[1] = originY + (cellIndex / 10) * tileSize;
    }

    /**
     * Output of computeSpotPosition; callers read it before the next call overwrites it.
     */
    float[] pawnPosition = new float[2];
    /**
     * Shrinks the arriving pawn and spreads the unfinished pawns sharing its cell around it. Each
     * match lowers the arriving pawn by another tenth of its height and scales both to 0.65. The
     * first other pawn goes half a width right at the same height. The second and third go up by
     * 0.35 of a height: the second at x + 0 since 2 % 2 is 0, the third half a width right since 3
     * % 2 is 1.
     */
    public void resolveSharedSpot(UserImage pawnInfo) {
        sameSpotCount = 0;
        System.out.println(" checking more than once");
        for (byte i = 0; i < pawns.length; i++) {
            UserImage otherPawn = pawns[i];
            // Finished pawns are skipped, so they keep their place on the top row.
            if (!otherPawn.finished && pawnInfo != otherPawn && otherPawn.index == pawnInfo.index) {
                System.out.println(" found more than one at " + i + "    " + otherPawn);
                sameSpotCount++;
                pawnInfo.setPosition(pawnInfo.getX() + pawnInfo.getWidth() * 0.5f * 0f, pawnInfo.getY() - pawnInfo.getHeight() * 0.1f);
                pawnInfo.setScale(0.65f);

                System.out.println(" bcd value " + sameSpotCount);

                if (sameSpotCount == 1)
                    pawns[i].setPosition(pawnInfo.getX() + sameSpotCount * (pawnInfo.getWidth() * 0.5f), (pawnInfo.getY() - pawns[i].getHeight() * 0));
                if (sameSpotCount == 2)
                    pawns[i].setPosition(pawnInfo.getX() + (sameSpotCount % 2) * (pawnInfo.getWidth() * 0.5f), (pawnInfo.getY() + pawns[i].getHeight() * 0.35f));
                if (sameSpotCount == 3)
                    pawns[i].setPosition(pawnInfo.getX() + (sameSpotCount % 2) * (pawnInfo.getWidth() * 0.5f), (pawnInfo.getY() + pawns[i].getHeight() * 0.35f));

                pawns[i].setScale(0.65f);

            }
        }
        // Alone on the cell, an unfinished pawn goes back to full size.
        if (sameSpotCount == 0) {
            if (!pawnInfo.finished)
                pawnInfo.setScale(1f);
        }
    }



    // Lets the stages act again.
    @Override
    public void resume() {
        paused = false;
    }

    // Stops the stages from acting.
    @Override
    public void pause() {
        paused = true;
    }


    /**
     * Builds a fresh game on boardGroup: a pawn, slot and name label per player, one of two
     * boards, the start banner, the dice, the turn label and the board's tap listener. It expects
     * an empty boardGroup, so Retry calls clearBoard first.
     */
    public void buildBoard() {
        diceValue = SnakeGame.random.nextInt(6) + 1;
        // The first player is drawn at random, so any seat may start.
        currentTurn = SnakeGame.random.nextInt(SnakeGame.playerCount);
        pawns = new UserImage[SnakeGame.playerCount];
        slotImages = new Image[pawns.length];
        for (byte i = 0; i < SnakeGame.playerCount; i++) {
            // Slots sit in the corners. i < 2 is on the left, and slots 0 and 3 sit low at 0.25 of
            // the height while 1 and 2 sit high at 0.91. So 0 is bottom-left, 1 top-left, 2
            // top-right and 3 bottom-right.
            slotImages[i] = WidgetFactory.addImage(boardGroup, SnakeGame.assetDir + "inside.png", SnakeGame.designWidth * (i < 2 ? 0.03f : 0.86f), SnakeGame.designHeight * (i == 0 || i == 3 ? 0.25f : 0.91f), tileSize * 1.2f, tileSize * 1.6f, 1, 1, true, Touchable.disabled, assets);
            // Pawns wait in a row 1.1 tiles apart below the board until their first move.
            pawns[i] = new UserImage(boardGroup, WidgetFactory.loadTexture(SnakeGame.assetDir + SnakeGame.faceNames[i] + ".png", assets), i, SnakeGame.designWidth * 0.25f + i * (tileSize * 1.1f), SnakeGame.designHeight * 0.31f, tileSize, tileSize, 1, true, Touchable.disabled);
            // The first SnakeGame.userCount players are human.
            pawns[i].human = isHumanPlayer(i);
            if (pawns[i].human) {
                pawns[i].setName("user");
                pawns[i].setTouchable(Touchable.disabled);
            }
        }
        byte totalCpu = 0;
        byte totalPlayers = 0;
        for (byte i = 0; i < SnakeGame.playerCount; i++) {
            WidgetFactory.addImage(backgroundGroup, SnakeGame.assetDir + SnakeGame.faceNames[i] + ".png", SnakeGame.designWidth * (i < 2 ? 0.035f : 0.86f), SnakeGame.designHeight * (i == 0 || i == 3 ? 0.275f : 0.935f), tileSize * 1.1f, tileSize * 1.1f, 1, 1, true, Touchable.disabled, assets);
            if (pawns[i].human) {
                totalPlayers++;
                // Humans are numbered P1, P2 and CPUs Cpu1, Cpu2 in slot order. The same text goes
                // into the pawn's name field, which the turn label and the result read.
                WidgetFactory.addLabel(boardGroup, "P" + totalPlayers, SnakeGame.tinyFont, Color.WHITE, SnakeGame.designWidth * (i < 2 ? 0.035f : 0.865f), SnakeGame.designHeight * (i == 0 || i == 3 ? 0.24f : 0.9f), tileSize, tileSize, true, Touchable.disabled, false, 2);
                pawns[i].name = "P" + totalPlayers;
            } else {
                totalCpu++;
                WidgetFactory.addLabel(boardGroup, "Cpu" + totalCpu, SnakeGame.tinyFont, Color.WHITE, SnakeGame.designWidth * (i < 2 ? 0.035f : 0.865f), SnakeGame.designHeight * (i == 0 || i == 3 ? 0.24f : 0.9f), tileSize, tileSize, true, Touchable.disabled, false, 2);
                pawns[i].name = "Cpu" + totalCpu;
            }

        }
        // 0 picks the sbg image and the first snake and ladder tables; 1 picks snakebg and the
        // second.
        boardStyle = (byte)(SnakeGame.random.nextInt(2));
        WidgetFactory.addImage(boardGroup, SnakeGame.assetDir + (boardStyle == 0 ? "sbg" : "snakebg") + ".jpg", originX, originY, tileSize * 10, tileSize * 10, 1, 1, true, Touchable.disabled, assets);
        final Image startDialog = WidgetFactory.addImage(boardGroup, SnakeGame.assetDir + "dialog.png", SnakeGame.designWidth * 0.05f, SnakeGame.designHeight * 0.15f, SnakeGame.designWidth * 0.9f, tileSize * 1.5f, 1, 1, true, Touchable.enabled, assets);
        startDialog.setName("start");
        // Taps land on the dialog image named start, since this label is untouchable.
        final Label startDialogLabel = WidgetFactory.addLabel(boardGroup, "Touch here to start , you need 6 or 1 to begin ", SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.1f, SnakeGame.designHeight * 0.21f, SnakeGame.designWidth * 0.8f, tileSize, true, Touchable.disabled, true, 2);

        // Drops a turn label and dice left by an earlier build before new ones are made.
        if (turnLabel != null) {
            turnLabel.remove();
            this.turnLabel = null;
        }
        for (byte i = 0; i < diceImages.length; i++) {
            if (diceImages[i] != null)
                diceImages[i].remove();
        }
        diceSize = SnakeGame.designWidth * 0.15f;
        // Seven equal gaps around six dice, inside the board's originX margin on either side. At
        // width 720, each die is 108 and each gap is (720 - 36 - 648) / 7 ≈ 5.14.
        diceSpacing = (SnakeGame.designWidth - (originX*2 + diceSize * 6)) / 7f;
        for (byte i = 0; i < 6; i++) {
            // All six start stacked and hidden at the centre. Each is named animation, so a tap on
            // any die rolls.
            diceImages[i] = WidgetFactory.addNamedImage(boardGroup, SnakeGame.assetDir + (i + 1) + ".png", SnakeGame.designWidth * 0.5f - diceSize / 2f, SnakeGame.designHeight * 0.14f, diceSize, diceSize, 1, false, Touchable.disabled, "animation",assets);
        }
        // Empty until nextTurn writes the player's name.
        turnLabel = WidgetFactory.addLabel(boardGroup, "", SnakeGame.tinyFont, Color.WHITE, SnakeGame.designWidth * 0.5f, SnakeGame.designHeight * 0.295f, tileSize * 0.2f, tileSize * 0.2f, true, Touchable.disabled, false, 2);
        boardGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                final Actor hitTarget = boardGroup.hit(x, y, true);
                if (hitTarget == null || hitTarget.getName() == null) {
                    return false;
                }
                if (!SnakeGame.soundOff) {
                    SnakeGame.clickSound.play();
                }
                // A die tap locks the dice and the board, so no second roll or move can start
                // until the turn comes back.
                if (hitTarget.getName().equals("animation")) {
                    for (int i = 0; i < diceImages.length; i++) {
                        diceImages[i].setTouchable(Touchable.disabled);
                    }
                    boardGroup.setTouchable(Touchable.disabled);
                    rollDice();
                } else if (hitTarget instanceof UserImage && ((UserImage) hitTarget).human) {
                    setPawnsTouchable(Touchable.disabled);
                    for (int j = 0; j < diceImages.length; j++) {
                        diceImages[j].setTouchable(Touchable.disabled);
                    }
                    boardGroup.setTouchable(Touchable.disabled);
                    movePawn(pawns[currentTurn], diceValue);
                } else if (hitTarget.getName().equals("start")) {
                    System.out.println(" touch on start btn " + currentTurn);
                    startDialog.remove();
                    startDialogLabel.remove();
                    nextTurn(false);
                }
                return false;
            }
        });
    }

    public void setPawnsTouchable(Touchable touch) {
        for (int i = 0; i < pawns.length; i++) {
            pawns[i].setTouchable(touch);
        }
    }

    /**
     * Moves the pawn moveSteps cells one at a time. Each repeat adds 1 to index, slides the pawn
     * there in 0.1 s and waits 0.3 s, then MoveFinished runs. A roll of 4 takes about 1.2 s.
     */
    public void movePawn(UserImage playerPawn, final int moveSteps) {
        playerPawn.clearActions();
        // Removing and re-adding puts the pawn last in boardGroup, so it draws above the others
        // while it moves.
        playerPawn.remove();
        boardGroup.addActor(playerPawn);
        // A finished pawn keeps its smaller scale.
        if (!playerPawn.finished)
            playerPawn.setScale(1f);
        if (!SnakeGame.soundOff) SnakeGame.rightSound.play();
        playerPawn.addAction(Actions.sequence(Actions.repeat(moveSteps, Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                playerPawn.index++;
                stepPawn(playerPawn);
            }
        }), Actions.delay(0.3f))), Actions.run(new MoveFinished(this, playerPawn))));
    }

    /**
     * Passes the turn on, or keeps it when increaseTurn is false, and sets up the next roll.
     * Nothing happens once the result dialog exists.
     */
    public void nextTurn(boolean increaseTurn) {
        if (resultGroup != null) {

            return;
        }


        if (increaseTurn)
            currentTurn++;
        // Wraps round: with 3 players, turn 2 plus one becomes 0.
        if (currentTurn >= playerCount)
            currentTurn = 0;
        // Calling again with true steps past each finished pawn in turn order.
        if (pawns[currentTurn].finished) {

            nextTurn(true);
            return;
        }
        System.out.println(" inside changing turn current turn is " + currentTurn);
        // The click sounds only when the turn actually moves on.
        if (!SnakeGame.soundOff && increaseTurn)
            SnakeGame.clickSound.play();

        for (byte index = 0; index < diceImages.length; index++) {
            diceImages[index].setVisible(true);
        }

        // diceImages[currentTurn] only holds the delay: 0.05 s for a human, 0.35 s for a CPU,
        // before the turn is shown.
        diceImages[currentTurn].addAction(Actions.sequence(Actions.delay((isHumanPlayer(currentTurn)) ? 0.05f : 0.35f), Actions.run(new Runnable() {
            @Override
            public void run() {
                turnLabel.setText(pawns[currentTurn].name + " turn");
                turnLabel.setPosition(SnakeGame.designWidth * ((currentTurn < 2) ? 0.24f : 0.715f), SnakeGame.designHeight * ((currentTurn == 0 || currentTurn == 3) ? 0.31f : 0.99f));
                // The blink is added only once, so later turns don't stack more fades on the
                // label.
                if (turnLabel.getActions().size == 0)
                    turnLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
                // A CPU turn greys the dice, keeps the board locked and rolls at once.
                if (!isHumanPlayer(currentTurn)) {
                    boardGroup.setTouchable(Touchable.disabled);
                    highlightSlot(slotImages[currentTurn]);
                    System.out.println("cpu " + pawns[currentTurn].name + " turn");
                    for (byte i = 0; i < diceImages.length; i++) {
                        diceImages[i].setColor(Color.GRAY);
                    }
                    rollDice();
                } else if (isHumanPlayer(currentTurn)) {
                    System.out.println("cpu " + pawns[currentTurn].name + " turn");
                    highlightSlot(slotImages[currentTurn]);
                    for (byte i = 0; i < diceImages.length; i++) {
                        diceImages[i].setTouchable(Touchable.enabled);
                        diceImages[i].setColor(Color.WHITE);
                    }
                    boardGroup.setTouchable(Touchable.enabled);
                }
            }
        })));
    }


    /**
     * Slides the pawn over 0.1 s to the cell at its current index, a quarter tile above the cell's
     * lower edge.
     */
    public void stepPawn(UserImage player) {
        computeSpotPosition(player.index);
        player.addAction(Actions.moveTo(pawnPosition[0], pawnPosition[1] + (tileSize * 0.25f), 0.1f));
    }

    /**
     * Counts the other unfinished pawns on pawnInfo's cell into collisionCount, because pawnInfo
     * is about to leave that cell. If exactly one is left there, that pawn goes back to full size
     * and to the cell's normal spot. Two or more keep their shrunken places.
     */
    public void spreadSharedPawns(UserImage pawnInfo) {
        collisionCount = 0;
        System.out.println(" checking only one ");
        for (byte i = 0; i < pawns.length; i++) {
            if (!pawns[i].finished && pawnInfo != pawns[i] && pawns[i].index == pawnInfo.index) {
                if (pawnInfo != pawns[i]) {
                    collisionCount++;
                }
            }
        }
        if (collisionCount == 1) {
            for (int i = 0; i < pawns.length; i++) {
                if (!pawns[i].finished && pawnInfo != pawns[i] && pawns[i].index == pawnInfo.index) {
                    pawns[i].setScale(1f);
                    // Same cell formula as computeSpotPosition, with the quarter-tile lift that
                    // stepPawn uses.
                    pawns[i].setPosition((pawnInfo.index / 10) % 2 == 0 ? (originX + (pawnInfo.index % 10) * tileSize) : (originX + (9 * tileSize - (pawnInfo.index % 10) * tileSize)), originY + (pawnInfo.index / 10) * tileSize + tileSize * 0.25f);
                }
            }
        }
    }

    /**
     * Decides what the roll does for the current pawn, once the chosen die has settled in the
     * centre.
     */
    public void afterDiceRoll() {
        System.out.println("dice animation finished " + diceValue);
        // Out-of-range values fall back to 1.
        if (diceValue < 1 || diceValue > 6)
            diceValue = 1;
        System.out.println("dice final " + diceValue);
        pawns[currentTurn].clearActions();
        pawns[currentTurn].setScale(1f);
        // Only a pawn with an index of 0 or more goes through the shared-cell check.
        if (pawns[currentTurn].index >= 0) {
            spreadSharedPawns(pawns[currentTurn]);
        }

        // A started pawn moves only if it stays on the board. From 96, a 3 lands on 99 and
        // finishes, while a 5 would reach 101 and falls through to the last branch.
        if (isHumanPlayer(currentTurn) && pawns[currentTurn].started && (pawns[currentTurn].index + diceValue < 100)) {
            System.out.println(" is start true now moving on path ");
            // Endless pulse on the moving pawn, which MoveFinished clears.
            pawns[currentTurn].addAction(Actions.sequence(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.15f)))));
            movePawn(pawns[currentTurn], diceValue);
            boardGroup.setTouchable(Touchable.enabled);
        } else if (isHumanPlayer(currentTurn) && !pawns[currentTurn].started && (diceValue == 6 || diceValue == 1)) {
            pawns[currentTurn].started = true;
            movePawn(pawns[currentTurn], 1);
            boardGroup.setTouchable(Touchable.enabled);

        } else if (isHumanPlayer(currentTurn) && !pawns[currentTurn].started && (diceValue != 6 || diceValue != 1)) {
            pawns[currentTurn].addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    nextTurn(true);

                }
            })));
        } else if (!isHumanPlayer(currentTurn) && pawns[currentTurn].started && (pawns[currentTurn].index + diceValue < 100)) {
            pawns[currentTurn].addAction(Actions.sequence(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.15f)))));
            System.out.println(" system movement automatic not waiting ");
            movePawn(pawns[currentTurn], diceValue);
        } else if (!isHumanPlayer(currentTurn) && !pawns[currentTurn].started && (diceValue == 6 || diceValue == 1)) {
            pawns[currentTurn].started = true;
            movePawn(pawns[currentTurn], 1);
            boardGroup.setTouchable(Touchable.enabled);

        } else if (!isHumanPlayer(currentTurn) && !pawns[currentTurn].started && (diceValue != 6 || diceValue != 1)) {
            pawns[currentTurn].addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    nextTurn(true);

                }
            })));
        } else {
            // A started pawn whose roll would pass 99 does not move, and the turn passes.
            nextTurn(true);
        }

    }

    /**
     * Frees the pawns and empties boardGroup before a rebuild or hide. Group.clear removes the
     * board's listener and actions as well as its children, so a later buildBoard's listener is
     * the only one.
     */
    public void clearBoard() {
        for (byte i = 0; i < pawns.length; i++) {
            if (pawns[i] != null) {
                pawns[i].clear();
                pawns[i].remove();
                pawns[i] = null;
            }
        }
        if (boardGroup != null)
            boardGroup.clear();
        if (closeButton != null)
            closeButton.setVisible(false);
        // Reset so the next game ranks from 0 again.
        finishedCount = 0;


    }

    /**
     * Spreads the six dice into a row, then picks the value and gathers them back. Every slide
     * takes 0.25 s and only the last die's slide runs the picking step, so the row is complete by
     * then.
     */
    public void rollDice() {
        System.out.println(" dice animation starts");
        if (!SnakeGame.soundOff)
            SnakeGame.diceSound.play();
        for (byte i = 0; i < diceImages.length; i++) {
            diceImages[i].setVisible(true);
            diceImages[i].addAction(Actions.fadeIn(0.0f));
            if (i < diceImages.length - 1) {
                // Die i lands at originX + i dice + (i + 1) gaps; at width 720 die 0 sits near 23
                // and die 5 near 589.
                diceImages[i].addAction(Actions.sequence(Actions.moveTo(originX + i * diceSize + (i + 1) * diceSpacing, SnakeGame.designHeight * 0.14f, 0.25f, Interpolation.circle)));

            } else {
                diceImages[i].addAction(Actions.sequence(Actions.moveTo(originX + i * diceSize + (i + 1) * diceSpacing, SnakeGame.designHeight * 0.14f, 0.25f, Interpolation.circle), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        diceValue = SnakeGame.random.nextInt(6) + 1;
                        // rolls keeps this roll and the two before it in slots 0..2; rollIndex is
                        // the slot for this roll.
                        pawns[currentTurn].rolls[pawns[currentTurn].rollIndex] = diceValue;

                        // Three sixes in a row are not allowed: the third is replaced by a value
                        // from 1 to 5.
                        if (pawns[currentTurn].rolls[0] == 6 && pawns[currentTurn].rolls[1] == 6 && pawns[currentTurn].rolls[2] == 6) {
                            diceValue = SnakeGame.random.nextInt(5) + 1;
                            pawns[currentTurn].rolls[pawns[currentTurn].rollIndex] = diceValue;
                        } else if (!pawns[currentTurn].started && pawns[currentTurn].rolls[0] > 1 && pawns[currentTurn].rolls[0] < 6 && pawns[currentTurn].rolls[1] > 1 && pawns[currentTurn].rolls[1] < 6 && pawns[currentTurn].rolls[2] > 1 && pawns[currentTurn].rolls[2] < 6) {

                            diceValue = SnakeGame.random.nextInt(2) == 0 ? 1 : 6;
                        }
                        // When rollIndex passes 2 the window slides left. Rolls a, b, c with c
                        // just rolled become b, c, c. With rollIndex back at 2, the next roll d
                        // overwrites the end, giving b, c, d.
                        pawns[currentTurn].rollIndex++;
                        if (pawns[currentTurn].rollIndex >= 3) {
                            pawns[currentTurn].rolls[0] = pawns[currentTurn].rolls[1];
                            pawns[currentTurn].rolls[1] = pawns[currentTurn].rolls[2];
                            pawns[currentTurn].rolls[2] = diceValue;
                            pawns[currentTurn].rollIndex = 2;
                        }


                        for (byte j = 0; j < diceImages.length; j++) {
                            diceImages[j].setTouchable(Touchable.disabled);
                            // The die showing diceValue returns to the centre and stays. It is
                            // re-added so it draws above the others, then afterDiceRoll runs.
                            if (diceValue - 1 == j) {
                                final byte c = j;
                                diceImages[c].addAction(Actions.sequence((Actions.sequence(Actions.moveTo(SnakeGame.designWidth * 0.5f - (diceSize / 2.0f), SnakeGame.designHeight * 0.14f, 0.54f, Interpolation.circle), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        diceImages[c].remove();
                                        boardGroup.addActor(diceImages[c]);
                                        diceImages[c].setVisible(true);
                                        afterDiceRoll();
                                    }
                                })))));
                            } else {

                                final byte c = j;
                                // The other dice fade out over 0.4 s while sliding back, then are
                                // hidden.
                                diceImages[c].addAction(Actions.sequence(Actions.parallel(Actions.moveTo(SnakeGame.designWidth * 0.5f - (diceSize / 2.0f), SnakeGame.designHeight * 0.14f, 0.54f, Interpolation.circle), Actions.fadeOut(0.4f)), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        diceImages[c].setVisible(false);
                                    }
                                })));
                            }
                        }
                    }
                })));
            }
        }

    }

    /**
     * Pawns with an index below SnakeGame.userCount are human; all others are played by the CPU.
     */
    public boolean isHumanPlayer(int targetIndex) {
        return targetIndex < SnakeGame.userCount;
    }


    /**
     * Looks up a snake head on the current board. On true it stores the tail in snakeEnd; on false
     * snakeEnd keeps its old value. Board 0 sends cell 98 to 3, and board 1 sends 98 to 77.
     */
    public boolean matchSnake(int cellIndex) {
        if (boardStyle == 0) {
            if (cellIndex == 12) {
                snakeEnd = 6;
                return true;
            } else if (cellIndex == 36) {
                snakeEnd = 18;
                return true;
            } else if (cellIndex == 79) {
                snakeEnd = 42;
                return true;
            } else if (cellIndex == 85) {
                snakeEnd = 45;
                return true;
            } else if (cellIndex == 90) {
                snakeEnd = 48;
                return true;
            } else if (cellIndex == 98) {
                snakeEnd = 3;
                return true;
            }
        }
        else {
            if (cellIndex == 16) {
                snakeEnd = 6;
                return true;
            } else if (cellIndex == 53) {
                snakeEnd = 33;
                return true;
            } else if (cellIndex == 61) {
                snakeEnd = 18;
                return true;
            } else if (cellIndex == 63) {
                snakeEnd = 59;
                return true;
            } else if (cellIndex == 86) {
                snakeEnd = 23;
                return true;
            } else if (cellIndex == 92) {
                snakeEnd = 72;
                return true;
            } else if (cellIndex == 94) {
                snakeEnd = 74;
                return true;
            } else if (cellIndex == 98) {
                snakeEnd = 77;
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup for ladder feet, storing the top in ladderEnd. Board 0 takes cell 4 to 26, and
     * board 1 takes 27 to 83.
     */
    public boolean matchLadder(int cellIndex) {
        if (boardStyle == 0) {
            if (cellIndex == 4) {
                ladderEnd = 26;
                return true;
            } else if (cellIndex == 8) {
                ladderEnd = 50;
                return true;
            } else if (cellIndex == 21) {
                ladderEnd = 59;
                return true;
            } else if (cellIndex == 27) {
                ladderEnd = 53;
                return true;
            } else if (cellIndex == 43) {
                ladderEnd = 78;
                return true;
            } else if (cellIndex == 52) {
                ladderEnd = 68;
                return true;
            } else if (cellIndex == 65) {
                ladderEnd = 87;
                return true;
            } else if (cellIndex == 70) {
                ladderEnd = 91;
                return true;
            } else if (cellIndex == 84) {
                ladderEnd = 96;
                return true;
            }
        }
        else {
            if (cellIndex == 3) {
                ladderEnd = 13;
                return true;
            } else if (cellIndex == 8) {
                ladderEnd = 30;
                return true;
            } else if (cellIndex == 19) {
                ladderEnd = 37;
                return true;
            } else if (cellIndex == 27) {
                ladderEnd = 83;
                return true;
            } else if (cellIndex == 39) {
                ladderEnd = 58;
                return true;
            } else if (cellIndex == 50) {
                ladderEnd = 66;
                return true;
            } else if (cellIndex == 62) {
                ladderEnd = 80;
                return true;
            } else if (cellIndex == 70) {
                ladderEnd = 90;
                return true;
            }
        }
        return false;
    }


    // Updates the viewport and centres the camera on the 360x640 design area.
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    // Clears the screen, acts both stages unless paused and draws them.
    @Override
    public void render(float seconds) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            SnakeGame.globalStage.act();
            stage.act();
        }
        // The global stage, holding overlayGroup, draws first, so this screen's stage appears on
        // top.
        SnakeGame.globalStage.draw();
        stage.draw();
    }



    /**
     * Stops and resets every slot, then pulses only the given one between scale 1 and 1.12.
     */
    public void highlightSlot(Image slotImage) {

        for (byte i = 0; i < slotImages.length; i++) {
            slotImages[i].clearActions();
            slotImages[i].setScale(1.0f);
            slotImages[i].setRotation(0.0f);
        }
        slotImage.addAction(Actions.sequence(Actions.forever(Actions.sequence(Actions.scaleTo(1.12f, 1.12f, 0.25f, Interpolation.circle), Actions.scaleTo(1.0f, 1.0f, 0.25f, Interpolation.circle)))));
    }

    /**
     * Opens the result dialog once per game. It returns if one is already open. Otherwise it goes
     * on with two players, when at most one pawn is unfinished, or when endReason is given, as the
     * end button does. With 4 players, one finished and a null reason, it returns.
     */
    public void showResult(String endReason) {
        if ((resultGroup != null) || !(SnakeGame.playerCount == 2 || (finishedCount + 1) >= SnakeGame.playerCount || endReason != null))
            return;

        if (!SnakeGame.soundOff) {
            SnakeGame.clearSound.play();
        }
        // Marks a dialog open and slides the panel down from one screen height above.
        dialogOpen = true;
        backgroundGroup.setTouchable(Touchable.disabled);
        resultGroup = new Group();
        resultGroup.setPosition(0, SnakeGame.designHeight * SnakeGame.unitScale);
        stage.addActor(resultGroup);
        WidgetFactory.addImage(resultGroup, SnakeGame.assetDir + "transparent.png", -SnakeGame.designWidth * SnakeGame.unitScale, -SnakeGame.designHeight * SnakeGame.unitScale, SnakeGame.designWidth * SnakeGame.unitScale * 2, SnakeGame.designHeight * SnakeGame.unitScale * 2, 1, 1, true, Touchable.enabled, assets);
        WidgetFactory.addImage(resultGroup, SnakeGame.assetDir + "dialog.png", SnakeGame.designWidth * 0.1f, SnakeGame.designHeight * 0.35f, SnakeGame.designWidth * 0.8f, SnakeGame.designWidth * 0.6f, 1, 1, true, Touchable.disabled, assets).setName("refdtry");

        String winner = "";
        for (byte i = 0; i < pawns.length; i++) {
            // The winner text takes the name of the last pawn in the array whose rank is 0.
            if (pawns[i] != null && pawns[i].rank == 0) {
                winner = pawns[i].name + " win";
            }
        }
        // matchesPlayed counts matches and is shown beside "Total battle". matchesWon counts wins by pawns
        // named with P, which are the humans, and is shown beside "You won".
        SnakeGame.matchesPlayed++;
        // Only names starting with p, as the humans' P1 and so on do, add a win; an empty winner
        // adds none.
        if (winner.toLowerCase().startsWith("p"))
            SnakeGame.matchesWon++;


        WidgetFactory.addLabel(resultGroup, (winner + " the match ").toUpperCase(),  SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.475f, SnakeGame.designHeight * 0.65f, tileSize, tileSize, true, Touchable.disabled, false, 2).addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.3f), Actions.fadeIn(0.3f))));
        WidgetFactory.addLabel(resultGroup, "Total battle",  SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.35f, SnakeGame.designHeight * 0.59f, tileSize, tileSize, true, Touchable.disabled, false, 2);
        WidgetFactory.addLabel(resultGroup, "You won",  SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.320f, SnakeGame.designHeight * 0.53f, tileSize, tileSize, true, Touchable.disabled, false, 2);

        WidgetFactory.addLabel(resultGroup, "" + SnakeGame.matchesPlayed,  SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.685f, SnakeGame.designHeight * 0.59f, tileSize, tileSize, true, Touchable.disabled, false, 2);

        WidgetFactory.addLabel(resultGroup, "" + SnakeGame.matchesWon,  SnakeGame.bodyFont, Color.WHITE, SnakeGame.designWidth * 0.685f, SnakeGame.designHeight * 0.53f, tileSize, tileSize, true, Touchable.disabled, false, 2);

        Image retryBtn = WidgetFactory.addImage(resultGroup, SnakeGame.assetDir + "retry.png", SnakeGame.designWidth * 0.6f, SnakeGame.designHeight * 0.365f, SnakeGame.designWidth * 0.2f, SnakeGame.designWidth * 0.1f, 1, 1, true, Touchable.enabled, assets);
        retryBtn.setName("retry");

        WidgetFactory.addImage(resultGroup, SnakeGame.assetDir + "home.png",  SnakeGame.designWidth * 0.2f, SnakeGame.designHeight * 0.365f, SnakeGame.designWidth * 0.2f, SnakeGame.designWidth * 0.1f, 1, 1, true, Touchable.enabled, assets).setName("home");
        resultGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                final Actor hitTarget = resultGroup.hit(x, y, true);
                if (hitTarget == null || hitTarget.getName() == null) return false;
                // Stays off, so a second tap can't run Retry or Home again. Both close the dialog,
                // and showResult builds a new one.
                resultGroup.setTouchable(Touchable.disabled);
                hitTarget.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (hitTarget.getName().equals("retry")) {
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // clearBoard runs before buildBoard, which replaces the pawns
                                    // array; then the dialog goes and the groups take taps again.
                                    clearBoard();
                                    buildBoard();
                                    if (resultGroup != null) {
                                        resultGroup.remove();
                                        resultGroup = null;
                                    }
                                    dialogOpen = false;

                                    backgroundGroup.setTouchable(Touchable.enabled);
                                    boardGroup.setTouchable(Touchable.enabled);
                                    uiGroup.setTouchable(Touchable.childrenOnly);

                                }
                            }), Actions.fadeIn(0.2f)));
                        } else if (hitTarget.getName().equals("home")) {
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    clearBoard();

                                    if (resultGroup != null) {
                                        resultGroup.remove();
                                        resultGroup = null;
                                    }
                                    dialogOpen = false;
                                    backgroundGroup.setTouchable(Touchable.enabled);
                                    boardGroup.setTouchable(Touchable.enabled);
                                    // Last, since hiding this screen releases its groups.
                                    SnakeGame. instance.setScreen(new MenuScreen(stage,assets));

                                }
                            }), Actions.fadeIn(0.2f)));
                        }
                    }
                })));
                return false;
            }
        });
        // Tells the platform hook, if there is one, once the dialog has arrived.
        resultGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.circle), Actions.run(new Runnable() {
            @Override
            public void run() {
                MusicPlayer mp = SnakeGame.instance.platform;
                if (mp != null){
                    mp.onResultShown();
                }
            }
        })));
    }

    /**
     * Empties and detaches every group and nulls its field, so later calls skip it. overlayGroup
     * lives on SnakeGame.globalStage, not this stage, so it is removed from there too.
     */
    public void dispose() {
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
            backgroundGroup = null;

        }
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
            boardGroup = null;

        }
        if (resultGroup != null) {
            resultGroup.clear();
            resultGroup.remove();
            resultGroup = null;

        }
        if (quitGroup != null) {
            quitGroup.clear();
            quitGroup.remove();
            quitGroup = null;

        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
            overlayGroup = null;

        }
        if (uiGroup != null) {
            uiGroup.clear();
            uiGroup.remove();
            uiGroup = null;

        }
    }

    // Screen hidden: clears the board and releases all groups.
    @Override
    public void hide() {

        // clearBoard needs boardGroup and the pawns, so it runs before dispose nulls the groups.
        clearBoard();
        dialogOpen = false;
        dispose();
    }

}
