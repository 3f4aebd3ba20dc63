/*
 * Runs the real SnakeGame headless and plays it through the input processor that the screens
 * register. A static block installs fake GL, input, network and graphics services that record what
 * the game does: log lines, the opened URI, exit and the current input processor. Tests call start
 * or launch first, which resets that recorded state and swaps SnakeGame's random for one that
 * takes queued rolls. Then tap, key, roll and frames advance the game by rendering fixed 1/30 s
 * frames.
 */
package app.loading;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.snake.DesktopLauncher;
import app.snake.SnakeGame;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.function.BiFunction;

/**
 * Runs the real SnakeGame, with the desktop launcher as its platform, on the headless backend, and
 * plays it as a player would: taps and keys go through the input processor the screens register,
 * and time passes by rendering frames of 1/30 s. GL is a proxy that lets shaders compile.
 */
class Play {

    /**
     * Shared by all tests through static state, so launch must clear it before each game.
     */
    static final List<String> log = new ArrayList<>();
    static final Deque<Integer> rolls = new ArrayDeque<>();
    static String openedUri;
    static boolean exited;
    static InputProcessor input;
    static SnakeGame game;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No loop of its own: the tests render the frames.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public void exit() {
                // Exit only records the request, so the test JVM keeps running and tests can
                // assert it happened.
                exited = true;
            }
        }.setApplicationLogger(new HeadlessApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                log.add(tag + " " + message);
            }
        });
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (m, a) -> {
            // Shader and program status queries end in iv; writing 1 into the result buffer makes
            // compile and link report success. Every other int-returning GL call answers 1, for
            // example as a non-zero handle.
            if (m.getName().endsWith("iv") && (a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS))) {
                ((IntBuffer) a[2]).put(0, 1);
            }
            return m.getReturnType() == int.class ? 1 : null;
        });
        Gdx.input = proxy(Input.class, (m, a) -> {
            if (m.getName().equals("setInputProcessor")) input = (InputProcessor) a[0];
            return null;
        });
        Gdx.net = proxy(Net.class, (m, a) -> {
            if (m.getName().equals("openURI")) openedUri = (String) a[0];
            return null;
        });
        // A fixed 1/30 s delta makes frames(1) exactly 30 frames of game time. The 360 by 640 size
        // matches the desktop window, half of 720 by 1280.
        Gdx.graphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return 1 / 30f;
            }

            @Override
            public int getWidth() {
                return 360;
            }

            @Override
            public int getHeight() {
                return 640;
            }
        };
    }

    static <T> T proxy(Class<T> type, BiFunction<Method, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object result = answer.apply(m, a);
            Class<?> r = m.getReturnType();
            // Returning null from a proxy method with a primitive result would throw, so in that
            // case the element of a new one-slot array of that type supplies the zero default,
            // such as false, 0 or 0f.
            return result != null || !r.isPrimitive() || r == void.class ? result : Array.get(Array.newInstance(r, 1), 0);
        }));
    }

    /**
     * Starts a new game on a fresh install, with no saved settings.
     */
    static MenuScreen start() {
        // Clears only the in-memory snake preferences, so saved sound settings from earlier tests
        // cannot leak in.
        Gdx.app.getPreferences("snake").clear();
        return launch();
    }

    /**
     * Starts a new game and renders until the loading screen has handed over to the menu. Dice
     * and other random choices come from rolls, in order, while it holds any.
     */
    static MenuScreen launch() {
        log.clear();
        rolls.clear();
        openedUri = null;
        exited = false;
        game = new SnakeGame(new DesktopLauncher());
        game.create();
        // Replaced after create, so any random use inside create is not taken from the queue. Only
        // nextInt with a bound is overridden, and an empty queue falls back to real randomness.
        SnakeGame.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return rolls.isEmpty() ? super.nextInt(bound) : rolls.poll();
            }
        };
        // The textures load on the asset manager's own thread, so this waits in real time.
        long end = System.currentTimeMillis() + 20000;
        // If the menu does not arrive within 20 s, the loop ends anyway and the cast below throws
        // ClassCastException.
        while (!(game.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
            game.render();
        }
        frames(1);
        return (MenuScreen) game.getScreen();
    }

    /**
     * Opens a match through the setup dialog with the given first player and board style.
     */
    static SnakesScreen match(int users, int cpus, int first, int style) {
        MenuScreen menu = start();
        tap(menu.menuGroup, "start");
        tap(menu.setupGroup, "u" + users);
        tap(menu.setupGroup, "s" + (cpus + 1));
        // These three values feed the next three bounded nextInt calls made once play is tapped,
        // in order: 0, then the first player, then the board style.
        rolls.add(0);
        rolls.add(first);
        rolls.add(style);
        tap(menu.setupGroup, "play");
        return (SnakesScreen) game.getScreen();
    }

    /**
     * Queues dice values for the rolls to come.
     */
    static void dice(int... values) {
        for (int value : values) {
            // Each face is queued one lower, as a zero-based nextInt result, so dice(6) queues 5.
            rolls.add(value - 1);
        }
    }

    /**
     * A human's tap on the dice, and time for the roll and the move.
     */
    static void roll(SnakesScreen screen) {
        tap(screen.boardGroup, "animation");
        // Three seconds gives the roll and the move time to finish, and any CPU turn that follows
        // also plays out within them.
        frames(3);
    }

    /**
     * Puts the pawn on the board at the given cell, as if it had entered and moved there.
     */
    static UserImage place(UserImage pawn, int index) {
        // Only the fields change; the actor is not moved, so its drawn position updates when the
        // game next repositions it.
        pawn.started = true;
        pawn.index = index;
        return pawn;
    }

    /**
     * The group's label that shows the text, or null.
     */
    static Label label(Group group, String text) {
        // Searches direct children only; labels nested in subgroups are not found.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return (Label) actor;
            }
        }
        return null;
    }

    static void frames(float seconds) {
        // Renders seconds times 30 frames, rounded up: 1.5 gives 45 and 3 gives 90.
        for (int i = 0; i < seconds * 30; i++) {
            game.render();
        }
    }

    /**
     * Taps the middle of the actor and lets a second and a half pass.
     */
    static void tap(Actor actor) {
        // Maps the actor's centre to stage and then to screen coordinates, where y points down,
        // because the input processor expects raw screen touches.
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
        frames(1.5f);
    }

    static void tap(Group group, String name) {
        // A missing name leaves findActor returning null, and tap then fails with a
        // NullPointerException.
        tap(group.findActor(name));
    }

    static void key(int keycode) {
        input.keyDown(keycode);
        input.keyUp(keycode);
        frames(1);
    }
}
