/*
 * Builds the main menu (start, sound toggle and exit buttons over a background) and two dialogs
 * that slide in over it: a setup dialog for user count, CPU count and starting face, and an exit
 * confirmation. Each group's listener handles a tap the same way. It disables the group, plays a
 * short press animation, and then acts on the tapped actor's name once the animation ends. The
 * busy flag is shared by the menu, both dialogs and keyDown, and it keeps the back key from
 * opening the exit dialog while something else is running. The setup dialog writes its choices
 * into SnakeGame's static fields. Play then fills SnakeGame.faceNames and SnakeGame.labels and
 * switches to SnakesScreen after a fade.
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

/**
 * Extends InputAdapter so that show can put this object first in the input multiplexer, which lets
 * keyDown see back and escape before the stage does.
 */
public class MenuScreen extends InputAdapter implements Screen {
    /**
     * Holds the menu and dialog groups, and is handed on unchanged to SnakesScreen when play is
     * chosen.
     */
    public Stage stage;
    /**
     * Passed to every WidgetFactory call and on to SnakesScreen.
     */
    public AssetManager assets;
    /**
     * menuGroup lasts for the screen's lifetime. setupGroup and exitGroup are non-null only while
     * their dialog exists, and the show methods return early while they are set.
     */
    Group menuGroup, setupGroup, exitGroup;
    /**
     * Set by pause and cleared by resume; while it is true, render still draws but skips act, so
     * every running action stops advancing.
     */
    boolean paused;
    /**
     * True while a menu action or dialog is in progress. keyDown opens the exit dialog only while
     * it is false. It is set by a finished menu press, by showSetupDialog and by keyDown, and
     * cleared when a dialog closes, when the sound toggle finishes, or in hide.
     */
    boolean busy;
    /**
     * Lives on SnakeGame.globalStage rather than on stage, so render draws it before, and
     * therefore under, the menu.
     */
    private Group backgroundGroup;

    /**
     * Only creates the menu and background groups and attaches them to their stages; the widgets
     * and the menu listener are added later in show.
     */
    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        menuGroup = new Group();
        this.stage.addActor(menuGroup);

        backgroundGroup = new Group();
        SnakeGame.globalStage.addActor(backgroundGroup);

    }

    /**
     * Runs onClose, clears busy and then calls dispose, which detaches the groups from both
     * stages.
     */
    @Override
    public void hide() {

        onClose();
        busy = false;

        // Disposing the screen
        dispose();
    }

    /**
     * Empty hook, run from hide before busy is cleared and the groups are torn down.
     */
    public void onClose() {

    }

    /**
     * Opens the Yes / Rate / Not dialog by sliding it in from the left, with the menu locked until
     * the dialog closes.
     */
    public void showExitDialog() {

        // Returns at once while a dialog is already open, so repeated back presses do not stack
        // dialogs.
        if (exitGroup != null)

        {
            return;
        }

        exitGroup = new Group();
        stage.addActor(exitGroup);
        // The menu and the new dialog both start untouchable; the dialog becomes touchable only
        // when its slide-in finishes, so taps during the motion do nothing.
        menuGroup.setTouchable(Touchable.disabled);
        exitGroup.setTouchable(Touchable.disabled);

        // Starts one scaled design width to the left of the screen; the moveTo at the end of this
        // method brings it to 0, 0.
        exitGroup.setPosition(-SnakeGame.designWidth * SnakeGame.unitScale, 0);

        // The overlay spans twice the scaled design size and starts one width and one height below
        // and left of the group's origin, so it covers the view behind the dialog. It is made
        // visible only when the slide-in ends and is hidden again as soon as a button's action
        // runs.
        final Image overlayImage = WidgetFactory.addNamedImage(exitGroup, SnakeGame.assetDir + "transparent.png", -SnakeGame.designWidth * SnakeGame.unitScale, -SnakeGame.designHeight * SnakeGame.unitScale, 2 * SnakeGame.designWidth * SnakeGame.unitScale, 2 * SnakeGame.designHeight * SnakeGame.unitScale, 1f, false, Touchable.disabled, null, assets);
        WidgetFactory.addColoredImage(exitGroup, SnakeGame.assetDir + "dialog.png", Color.WHITE, SnakeGame.designWidth * 0.1f, SnakeGame.designHeight * 0.3f, SnakeGame.designWidth * 0.8f, SnakeGame.designHeight * 0.43f, 1, true, Touchable.disabled, null, assets);
        // alignment 1 = centered
        WidgetFactory.addSquareLabel(exitGroup, " Do You Want To Exit ? ", SnakeGame.titleFont, Color.WHITE, SnakeGame.designWidth * 0.47f, SnakeGame.designHeight * 0.67f, SnakeGame.designWidth * 0.05f, 1, true, Touchable.disabled);
        // The lower-case forms (yes, rate, not) become button names that the listener compares,
        // and the upper-case forms become the visible labels.
        String[] exitStrings = new String[]{"Yes", "Rate", "Not"};

        // Buttons stack downward from 0.54 design height, 0.18 design widths apart, so the third
        // (i = 2) sits at 0.54 H minus 0.36 W.
        for (byte i = 0; i < 3; i++) {
            final Actor actor = WidgetFactory.addNamedImage(exitGroup, SnakeGame.assetDir + "playbtn.png", SnakeGame.designWidth * 0.35f, SnakeGame.designHeight * 0.54f - i * SnakeGame.designWidth * 0.18f, SnakeGame.designWidth * 0.25f, SnakeGame.designWidth * 0.125f, 1, true, Touchable.enabled, exitStrings[i].toLowerCase(), assets);
            // The label container is stored as the button's user object so that the listener can
            // scale it in step with the button.
            actor.setUserObject(WidgetFactory.addLabelContainer(exitGroup, exitStrings[i].toUpperCase(), SnakeGame.titleFont, Color.WHITE, actor.getX() + 0.38f * actor.getWidth(), actor.getY() + 0.54f * actor.getHeight(), SnakeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
        }

        // Only the three named buttons are touchable, so they are the only named actors this
        // listener acts on.
        exitGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is handled, so a second finger on the screen is ignored.
                if (pointer == 0) {
                    // hit with touchable set to true skips the disabled overlay, panel and labels.
                    final Actor actor = exitGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {
                        // Locks the dialog right away so that no second tap can start while the
                        // press animation runs.
                        exitGroup.setTouchable(Touchable.disabled);
                        // The click plays only while SnakeGame.soundOff is false. The sound
                        // button below uses the same flag for its name and gray tint.
                        if(!SnakeGame.soundOff)
                        {
                            SnakeGame.touchSound.play();
                        }
                        // Any user object here is assumed to be a Container; a null one just skips
                        // the label animation.
                        Container con = (Container) actor.getUserObject();
                        if (con != null) {
                            con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                        }
                        // The Runnable runs only after the 0.1 s shrink and 0.1 s restore, so the
                        // visible press always completes before the choice takes effect.
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                overlayImage.setVisible(false);
                                // Yes fades both stages to zero alpha over 0.25 s. When the menu
                                // stage's fade ends, busy is cleared and the app is asked to exit,
                                // and exitGroup is left in place.
                                if ("yes".equals(actor.getName()))
                                {

                                    SnakeGame.globalStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
                                    stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            busy = false;
                                            Gdx.app.exit();
                                        }
                                    })));
                                }
                                else {
                                    // Rate opens the platform's rating link and then closes the
                                    // dialog the same way Not does. Without a platform object it
                                    // only closes.
                                    if (SnakeGame.instance.platform != null && "rate".equals(actor.getName())) {
                                        Gdx.net.openURI(SnakeGame.instance.platform.getRateUrl());
                                    }
                                    // Slides back out to the left over 0.51 s. The group is then
                                    // removed and nulled so showExitDialog can open it again, the
                                    // menu regains touch and busy is cleared.
                                    exitGroup.addAction(Actions.sequence(Actions.moveTo(-SnakeGame.designWidth * SnakeGame.unitScale, 0,0.51f,Interpolation.swing), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again because this Runnable runs 0.51 s
                                            // later, when the field may have changed.
                                            if (exitGroup != null) {
                                                exitGroup.clear();
                                                exitGroup.remove();
                                                exitGroup = null;
                                            }
                                            // childrenOnly lets the buttons take touches while the
                                            // group itself never counts as a hit.
                                            menuGroup.setTouchable(Touchable.childrenOnly);
                                            busy = false;
                                        }
                                    })));
                                }
                            }
                        })));
                    }
                }
                // Returning false does not claim the touch, so this listener receives no touchUp
                // or drag events for it.
                return false;
            }
        });

        // The slide-in takes 0.51 s with swing easing. Only after it do the overlay appear and the
        // buttons accept touches.
        exitGroup.addAction(Actions.sequence(Actions.moveTo(0, 0,0.51f,Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                overlayImage.setVisible(true);
                exitGroup.setTouchable(Touchable.childrenOnly);

            }
        })));
    }

    /**
     * Opens the setup dialog from the right and keeps SnakeGame's counts and face in step with
     * each tap. Play builds the per-player name arrays from those values.
     */
    public void showSetupDialog() {

        // Returns while the dialog is open, so the defaults below are not reapplied to an open
        // dialog.
        if (setupGroup != null) {
            return;
        }
        // Dialog defaults are 1 player, 1 CPU and the first face, so playerCount = 2. This matches the
        // markers placed on u1 (j == 0), s2 (j == 1) and color0 (j == 0) below.
        SnakeGame.userCount = 1;
        SnakeGame.cpuCount = 1;
        SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;
        SnakeGame.firstFace = 0;


        setupGroup = new Group();
        setupGroup.clearListeners();
        stage.addActor(setupGroup);
        // busy is set as soon as the dialog opens, so a back press during setup does not open the
        // exit dialog. Only the cross clears it; play leaves it set until hide.
        busy = true;

        // Starts one scaled design width to the right, the opposite side from the exit dialog.
        // Both cross and play send it out to the left.
        setupGroup.setPosition(SnakeGame.designWidth * SnakeGame.unitScale, 0);

        // The menu stays untouchable until the cross branch restores it.
        menuGroup.setTouchable(Touchable.disabled);

        final Image overlayImage = WidgetFactory.addColoredImage(setupGroup,SnakeGame.assetDir+"transparent.png", Color.WHITE, -SnakeGame.designWidth * SnakeGame.unitScale, -SnakeGame.designHeight * SnakeGame.unitScale, 2 * SnakeGame.designWidth * SnakeGame.unitScale, 2 * SnakeGame.designHeight * SnakeGame.unitScale, 1, false, Touchable.disabled, null, assets);
        // The panel is 0.93 design widths tall, with its bottom edge at 0.5 H minus 0.45 W.
        WidgetFactory.addColoredImage(setupGroup, SnakeGame.assetDir + "dialog.png", Color.WHITE, SnakeGame.designWidth * 0.1f, SnakeGame.designHeight * 0.5f - 0.9f * SnakeGame.designWidth / 2f, SnakeGame.designWidth * 0.8f, SnakeGame.designWidth * 0.93f, 1, true, Touchable.disabled, null, assets);
        // Named "cross" so that the listener's first branch closes the dialog.
        WidgetFactory.addNamedImage(setupGroup, SnakeGame.assetDir + "close.png", SnakeGame.designWidth * 0.84f, SnakeGame.designHeight * 0.735f, SnakeGame.designWidth * 0.11f, SnakeGame.designWidth * 0.11f, 1, true, Touchable.enabled, "cross", assets);

        // The three markers start at zero size and are placed and sized by the loops below. They
        // are added before the option images, so they draw behind them, and none of their names
        // matches a listener branch.
        final Actor userMarker = WidgetFactory.addColoredImage(setupGroup, SnakeGame.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true, Touchable.disabled, "112", assets);




        final Actor cpuMarker = WidgetFactory.addColoredImage(setupGroup, SnakeGame.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);

        // The face marker is set 0.02 design widths larger and 0.01 lower and further left than
        // the icon, so it frames the face. The user and CPU markers sit exactly on their icons.
        final Actor faceMarker = WidgetFactory.addColoredImage(setupGroup, SnakeGame.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);


        WidgetFactory.addSquareLabel(setupGroup, "Select No. of User".toUpperCase(), SnakeGame.titleFont, Color.WHITE, SnakeGame.designWidth * 0.47f, SnakeGame.designHeight * 0.71f, SnakeGame.designWidth * 0.05f, 1,true, Touchable.disabled);

        // Four user options at x = 0.17 W + 0.175 W × j. For example, j = 2 sits at 0.52 W, shows
        // 3.png and is named u3.
        for (byte j = 0; j < 4; j++) {
            if (j == 0) {
                userMarker.setPosition(SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f - SnakeGame.designWidth*0.0f, SnakeGame.designHeight * 0.6f - SnakeGame.designWidth*0.0f);
                userMarker.setSize(SnakeGame.designWidth * 0.125f, SnakeGame.designWidth * 0.125f);
            }

            // The names u1 to u4 are what the listener compares to set userCount to 1 to 4.
            WidgetFactory.addNamedImage(setupGroup, SnakeGame.assetDir + (j + 1) + ".png", SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f, SnakeGame.designHeight * 0.6f, SnakeGame.designWidth * 0.125f, SnakeGame.designWidth * 0.125f, 1, true, Touchable.enabled, "u" + (j + 1), assets);
        }

        WidgetFactory.addSquareLabel(setupGroup, "Select Starting Face".toUpperCase(), SnakeGame.titleFont, Color.WHITE, SnakeGame.designWidth * 0.47f, SnakeGame.designHeight * 0.57f, SnakeGame.designWidth * 0.05f, 1,true, Touchable.disabled);

        // Face options use the same x spacing on the row at 0.46 H and are named color0 to color3.
        for (byte j = 0; j < 4; j++) {

            if (j == 0) {
                faceMarker.setPosition(SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f - SnakeGame.designWidth * 0.01f, SnakeGame.designHeight * 0.46f - SnakeGame.designWidth * 0.01f);
                faceMarker.setSize(SnakeGame.designWidth * 0.145f, SnakeGame.designWidth * 0.145f);
            }

            WidgetFactory.addColoredImage(setupGroup, SnakeGame.assetDir + "sa" + j + ".png", Color.WHITE, SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f, SnakeGame.designHeight * 0.46f, SnakeGame.designWidth * 0.125f, SnakeGame.designWidth * 0.125f, 1, true, Touchable.enabled, "color" + j, assets);
        }

        WidgetFactory.addSquareLabel(setupGroup, "Select No. of Cpu".toUpperCase(), SnakeGame.titleFont, Color.WHITE, SnakeGame.designWidth * 0.47f, SnakeGame.designHeight * 0.42f, SnakeGame.designWidth * 0.05f, 1,true, Touchable.disabled);

        // CPU options on the row at 0.31 H. The j = 0 slot shows nothing.png and is named s1, and
        // the listener maps s1 to s4 onto cpuCount 0 to 3.
        for (byte j = 0; j < 4; j++) {

            // The marker starts on s2 (j = 1) to match the default cpuCount of 1.
            if (j == 1) {
                cpuMarker.setPosition(SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f - SnakeGame.designWidth * 0.0f, SnakeGame.designHeight * 0.31f - SnakeGame.designWidth * 0.0f);
                cpuMarker.setSize(SnakeGame.designWidth * 0.125f, SnakeGame.designWidth * 0.125f);
            }

            WidgetFactory.addNamedImage(setupGroup, SnakeGame.assetDir + ((j == 0) ? "nothing" : j) + ".png", SnakeGame.designWidth * 0.17f + j * SnakeGame.designWidth * 0.175f, SnakeGame.designHeight * 0.31f, SnakeGame.designWidth * 0.125f, SnakeGame.designWidth * 0.125f, 1f, (j != 0), Touchable.enabled, "s" + (j + 1), assets);
        }

        final Actor actor = WidgetFactory.addNamedImage(setupGroup, SnakeGame.assetDir + "playbtn.png", SnakeGame.designWidth * 0.375f, SnakeGame.designHeight * 0.22f, SnakeGame.designWidth * 0.25f, SnakeGame.designWidth * 0.10f, 1, true, Touchable.enabled, "play", assets);
        // The PLAY label is kept as the button's user object so that it shrinks with the button on
        // a press.
        actor.setUserObject(WidgetFactory.addLabelContainer(setupGroup, "PLAY", SnakeGame.bodyFont, Color.WHITE, actor.getX() + 0.38f * actor.getWidth(), actor.getY() + 0.58f * actor.getHeight(), SnakeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


        setupGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts, as in the other two dialogs.
                if (pointer == 0) {
                    final Actor actor = setupGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {
                        if(!SnakeGame.soundOff)
                        {
                            SnakeGame.touchSound.play();
                        }
                        // Writes the tapped name to standard output.
                        System.out.println(" name "+actor.getName());
                        // Locked for the press animation and unlocked again at the end of the
                        // Runnable, whatever branch ran.
                        setupGroup.setTouchable(Touchable.disabled);

                        // Only the play button carries a Container; the option icons have none, so
                        // the cast then yields null and is skipped.
                        Container con = (Container) actor.getUserObject();
                        if (con != null) {
                            con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                        }
                        // The choice is applied after the 0.2 s press animation, not at the moment
                        // of touchDown.
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                // The cross slides the dialog out to the left over 0.75 s, then
                                // removes and nulls setupGroup, unlocks the menu and clears busy.
                                // The counts already written to SnakeGame stay as set.
                                if ("cross".equals(actor.getName())) {
                                    overlayImage.setVisible(false);
                                    setupGroup.addAction(Actions.sequence(Actions.moveTo(-SnakeGame.designWidth * SnakeGame.unitScale, 0,0.75f,Interpolation.swing), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked because this runs 0.75 s later.
                                            if (setupGroup != null) {
                                                setupGroup.clear();
                                                setupGroup.remove();
                                                setupGroup = null;
                                            }
                                            menuGroup.setTouchable(Touchable.childrenOnly);
                                            busy = false;
                                        }
                                    })));
                                }

                                else if ("u1".equals(actor.getName()))
                                {

                                    // u1 restores the opening defaults of 1 user and 1 CPU, so
                                    // playerCount becomes 2.
                                    SnakeGame.userCount = 1;
                                    SnakeGame.cpuCount = 1;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    // The zero offsets put the user marker exactly on the tapped
                                    // icon.
                                    userMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);

                                    // Each player count hides the CPU counts that would push playerCount
                                    // = userCount + cpuCount past 4, and shows the rest. u1 hides s1
                                    // (0 CPU). u2 hides s4. u3 hides s3 and s4. u4 leaves only s1,
                                    // giving 4 + 0 = 4. This branch moves the CPU marker to s2 but
                                    // leaves cpuCount as it was.
                                    for (Actor child : setupGroup.getChildren()) {
                                        // Only children named s1 to s4 change; every other child
                                        // has no name or a different one and is left alone.
                                        if (child != null && child.getName() != null) {
                                            if (child.getName().equals("s1")) {

                                                // A hidden option is also made untouchable and
                                                // tinted gray, so it cannot be hit even if it is
                                                // shown again by other code.
                                                child.setTouchable(Touchable.disabled);
                                                child.setColor(Color.GRAY);
                                                child.setVisible(false);

                                            } else if (child.getName().equals("s2") || child.getName().equals("s3") || child.getName().equals("s4")) {

                                                if (child.getName().equals("s2")) {
                                                    // Only the marker moves here.
                                                    cpuMarker.setPosition(child.getX() -SnakeGame.designWidth *0.00f, child.getY() -SnakeGame.designWidth *0.00f);
                                                }

                                                child.setTouchable(Touchable.enabled);
                                                child.setColor(Color.WHITE);
                                                child.setVisible(true);
                                            }
                                        }

                                    }
                                }
                                else if ("u2".equals(actor.getName()))
                                {

                                    // Picking two or more players resets the CPU count to 0 (s1)
                                    // and moves the CPU marker there. Example: u3 then s2 gives
                                    // playerCount = 3 + 1 = 4.
                                    SnakeGame.userCount = 2;
                                    SnakeGame.cpuCount = 0;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    // The user marker follows the tapped icon in the same way in
                                    // every u branch.
                                    userMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);

                                    for (Actor child : setupGroup.getChildren()) {
                                        if (child != null && child.getName() != null) {
                                            if (child.getName().equals("s4")) {

                                                child.setTouchable(Touchable.disabled);
                                                child.setColor(Color.GRAY);
                                                child.setVisible(false);

                                            } else if (child.getName().equals("s2") || child.getName().equals("s3") || child.getName().equals("s1")) {

                                                // Matches the cpuCount of 0 set just above.
                                                if (child.getName().equals("s1")) {
                                                    cpuMarker.setPosition(child.getX() - SnakeGame.designWidth * 0.00f, child.getY() - SnakeGame.designWidth * 0.00f);
                                                }

                                                child.setTouchable(Touchable.enabled);
                                                child.setColor(Color.WHITE);
                                                child.setVisible(true);
                                            }
                                        }

                                    }
                                }
                                else if ("u3".equals(actor.getName()))
                                {

                                    // 3 users with 0 CPUs gives playerCount 3; only s1 and s2 stay
                                    // available, so the most reachable is 3 + 1 = 4.
                                    SnakeGame.userCount = 3;
                                    SnakeGame.cpuCount = 0;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    userMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);

                                    for (Actor child : setupGroup.getChildren()) {
                                        if (child != null && child.getName() != null) {
                                            if (child.getName().equals("s3") || child.getName().equals("s4")) {

                                                child.setTouchable(Touchable.disabled);
                                                child.setColor(Color.GRAY);
                                                child.setVisible(false);

                                            } else if (child.getName().equals("s2") || child.getName().equals("s1")) {

                                                // The CPU marker goes back to s1 to match the reset
                                                // cpuCount of 0.
                                                if (child.getName().equals("s1")) {
                                                    cpuMarker.setPosition(child.getX() - SnakeGame.designWidth * 0.00f, child.getY() - SnakeGame.designWidth * 0.00f);
                                                }

                                                child.setTouchable(Touchable.enabled);
                                                child.setColor(Color.WHITE);
                                                child.setVisible(true);
                                            }
                                        }

                                    }
                                }
                                else if ("u4".equals(actor.getName()))
                                {

                                    // 4 users leave room for no CPU, so s1 is the only option
                                    // left, and playerCount is 4.
                                    SnakeGame.userCount = 4;
                                    SnakeGame.cpuCount = 0;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    userMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);

                                    for (Actor child : setupGroup.getChildren()) {
                                        if (child != null && child.getName() != null) {
                                            if (child.getName().equals("s2") || child.getName().equals("s3") || child.getName().equals("s4")) {

                                                child.setTouchable(Touchable.disabled);
                                                child.setColor(Color.GRAY);
                                                child.setVisible(false);

                                            } else if (child.getName().equals("s1")) {

                                                if (child.getName().equals("s1")) {
                                                    cpuMarker.setPosition(child.getX() - SnakeGame.designWidth * 0.00f, child.getY() - SnakeGame.designWidth * 0.00f);
                                                }

                                                child.setTouchable(Touchable.enabled);
                                                child.setColor(Color.WHITE);
                                                child.setVisible(true);
                                            }
                                        }

                                    }
                                }
                                else if ("s1".equals(actor.getName()))
                                {
                                    // s1..s4 set cpuCount to 0..3. playerCount is recomputed with
                                    // whatever userCount the last player choice left, so the order of
                                    // taps does not matter.
                                    SnakeGame.cpuCount = 0;
                                    // Recomputed on every CPU tap, so playerCount always equals
                                    // userCount plus the last cpuCount chosen.
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    // Moves the CPU marker onto the tapped icon with no offset.
                                    cpuMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);
                                }
                                else if ("s2".equals(actor.getName()))
                                {
                                    SnakeGame.cpuCount = 1;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    cpuMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);
                                }
                                else if ("s3".equals(actor.getName()))
                                {
                                    // s3 (2 CPUs) is hidden by u3 and u4, so it can only be
                                    // reached with 1 or 2 users, giving 3 or 4 players.
                                    SnakeGame.cpuCount = 2;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    cpuMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);
                                }
                                else if ("s4".equals(actor.getName()))
                                {
                                    // s4 (3 CPUs) is hidden by u2, u3 and u4, so the only
                                    // reachable total with it is 1 + 3 = 4.
                                    SnakeGame.cpuCount = 3;
                                    SnakeGame.playerCount = SnakeGame.userCount + SnakeGame.cpuCount;

                                    cpuMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.00f, actor.getY() - SnakeGame.designWidth * 0.00f);
                                }
                                else if ("color0".equals(actor.getName()))
                                {
                                    // color0..color3 map to the sa0..sa3 face images built above.
                                    // firstFace is the first face index used when the players' faces are
                                    // filled on play.
                                    SnakeGame.firstFace = 0;
                                    // Uses the same 0.01 W offset as the initial placement, so the
                                    // larger marker stays centred on the chosen face.
                                    faceMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.01f, actor.getY() - SnakeGame.designWidth * 0.01f);
                                }
                                else if ("color1".equals(actor.getName()))
                                {
                                    SnakeGame.firstFace = 1;
                                    faceMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.01f, actor.getY() - SnakeGame.designWidth * 0.01f);
                                }
                                else if ("color2".equals(actor.getName()))
                                {
                                    SnakeGame.firstFace = 2;
                                    faceMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.01f, actor.getY() - SnakeGame.designWidth * 0.01f);
                                }
                                else if ("color3".equals(actor.getName()))
                                {
                                    SnakeGame.firstFace = 3;
                                    faceMarker.setPosition(actor.getX() - SnakeGame.designWidth * 0.01f, actor.getY() - SnakeGame.designWidth * 0.01f);
                                }


                                else if ("play".equals(actor.getName())) {


                                    // Both values are assigned when this dialog opens and are only
                                    // replaced by values of 0 or more, so taps inside this dialog
                                    // always pass this check.
                                    if(SnakeGame.firstFace!=-1 && SnakeGame.playerCount!=-1)
                                    {
                                        // A local copy, so the wrap below does not change
                                        // SnakeGame.firstFace.
                                        int face = SnakeGame.firstFace;
                                        // Every faceNames slot is cleared first, so slots past
                                        // playerCount stay null after a game with fewer players. labels is
                                        // not cleared; only its first playerCount entries are
                                        // overwritten. Both arrays must hold at least playerCount
                                        // entries.
                                        for (int k=0;k<SnakeGame.faceNames.length;k++)
                                        {
                                            SnakeGame.faceNames[k]=null;

                                        }

                                        // The icon index starts at firstFace and wraps from 3 back
                                        // to 0, so each player row gets a different one of the
                                        // four "sa"/"r" sets as long as playerCount stays at 4 or less.
                                        // For example, firstFace 2 and playerCount 4 give sa2, sa3, sa0,
                                        // sa1 and r2, r3, r0, r1.
                                        for (int i=0;i<SnakeGame.playerCount;i++)
                                        {
                                            if(face>3)
                                            {
                                                face=0;
                                            }

                                            // Both names come from the same index, so player i's
                                            // face image and its r label always share a number.
                                            SnakeGame.faceNames[i] = "sa"+face;
                                            SnakeGame.labels[i] = "r"+face;
                                            face++;
                                        }


                                        // The overlay is hidden before the slide-out so it does
                                        // not move across the screen with the panel.
                                        overlayImage.setVisible(false);
                                        // Slides out over 0.5 s and removes setupGroup, then fades
                                        // the whole stage out over 0.35 s, switches screens and
                                        // fades back in over 0.35 s. The fade-in runs on the same
                                        // stage that SnakesScreen now uses.
                                        setupGroup.addAction(Actions.sequence(Actions.moveTo(-SnakeGame.designWidth * SnakeGame.unitScale, 0,0.5f,Interpolation.swing), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (setupGroup != null) {
                                                    setupGroup.clear();
                                                    setupGroup.remove();
                                                    setupGroup = null;
                                                }

                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The new screen is given the same stage and asset
                                                        // manager, so the fadeIn queued after this Runnable
                                                        // also applies to it.
                                                        SnakeGame.instance.setScreen(new SnakesScreen(stage, assets));
                                                    }
                                                }),Actions.fadeIn(0.35f)));

                                            }
                                        })));
                                    }

                                }
                                // Runs after every branch, including cross and play, while those
                                // branches' slide-out actions are still running.
                                setupGroup.setTouchable(Touchable.childrenOnly);
                            }

                        })));
                    }
                }
                // Not claiming the touch means no follow-up events for this listener.
                return false;
            }

        });

        // The group's touchable flag is left unchanged here; the overlay only appears once the 0.5
        // s slide-in is over.
        setupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f,Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                overlayImage.setVisible(true);
            }
        })));
    }

    @Override
    public void resume() {
        // Actions on both stages start advancing again on the next render.
        paused = false;
    }

    @Override
    public void pause() {
        // render keeps drawing, but act is skipped, so animations and delayed Runnables freeze.
        paused = true;
    }

    /**
     * Adds the background, title and menu buttons and the menu listener to the groups made in the
     * constructor, then installs input handling. Every call adds another copy of each to those
     * groups.
     */
    @Override
    public void show() {

        // Passes false, true to the platform's setFlags when a platform exists; the menu listener
        // repeats the same call after each tap.
        if (SnakeGame.instance.platform != null) {
            SnakeGame.instance.platform.setFlags(false, true);
        }

        // The background is 1.2 times the design size and offset by 0.1 on each axis, so it
        // overhangs every edge by a tenth of the design size.
        WidgetFactory.addImage(backgroundGroup, SnakeGame.assetDir + "dialog.png", -SnakeGame.designWidth * 0.10f, -SnakeGame.designHeight * 0.10f, 1.20f * SnakeGame.designWidth, 1.20f * SnakeGame.designHeight, 1, 1, true, Touchable.disabled, assets);
        WidgetFactory.addImage(menuGroup, SnakeGame.assetDir + "title.png", SnakeGame.designWidth * 0.10f, SnakeGame.designHeight * 0.7f, SnakeGame.designWidth * 0.8f, SnakeGame.designWidth * 0.5f, 1, 1, true, Touchable.disabled, assets);

        String[] buttonLabels = new String[]{"Start", "Sound", "Exit"};

        // Buttons sit 0.27 design widths apart, starting at 0.53 H; for example, Exit (i = 2) is
        // at 0.53 H minus 0.54 W.
        for (byte i = 0; i < 3; i++) {
            // The sound button is named "soff" while soundOff is true and "son" otherwise. The
            // listener flips the name on each tap, and the name decides which branch runs.
            final Actor actor = WidgetFactory.addNamedImage(menuGroup, SnakeGame.assetDir + "playbtn.png", SnakeGame.designWidth * 0.35f, SnakeGame.designHeight * 0.53f - i * SnakeGame.designWidth * 0.27f, SnakeGame.designWidth * 0.3f, SnakeGame.designWidth * 0.13f, 1, true, Touchable.enabled, ((i == 1) ? (SnakeGame.soundOff) ? "soff" : "son" : buttonLabels[i].toLowerCase()), assets);

            // The button's label container goes into its user object; the sound toggle and the
            // press animation both reach the label through it.
            actor.setUserObject(WidgetFactory.addLabelContainer(menuGroup, buttonLabels[i].toUpperCase(), SnakeGame.bodyFont, Color.WHITE, actor.getX() + 0.41f * actor.getWidth(), actor.getY() + 0.55f * actor.getHeight(), SnakeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

            // The gray tint is set on both the button and its label, and is kept in step with
            // soundOff.
            if (i == 1) {
                if (SnakeGame.soundOff) {
                    actor.setColor(Color.DARK_GRAY);
                    // The cast relies on addLabelContainer having set a Container as the user
                    // object just above.
                    Container con = (Container) actor.getUserObject();

                    con.getActor().setColor(Color.DARK_GRAY);
                }
            }

        }

        // The menu's touchable flag is changed on each tap. Sound restores it to enabled at once;
        // start and exit leave it disabled until their dialog closes and sets childrenOnly.
        menuGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {

                    final Actor hit = menuGroup.hit(x, y, true);
                    if (hit != null && hit.getName() != null) {
                        // Locks the menu so a second tap cannot start during the press animation.
                        menuGroup.setTouchable(Touchable.disabled);
                        if(!SnakeGame.soundOff)
                        {
                            SnakeGame.touchSound.play();
                        }
                        // Declared final because the delayed Runnable below uses it to recolour
                        // the label.
                        final Container container = (Container) hit.getUserObject();

                        if (container != null) {
                            container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                        }

                        hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

                            @Override
                            public void run() {

                                // Set before the branch choice. Start and exit keep it set while
                                // their dialog is open, and the sound toggle clears it again.
                                busy = true;

                                // The same call show makes, repeated after every menu tap.
                                if (SnakeGame.instance.platform != null) {
                                    SnakeGame.instance.platform.setFlags(false, true);
                                }

                                // The setup dialog sets busy itself and keeps the menu locked
                                // until it is closed.
                                if ("start".equals(hit.getName())) {
                                    showSetupDialog();
                                } else if ("soff".equalsIgnoreCase(hit.getName())) {
                                    hit.setName("son");
                                    SnakeGame.soundOff = false;
                                    hit.setColor(Color.WHITE);
                                    // The label is recoloured through the container's actor so
                                    // that it stays in step with the button.
                                    container.getActor().setColor(Color.WHITE);
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);

                                } else if ("son".equalsIgnoreCase(hit.getName())) {
                                    // Turning sound off also silences the click that every
                                    // listener plays on a tap.
                                    hit.setName("soff");
                                    SnakeGame.soundOff = true;
                                    hit.setColor(Color.DARK_GRAY);
                                    container.getActor().setColor(Color.DARK_GRAY);
                                    busy = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("rate".equalsIgnoreCase(hit.getName())) {
                                    if (SnakeGame.instance.platform != null && SnakeGame.instance.platform.getRateUrl() != null) {
                                        Gdx.net.openURI(SnakeGame.instance.platform.getRateUrl());
                                    }
                                    menuGroup.setTouchable(Touchable.enabled);
                                    busy = false;
                                } else if ("exit".equalsIgnoreCase(hit.getName())) {
                                    // busy is already true here, so back presses are ignored until
                                    // Not or Rate closes the dialog.
                                    showExitDialog();
                                }
                            }
                        })));
                    }

                }
                // The menu listener does not claim the touch either.
                return false;
            }
        });

        // This screen comes before the stage in the multiplexer, so keyDown runs first; because
        // keyDown returns false, the stage still receives the same key.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching the back key sends it to keyDown instead of letting the system handle it.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // The viewport adapts to the new window size; the camera is then pinned to a fixed
        // position that does not depend on that size.
        stage.getViewport().update(width, height);

        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;

        // Needed so the new camera position reaches the projection used by the next draw.
        stage.getCamera().update();
    }

    /**
     * Detaches and empties the menu, exit and background groups. The stages themselves are not
     * disposed, which matters because play hands this same stage to SnakesScreen.
     */
    public void dispose() {

        if(menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if(exitGroup != null) {
            exitGroup.clear();
            exitGroup.remove();
        }

        // The background group lives on globalStage, so it must be removed there as well.
        if(backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }

    }

    @Override
    public void render(float delta) {
        // Clears to opaque black each frame before either stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act with no argument advances by the frame's delta time; skipping it while paused
        // freezes every slide, fade and delayed Runnable.
        if (!paused) {
            SnakeGame.globalStage.act();
            stage.act();
        }
        // globalStage is drawn first, so its background sits under the menu and dialogs.
        SnakeGame.globalStage.draw();
        stage.draw();
    }

    /**
     * Back or escape opens the exit dialog only when busy is false, and sets busy first so that
     * repeats are ignored. Returns false so the stage also sees the key.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (!busy)
            {
                busy = true;
                System.out.println(" back has been pressed ");
                showExitDialog();
            }
        }
        return false;
    }

}
