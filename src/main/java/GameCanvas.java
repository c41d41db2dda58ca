/*
 * Runs a side-scrolling MIDP game on a single Canvas. A worker thread, started in the constructor,
 * steps the game every 100 ms according to the static mode value and then requests a repaint.
 * paint draws the screen for that same mode, and keyPressed and keyReleased move between modes or
 * set the player's movement flags. During play each step scrolls the background strip offsets held
 * in Shared, spawns waves into the enemies and pickups vectors, moves everything and tests
 * collisions against the GameState box. The paint helpers read the same vectors and fields, and
 * two of them also switch mode when the score reaches 9 or lives run out, so mode is written from
 * the worker thread, the paint callback and the key callbacks.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Used only to call notifyDestroyed from the exit entries of both menus. It is assigned after
     * the worker thread has started.
     */
    private MIDlet midlet;
    /**
     * Worker thread that executes run(). Its loop has no exit, so it keeps stepping for as long as
     * the application lives.
     */
    public Thread thread;
    /**
     * Current stage, from 1 to 5, shared statically. It selects the tile image, the strip layout
     * and wrap distances, and whether clearing leads to the next stage or to the final pass
     * screen. Any key in mode 10 increments it, and any key in modes 6 or 7 sets it back to 1.
     */
    public static byte stage = (byte) 1;
    /**
     * Player data: the collision box (posY, posX, boxWidth, boxHeight), lives, score and a
     * sub-mode. It is created in initGameState and reset again at every stage setup in mode 4.
     */
    public GameState state;
    /**
     * Counts painted frames while energy is at or below zero, capped at 30. drawMissionTitle uses
     * it to flash the stage title. Mode 4 sets it back to 0.
     */
    public int missionTimer = (int) 0;
    /**
     * Wave clock for spawnWave. It advances by one when a wave case fires, or by one per tick
     * while the enemies list is empty. Once it passes 160, checkGameOver ends the game.
     */
    public int stepCounter = (int) 0;
    /**
     * Holds Monster objects. Every method that walks this list casts its elements to Monster, so
     * nothing else may be added to it.
     */
    public Vector enemies;
    /**
     * Holds LevelConfig shots created by updateEnemies. checkPlayerHits reads their kind to decide
     * the damage.
     */
    public Vector enemyShots;
    /**
     * Holds LevelConfig shots that checkShotHits tests against enemies. No method in this class
     * adds to it.
     */
    public Vector playerShots;
    /**
     * Holds Wanderer objects. Only those of kind 1 are drawn by drawFlames, and only those of a
     * non-zero kind raise the score.
     */
    public Vector pickups;
    /**
     * Width of one background strip image. scrollBackground rewrites it on every tick: 278 for
     * stage 1, 125 for stages 2 and 3, and 240 for stages 4 and 5.
     */
    public int tileWidth = (int) 0;
    /**
     * drawMissionTitle compares it with zero. Mode 4 sets it to 90 on every stage setup,
     * overriding this starting value.
     */
    public int energy = (int) 85;
    /**
     * Delay counter for mode 14. It rises by 10 per tick, so the switch to nextMode happens after
     * 12 ticks, roughly 1.2 seconds.
     */
    public int transitionTimer = (int) 0;
    /**
     * Screen and flow state, shared statically by all threads. The code uses -1 splash, 1 second
     * wait, 2 main menu, 3 pause menu, 4 stage setup, 5 play, 6 final pass screen, 7 lose screen,
     * 8 help, 9 storyPages, 10 stage clear, 12 paused, and 14 timed transition to nextMode.
     */
    public static byte mode = (byte) -1;
    /**
     * Mode to enter when the mode 14 delay ends. The pause menu sets it before switching to 14.
     */
    public static byte nextMode = (byte) 0;
    /**
     * Strip of digit images. drawHud picks digit n at horizontal offset n * 12.
     */
    public Image numberImage;
    public Image flameImage;
    /**
     * Static, unlike the other images. loadStageImages fills it once, on the first call.
     */
    public static Image playerImage;
    public Image fireImage;
    public Image helpImage;
    public Image heroImage;
    public Image passImage;
    public Image loseImage;
    public Image introImage;
    public Image splashImage;
    /**
     * Background image for the current stage. loadStageImages drops it and loads it again on each
     * call.
     */
    public Image tileImage;
    public Image menuImage;
    public Image roleImage;
    /**
     * Holds the menu labels as image regions. drawMainMenu and drawPauseMenu cut these regions out
     * with drawSprite.
     */
    public Image fontImage;
    /**
     * Lets run() record the splash start time only on the first pass through mode -1.
     */
    public boolean firstSplashFrame = true;
    /**
     * Cleared on the first pass through mode 1 and never set again, so the 1.5 second wait in mode
     * 1 is timed from the first entry.
     */
    public boolean firstStageFrame = true;
    private long splashStartTime = 0;
    private long splashNow = 0;
    private long stageStartTime = 0;
    private long stageNow = 0;
    /**
     * Remembers which menu opened help or storyPages: 0 for the main menu, 1 for the pause menu.
     * The -7 key in modes 8 and 9 returns to the matching menu.
     */
    public int menuOrigin = (int) 0;
    /**
     * Static counter shared by both menus. It rises once per paint of the selected item, and its
     * parity alternates between two arrow spacings, which makes the arrows appear to blink.
     */
    public static int blinkTick;
    /**
     * Painted-frame counter for drawStory. Its parity alternates the spacing of the page footer.
     */
    public int blinkCounter;
    /**
     * Loop count for each wave. Every pass adds four monsters, so one wave adds 4 × 20 = 80
     * monsters.
     */
    public int spawnCount = (int) 20;
    public MusicPlayer sound;
    /**
     * Page shown by drawStory. It is set to 0 when help or storyPages is entered or left.
     */
    public int pageIndex = (int) 0;
    /**
     * Each inner array is one page of lines. drawStory centres them at x 120, spaced 30 pixels
     * apart.
     */
    public String[][] storyPages = new String[][]{{"Playdeck is a profe", "ssional company which ", "deals in mobile games ", "and other mobile produc", "ts, you can find the game", "here which can make your ", "game experice much more", "wonderful,each game is ", "selected carefully our "}, {"professional staffs in", " order to make you sat", "isfied. If youhave any ", "question,please login ", "www.playdeck.example to ", "find the answers or email", "support@playdeck.example", "we will be always there  ", "and waiting for you!"}, {"", "Published by Brightforge", "", "Mail:contact@", "brightforge.example", "QQ:100000000"}};
    /**
     * Its length is the bound that keyPressed uses for pageIndex in both modes 8 and 9.
     */
    public String[][] helpPages = new String[][]{{"In the game", "Key 2/Up Key: Fly  upward", "Key 4/Left Key:Fly  ", "leftward", "Key 6/Right Key: Fly  ", "rightwards", "Key 8/Down Key: Fly  ", "downwards", "Key 5: Attack"}, {"Key 1: Strengthen cannon", "Press key 3: Select skill", "Loosen key 3: Use skill", "Left Soft Key: menu", "Right Soft Key:", "Pause/Continue ", "In the mune ", "Left Soft Key:Confirm ", "Right Soft Key:Back"}, {"", "Navigation Up Key:  ", "Select upwards", "Navigation Down Key:", "Select downwards", "Navigation Left Key: ", "Turn the page forwards", "Navigation Right Key: ", "Turn the page backwards"}};
    /**
     * In this class only its length is read, for clamping and for the drawing loop. The visible
     * labels come from fontImage regions in drawMainMenu.
     */
    public String[] mainMenuItems = new String[]{"\u5f00\u59cb\u6e38\u620f", "\u5e2e  \u52a9", "\u5173  \u4e8e", "\u9000  \u51fa"};
    /**
     * Selected main menu entry, clamped to the range 0 to 3.
     */
    public int mainMenuIndex = (int) 0;
    /**
     * Same role as mainMenuItems, for the pause menu: only its length is read here.
     */
    public String[] pauseMenuItems = new String[]{"\u56de\u5230\u6e38\u620f", "\u5e2e  \u52a9", "\u56de\u4e3b\u83dc\u5355", "\u9000  \u51fa"};
    public int pauseMenuIndex = (int) 0;
    /**
     * Assigned again on every paint.
     */
    public Font font;
    /**
     * Shared by all kind-1 pickups. The flame frame is animCounter / animSpeed, and the counter
     * wraps after 24 (animSpeed × 4) increments.
     */
    public int animCounter = (int) 0;
    public int animSpeed = (int) 6;

    /**
     * Builds the canvas and starts the loop. Core images load first, then the sound player and the
     * four lists are created, then the thread starts, and only after that are the midlet and state
     * assigned.
     */
    public GameCanvas(presidentMidlet midlet) {
        try {
            // A failure here or in loadCoreImages is printed and construction continues, so the
            // fields it was meant to fill can stay null.
            setFullScreenMode(true);
            loadCoreImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sound = new MusicPlayer();
        enemies = new Vector();
        enemyShots = new Vector();
        playerShots = new Vector();
        pickups = new Vector();
        // The thread starts before midlet and state are set. Its first modes, -1 and 1, touch
        // neither of them.
        thread = new Thread(this);
        thread.start();
        this.midlet = midlet;
        Display.getDisplay(midlet);
        // Creates state and resets it, so mode 4 later finds an existing GameState to reset again.
        initGameState();
        // loadStageImages loads help only when this field is still null, so this early load is not
        // repeated.
        helpImage = loadImage("help");
    }

    /**
     * Called by the platform when the canvas is shown again. If play was running, it clears the
     * state fields phase, tick, step and active, and parks the game in mode 12 until -7 resumes
     * it.
     */
    public final void showNotify() {
        if (mode == ((byte) 5)) {
            state.phase = (byte) 0;
            state.tick = (int) 1;
            state.step = (byte) 0;
            state.active = false;
            mode = (byte) 12;
        }
    }

    /**
     * Never returns. Each pass runs at most one mode case, then sleeps 100 ms and requests a
     * repaint. paint runs later on the UI thread, so drawing and stepping overlap in time.
     */
    public final void run() {
        while (true) {
            switch (mode) {
                // Splash: stays until 1500 ms have passed since the first pass, then moves to mode
                // 1.
                case (byte) -1:
                    if (firstSplashFrame) {
                        firstSplashFrame = false;
                        splashStartTime = System.currentTimeMillis();
                    }
                    splashNow = System.currentTimeMillis();
                    if (splashNow - splashStartTime > 1500) {
                        mode = (byte) 1;
                        // Drops the splash image so the collector can free it. It then loads the
                        // shared images and the tile for stage, which is still 1 at this point.
                        splashImage = null;
                        loadStageImages(1);
                        System.gc();
                        break;
                    }
                    break;
                // Second timed wait of 1.5 s. It can only be measured once, because
                // firstStageFrame is never set back to true.
                case (byte) 1:
                    if (firstStageFrame) {
                        firstStageFrame = false;
                        stageStartTime = System.currentTimeMillis();
                    }
                    stageNow = System.currentTimeMillis();
                    if (stageNow - stageStartTime > 1500) {
                        mode = (byte) 2;
                        System.gc();
                        break;
                    }
                    break;
                // Stage setup, reached from the main menu or from mode 10. It empties all four
                // lists, zeroes the counters, places the background strips and resets the player
                // before switching to play.
                case (byte) 4:
                    // The tile image that gets loaded follows the static stage field.
                    loadStageImages(1);
                    enemies.removeAllElements();
                    enemyShots.removeAllElements();
                    playerShots.removeAllElements();
                    pickups.removeAllElements();
                    missionTimer = 0;
                    stepCounter = 0;
                    // This value keeps drawMissionTitle from counting until energy drops to zero.
                    energy = 90;
                    // Clears the Shared values that enemy drawing and the type 4 and type 11 hit
                    // areas add to their y positions.
                    Shared.pendingAction = (int) 0;
                    Shared.actionTimer = (int) 0;
                    Shared.onPlatform = false;
                    // Shared.firstStripX, secondStripX and thirdStripX hold the x offsets of the
                    // background strips. The start values space the strips one strip width apart:
                    // 0 and 556 for the 2 x 278 strips of stage 1, 0, 125 and 250 for the three
                    // 125-wide strips of stages 2 and 3, and 0 and 480 for the 2 x 240 strips of
                    // stages 4 and 5.
                    if (stage == ((byte) 1)) {
                        Shared.firstStripX = 0;
                        Shared.secondStripX = 556;
                    }
                    if (stage == 2) {
                        Shared.firstStripX = 0;
                        Shared.secondStripX = 125;
                        Shared.thirdStripX = 250;
                    }
                    if (stage == 3) {
                        Shared.firstStripX = 0;
                        Shared.secondStripX = 125;
                        Shared.thirdStripX = 250;
                    }
                    if (stage == 4) {
                        Shared.firstStripX = 0;
                        Shared.secondStripX = 480;
                    }
                    if (stage == 5) {
                        Shared.firstStripX = 0;
                        Shared.secondStripX = 480;
                    }
                    // The player's lives, score and box come back to the values set by
                    // GameState.reset, so clearing a stage does not carry them into the next.
                    state.reset();
                    mode = (byte) 5;
                    break;
                // One play step. Collisions are tested after everything has moved, so they use
                // this tick's positions. paint runs the end-of-game checks separately.
                case (byte) 5:
                    scrollBackground();
                    spawnWave();
                    updateEnemies();
                    updatePickups();
                    state.update();
                    checkCollisions();
                    break;
                // Timed transition: 12 ticks of 10 reach 120, then nextMode is applied and the
                // timer is zeroed for the next use.
                case (byte) 14:
                    transitionTimer += 10;
                    if (transitionTimer >= 120) {
                        mode = nextMode;
                        transitionTimer = 0;
                        break;
                    }
                    break;
            }
            // An exception from sleep skips the repaint for this pass only; the loop carries on.
            try {
                Thread.sleep(100);
                repaint();
            } catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Moves every pickup and handles at most one touch or expiry per tick, because both removals
     * return immediately. The pickups after the removed one are not moved on that tick.
     */
    public final void updatePickups() {
        if (this.pickups.size() != 0) {
            for (int i = 0; i < this.pickups.size(); i++) {
                ((Wanderer) this.pickups.elementAt(i)).move();
                // The pickup box is enlarged to y + 5, width + 15 and height + 10. The player
                // position is passed as posY and then posX, the same order drawPlayer uses for x
                // and y. Touches are ignored while the player is in mode 3.
                if (state.overlaps(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y + 5, ((Wanderer) this.pickups.elementAt(i)).width + 15, ((Wanderer) this.pickups.elementAt(i)).height + 10, state.posY, state.posX, state.boxWidth, state.boxHeight) && state.mode != 3) {
                    // Only pickups of a non-zero kind add to the score. Any pickup that is touched
                    // is removed either way.
                    if (((Wanderer) this.pickups.elementAt(i)).kind != 0) {
                        state.score++;
                        // The score stops at 9. That value is exactly what checkStageClear looks
                        // for, and also the last digit drawHud can show.
                        if (state.score > 9) {
                            state.score = 9;
                        }
                    }
                    this.pickups.removeElementAt(i);
                    return;
                }
                // Expiry. A pickup whose ticks count passes 100 is dropped without scoring.
                if (((Wanderer) this.pickups.elementAt(i)).ticks > 100) {
                    this.pickups.removeElementAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Damage to the player is settled before player shots are tested against enemies.
     */
    public final void checkCollisions() {
        checkPlayerHits();
        checkShotHits();
    }

    /**
     * Three passes over the lists: enemy bodies, the special hit areas of enemy types 4 and 11,
     * and enemy shots. Each hit puts the player into mode 2 with timer 0, and drawPlayer turns
     * that into an 8-tick hurt animation.
     */
    public final void checkPlayerHits() {
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                // The enemy box is made 20 shorter and the player box 10 shorter before the
                // overlap test.
                if (state.overlaps(((Monster) enemies.elementAt(i)).x, ((Monster) enemies.elementAt(i)).y, ((Monster) enemies.elementAt(i)).width, ((Monster) enemies.elementAt(i)).height - 20, state.posY, state.posX, state.boxWidth, state.boxHeight - 10)) {
                    // Only enemy types 0 and 5 hurt by contact, and only while the player is in
                    // mode 0 and unusedFlag is false. Each hit costs one life, and no further
                    // contact damage is taken until drawPlayer returns the player to mode 0.
                    switch (((Monster) enemies.elementAt(i)).type) {
                        case (byte) 0:
                            if (!(state.mode != (byte) 0 || state.mode == ((byte) 4) || state.unusedFlag)) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives--;
                                break;
                            }
                        case (byte) 5:
                            if (!(state.mode != (byte) 0 || state.mode == ((byte) 4) || state.unusedFlag)) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives--;
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
        }
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                // A type 4 enemy in state 1 with hitCount 4 has a 30 by 20 area starting 40 pixels
                // to its left, shifted down by Shared.actionTimer. Touching it while the player is
                // in mode 0 costs 5 lives.
                if (((Monster) enemies.elementAt(i)).state == 1 && ((Monster) enemies.elementAt(i)).type == 4 && ((Monster) enemies.elementAt(i)).hitCount == 4 && state.overlaps(((Monster) enemies.elementAt(i)).x - 40, ((Monster) enemies.elementAt(i)).y + Shared.actionTimer, 30, 20, state.posY, state.posX, state.boxWidth, state.boxHeight) && state.mode == 0 && !state.unusedFlag) {
                    state.mode = (byte) 2;
                    state.timer = (int) 0;
                    state.lives -= 5;
                }
                // A type 11 enemy in state 1 at level 0 has a 114 by 26 area that starts 115
                // pixels to its left and 95 pixels plus Shared.actionTimer below its y. Touching
                // it also costs 5 lives.
                if (((Monster) enemies.elementAt(i)).type == 11 && ((Monster) enemies.elementAt(i)).state == 1 && ((Monster) enemies.elementAt(i)).level == 0 && state.overlaps(((Monster) enemies.elementAt(i)).x - 115, ((Monster) enemies.elementAt(i)).y + Shared.actionTimer + 95, 114, 26, state.posY, state.posX, state.boxWidth, state.boxHeight) && state.mode == 0 && !state.unusedFlag) {
                    state.mode = (byte) 2;
                    state.timer = (int) 0;
                    state.lives -= 5;
                }
            }
        }
        if (enemyShots.size() != 0) {
            for (int i = 0; i < enemyShots.size(); i++) {
                // A shot's kind sets the damage: kinds 0 and 6 take 5 lives, and kinds 2, 3, 4, 5,
                // 7 and 8 take 8. No damage is taken while the player is already in mode 2 or 4.
                if (state.overlaps(((LevelConfig) enemyShots.elementAt(i)).x, ((LevelConfig) enemyShots.elementAt(i)).y, ((LevelConfig) enemyShots.elementAt(i)).width, ((LevelConfig) enemyShots.elementAt(i)).height, state.posY, state.posX, state.boxWidth, state.boxHeight) && !state.unusedFlag) {
                    switch (((LevelConfig) enemyShots.elementAt(i)).kind) {
                        case (byte) 0:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 5;
                                break;
                            }
                        case (byte) 2:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        case (byte) 3:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        case (byte) 4:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        case (byte) 5:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        case (byte) 6:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 5;
                                break;
                            }
                        case (byte) 7:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        case (byte) 8:
                            if (!(state.mode == ((byte) 2) || state.mode == ((byte) 4))) {
                                state.mode = (byte) 2;
                                state.timer = (int) 0;
                                state.lives -= 8;
                                break;
                            }
                        default:
                            break;
                    }
                    // After contact, shots of kinds 1 to 7 are removed. Shots of kind 0 and of
                    // kind 8 or higher stay in the list.
                    if (((LevelConfig) enemyShots.elementAt(i)).kind < 8) {
                        if (((LevelConfig) enemyShots.elementAt(i)).kind != 0) {
                            enemyShots.removeElementAt(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests each player shot against enemies in state 0 or 1. A hit damages the enemy, removes the
     * shot and resets the enemy's hitCount to 0.
     */
    public final void checkShotHits() {
        if (!(playerShots.size() == 0 || enemies.size() == 0)) {
            for (int i = 0; i < playerShots.size(); i++) {
                int j = 0;
                while (j < enemies.size()) {
                    // Both boxes are moved up by 20 and made 20 shorter before the test. Enemies
                    // in other states, or that do not overlap, are skipped by advancing j.
                    if ((((Monster) enemies.elementAt(j)).state != 0 && ((Monster) enemies.elementAt(j)).state != 1) || !state.overlaps(((LevelConfig) playerShots.elementAt(i)).x, ((LevelConfig) playerShots.elementAt(i)).y - 20, ((LevelConfig) playerShots.elementAt(i)).width, ((LevelConfig) playerShots.elementAt(i)).height - 20, ((Monster) enemies.elementAt(j)).x, ((Monster) enemies.elementAt(j)).y - 20, ((Monster) enemies.elementAt(j)).width, ((Monster) enemies.elementAt(j)).height - 20)) {
                        j++;
                    } else {
                        // Shot kind 1 takes 2 off health, and every other kind takes 10.
                        if (((LevelConfig) playerShots.elementAt(i)).kind == 1) {
                            ((Monster) enemies.elementAt(j)).health -= 2;
                        } else {
                            ((Monster) enemies.elementAt(j)).health -= 10;
                        }
                        // The shot no longer exists after this, so the inner loop must stop. The
                        // break makes the outer loop go on to the next shot.
                        playerShots.removeElementAt(i);
                        ((Monster) enemies.elementAt(j)).hitCount = 0;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves every enemy, lets enemies in state 1 fire according to their type, and removes enemies
     * that have passed x = -30.
     */
    public final void updateEnemies() {
        if (enemies != null) {
            for (int i = 0; i < enemies.size(); i++) {
                ((Monster) enemies.elementAt(i)).move(state.posY, state.posX, state.boxWidth, state.boxHeight);
                if (((Monster) enemies.elementAt(i)).type != ((byte) 0) && ((Monster) enemies.elementAt(i)).state == (byte) 1) {
                    // Type 1 fires a kind 0 shot on every tick while its cooldown is above 2, and
                    // type 2 fires kind 7 on every tick. Types 3 and 12 fire only when cooldown is
                    // exactly 16 or 4. Types 10 and 11 choose by level. Each new shot also
                    // receives the player's posY and posX.
                    switch (((Monster) enemies.elementAt(i)).type) {
                        case (byte) 1:
                            if (((Monster) enemies.elementAt(i)).cooldown > 2) {
                                enemyShots.addElement(new LevelConfig(0, ((Monster) enemies.elementAt(i)).x, ((Monster) enemies.elementAt(i)).y, state.posY, state.posX));
                            }
                            break;
                        case (byte) 2:
                            enemyShots.addElement(new LevelConfig(7, ((Monster) enemies.elementAt(i)).x - 30, ((Monster) enemies.elementAt(i)).y + Shared.actionTimer, state.posY, state.posX));
                            break;
                        case (byte) 3:
                            if (((Monster) enemies.elementAt(i)).cooldown == 16) {
                                enemyShots.addElement(new LevelConfig(6, ((Monster) enemies.elementAt(i)).x - 20, ((Monster) enemies.elementAt(i)).y + 10, state.posY, state.posX));
                            }
                            break;
                        case (byte) 10:
                            if (((Monster) enemies.elementAt(i)).level == (byte) 0) {
                                if (((Monster) enemies.elementAt(i)).cooldown == 1) {
                                    // At cooldown 1, a level 0 type 10 enemy releases three kind 2
                                    // shots at fixed offsets above it: (-40, -70), (0, -250) and
                                    // (+35, -180).
                                    enemyShots.addElement(new LevelConfig(2, ((Monster) enemies.elementAt(i)).x - 40, ((Monster) enemies.elementAt(i)).y - 70, state.posY, state.posX));
                                    enemyShots.addElement(new LevelConfig(2, ((Monster) enemies.elementAt(i)).x, ((Monster) enemies.elementAt(i)).y - 250, state.posY, state.posX));
                                    enemyShots.addElement(new LevelConfig(2, ((Monster) enemies.elementAt(i)).x + 35, ((Monster) enemies.elementAt(i)).y - 180, state.posY, state.posX));
                                }
                            } else if (((Monster) enemies.elementAt(i)).level == (byte) 1) {
                                // At level 1, a type 10 enemy fires a kind 5 shot on every tick
                                // from 20 pixels to its left and 20 below.
                                enemyShots.addElement(new LevelConfig(5, ((Monster) enemies.elementAt(i)).x - 20, ((Monster) enemies.elementAt(i)).y + 20, state.posY, state.posX));
                            }
                            break;
                        case (byte) 11:
                            if (((Monster) enemies.elementAt(i)).level == (byte) 1) {
                                enemyShots.addElement(new LevelConfig(6, ((Monster) enemies.elementAt(i)).x + 5, ((Monster) enemies.elementAt(i)).y + 63, state.posY, state.posX));
                            }
                            break;
                        case (byte) 12:
                            if (((Monster) enemies.elementAt(i)).cooldown == 4) {
                                enemyShots.addElement(new LevelConfig(8, ((Monster) enemies.elementAt(i)).x - 35, ((Monster) enemies.elementAt(i)).y + 10, state.posY, state.posX));
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Enemies that have passed x = -30 are removed. An empty list is what lets
                // stepCounter run on toward the next wave.
                if (((Monster) enemies.elementAt(i)).x < -30) {
                    enemies.removeElementAt(i);
                }
            }
        }
    }

    /**
     * All five stages follow the same wave schedule, driven by stepCounter. A wave adds 80
     * monsters and one kind-1 pickup.
     */
    public final void spawnWave() {
        switch (stage) {
            case (byte) 1:
            case (byte) 2:
            case (byte) 3:
            case 4:
            case 5:
                // Waves start when stepCounter reaches 10, 20, 30, 40, 50, 55, 60, 75, 80, 90, 100
                // and 105. Between waves the counter only moves while the field is empty.
                switch (stepCounter) {
                    case 10:
                        // Every monster is type 0, with x between 180 and 1680 and y between 5 and
                        // 290. Most of them start beyond the 240-pixel screen width.
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        // One kind-1 pickup per wave at a fixed spot. Collecting nine of them
                        // reaches the score that clears the stage.
                        this.pickups.addElement(new Wanderer(1, 190, 30));
                        // Required: the list is no longer empty, so without this increment
                        // stepCounter would stay on the same value and the wave would spawn again
                        // on every tick.
                        stepCounter++;
                        break;
                    case 20:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 210, 25));
                        stepCounter++;
                        break;
                    case 30:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 70));
                        stepCounter++;
                        break;
                    case 40:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 10));
                        stepCounter++;
                        break;
                    case 50:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 120));
                        stepCounter++;
                        break;
                    case 55:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 240));
                        stepCounter++;
                        break;
                    case 60:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 150));
                        stepCounter++;
                        break;
                    case 75:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 325, 30));
                        stepCounter++;
                        break;
                    case 80:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 110));
                        stepCounter++;
                        break;
                    case 90:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 95));
                        stepCounter++;
                        break;
                    case 100:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 45));
                        stepCounter++;
                        break;
                    case 105:
                        for (int j = 0; j < spawnCount; j++) {
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                            enemies.addElement(new Monster((byte) 0, Monster.randomInt(180, 1680), Monster.randomInt(5, 290), 0, 0));
                        }
                        this.pickups.addElement(new Wanderer(1, 190, 30));
                        stepCounter++;
                        break;
                }
                // Advances the clock only while no enemies remain. For example, after the wave at
                // 105 clears, the counter climbs from 106 and reaches 161 after 55 empty ticks, at
                // which point checkGameOver switches to the lose screen.
                if (enemies.size() == 0) {
                    stepCounter++;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Moves every strip offset 4 pixels left per tick and wraps them per stage. The offsets are
     * kept in Shared, and drawBackground reads them.
     */
    public final void scrollBackground() {
        // All three offsets move on every stage, but paintScreen draws thirdStripX only for stages
        // 2 and 3.
        Shared.firstStripX -= 4;
        Shared.secondStripX -= 4;
        Shared.thirdStripX -= 4;
        // wrap each background strip around once it has scrolled off the left edge
        switch (stage) {
            // Stage 1 strips are 556 wide: the tile plus its mirrored copy. Example: firstStripX
            // starts at 0, reaches -556 after 139 ticks and jumps by 1112 to 556, which is just
            // behind secondStripX, now at 0.
            case (byte) 1:
                tileWidth = 278;
                if (Shared.firstStripX <= (-(2 * tileWidth))) {
                    Shared.firstStripX += 1112;
                }
                if (Shared.secondStripX > (-(2 * tileWidth))) {
                    return;
                }
                Shared.secondStripX += 1112;
                return;
            // Three 125-wide strips cover 375 pixels. A strip that reaches -125 moves ahead by 375
            // to 250, right after the other two.
            case (byte) 2:
                tileWidth = 125;
                if (Shared.firstStripX <= (-tileWidth)) {
                    Shared.firstStripX += 375;
                }
                if (Shared.secondStripX <= (-tileWidth)) {
                    Shared.secondStripX += 375;
                }
                if (Shared.thirdStripX <= (-tileWidth)) {
                    Shared.thirdStripX += 375;
                    return;
                }
                return;
            case (byte) 3:
                tileWidth = 125;
                if (Shared.firstStripX <= (-tileWidth)) {
                    Shared.firstStripX += 375;
                }
                if (Shared.secondStripX <= (-tileWidth)) {
                    Shared.secondStripX += 375;
                }
                if (Shared.thirdStripX <= (-tileWidth)) {
                    Shared.thirdStripX += 375;
                    return;
                }
                return;
            // Strips are 480 wide: a 240 tile plus its mirror. A strip reaching -480 jumps by 960
            // to 480, behind the other strip.
            case 4:
                tileWidth = 240;
                if (Shared.firstStripX <= (-(2 * tileWidth))) {
                    Shared.firstStripX += 960;
                }
                if (Shared.secondStripX > (-(2 * tileWidth))) {
                    return;
                }
                Shared.secondStripX += 960;
                return;
            case 5:
                tileWidth = 240;
                if (Shared.firstStripX <= (-(2 * tileWidth))) {
                    Shared.firstStripX += 960;
                }
                if (Shared.secondStripX <= (-(2 * tileWidth))) {
                    Shared.secondStripX += 960;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Called by the platform after repaint. Sets the small bold system font and hands drawing to
     * paintScreen.
     */
    public final void paint(Graphics g) {
        // Font is fetched on every paint.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        paintScreen(g);
    }

    /**
     * Handles key presses for the current mode. Digit keys arrive as their character codes (50 is
     * '2', 53 is '5', 54 is '6', 56 is '8'), and negative codes are handled alongside them in the
     * same cases.
     */
    public final void keyPressed(int keyCode) {
        switch (mode) {
            // Main menu. -6, -5 and 53 confirm the selected entry. -4, -2 and 56 move the
            // selection down, and -3, -1 and 50 move it up.
            case (byte) 2:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Entry 0 starts stage setup. Entry 1 opens help, entry 2 opens the
                        // storyPages screen, both marked as coming from the main menu, and entry 3
                        // ends the application.
                        switch (mainMenuIndex) {
                            case (byte) 0:
                                mode = (byte) 4;
                                return;
                            case (byte) 1:
                                mode = (byte) 8;
                                menuOrigin = 0;
                                pageIndex = 0;
                                return;
                            case (byte) 2:
                                mode = (byte) 9;
                                menuOrigin = 0;
                                return;
                            case (byte) 3:
                                midlet.notifyDestroyed();
                                return;
                            default:
                                return;
                        }
                    case -4:
                    case -2:
                    case 56:
                        // The selection is clamped at both ends and does not wrap around.
                        mainMenuIndex++;
                        if (mainMenuIndex > mainMenuItems.length - 1) {
                            mainMenuIndex = mainMenuItems.length - 1;
                            return;
                        }
                        return;
                    case -3:
                    case -1:
                    case 50:
                        mainMenuIndex--;
                        if (mainMenuIndex < 0) {
                            mainMenuIndex = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Pause menu. Every choice except exit passes through the 12-tick mode 14 delay, and
            // resuming play restarts the music.
            case (byte) 3:
                switch (keyCode) {
                    case -6:
                    case -5:
                        switch (pauseMenuIndex) {
                            case (byte) 0:
                                mode = (byte) 14;
                                nextMode = (byte) 5;
                                sound.play();
                                return;
                            case (byte) 1:
                                mode = (byte) 14;
                                nextMode = (byte) 8;
                                // Marks help as opened from the pause menu, so -7 in help returns
                                // there.
                                menuOrigin = 1;
                                pageIndex = 0;
                                return;
                            case (byte) 2:
                                mode = (byte) 14;
                                nextMode = (byte) 2;
                                menuOrigin = 0;
                                return;
                            case (byte) 3:
                                midlet.notifyDestroyed();
                                return;
                            default:
                                return;
                        }
                    case -4:
                    case -2:
                    case 56:
                        pauseMenuIndex++;
                        if (pauseMenuIndex > pauseMenuItems.length - 1) {
                            pauseMenuIndex = pauseMenuItems.length - 1;
                            return;
                        }
                        return;
                    case -3:
                    case -1:
                    case 50:
                        pauseMenuIndex--;
                        if (pauseMenuIndex < 0) {
                            pauseMenuIndex = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // During play, -7 pauses into mode 12 and -6 opens the pause menu; both stop the
            // sound. The direction keys set movement flags only while the player is in mode 0 or
            // 2.
            case (byte) 5:
                switch (keyCode) {
                    case -7:
                        mode = (byte) 12;
                        sound.stop();
                        return;
                    case -6:
                        mode = (byte) 3;
                        sound.stop();
                        return;
                    case -4:
                    case 54:
                        switch (state.mode) {
                            case (byte) 0:
                                state.movingDown = true;
                                return;
                            case (byte) 2:
                                state.movingDown = true;
                                return;
                            default:
                                return;
                        }
                    case -3:
                    case 52:
                        switch (state.mode) {
                            case (byte) 0:
                                state.movingUp = true;
                                return;
                            case (byte) 2:
                                state.movingUp = true;
                                return;
                            default:
                                return;
                        }
                    case -2:
                    case 56:
                        switch (state.mode) {
                            case (byte) 0:
                                state.movingRight = true;
                                return;
                            case (byte) 2:
                                state.movingRight = true;
                                return;
                            default:
                                return;
                        }
                    case -1:
                    case 50:
                        switch (state.mode) {
                            case (byte) 0:
                                state.movingLeft = true;
                                return;
                            case (byte) 2:
                                state.movingLeft = true;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            // Any key on the final pass screen or the lose screen returns to the main menu and
            // restarts from stage 1.
            case (byte) 6:
                mode = (byte) 2;
                stage = (byte) 1;
                return;
            case (byte) 7:
                mode = (byte) 2;
                stage = (byte) 1;
                return;
            // Help: -7 returns to the menu recorded in menuOrigin and resets that menu's
            // selection. -4 and -3 step pageIndex forward and back within the bounds derived from
            // helpPages.
            case (byte) 8:
                switch (keyCode) {
                    case -7:
                        if (menuOrigin == 0) {
                            mode = (byte) 2;
                            mainMenuIndex = 0;
                        } else {
                            mode = (byte) 3;
                            pauseMenuIndex = 0;
                        }
                        pageIndex = 0;
                        return;
                    case -4:
                        pageIndex++;
                        if (pageIndex >= helpPages.length - 1) {
                            pageIndex = helpPages.length - 1;
                            return;
                        }
                        return;
                    case -3:
                        pageIndex--;
                        if (pageIndex < 0) {
                            pageIndex = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Same key handling as help, but this screen draws storyPages[pageIndex].
            case (byte) 9:
                switch (keyCode) {
                    case -7:
                        if (menuOrigin == 0) {
                            mode = (byte) 2;
                            mainMenuIndex = 0;
                        } else {
                            mode = (byte) 3;
                            pauseMenuIndex = 0;
                        }
                        pageIndex = 0;
                        return;
                    case -4:
                        pageIndex++;
                        if (pageIndex >= helpPages.length - 1) {
                            pageIndex = helpPages.length - 1;
                            return;
                        }
                        return;
                    case -3:
                        pageIndex--;
                        if (pageIndex < 0) {
                            pageIndex = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Any key on the stage clear screen moves to the next stage and runs its setup in mode
            // 4.
            case (byte) 10:
                mode = (byte) 4;
                stage = (byte) (stage + 1);
                return;
            // Only -7 leaves mode 12: it resumes play and the music. Other keys are ignored.
            case (byte) 12:
                if (keyCode == -7) {
                    mode = (byte) 5;
                    sound.play();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears the movement flag for each released direction key, whatever the player's mode.
     * Releasing key '3' (code 51) sets state.frameTick to 1.
     */
    public final void keyReleased(int keyCode) {
        switch (mode) {
            case (byte) 5:
                switch (keyCode) {
                    case -4:
                    case 54:
                        state.movingDown = false;
                        return;
                    case -3:
                    case 52:
                        state.movingUp = false;
                        return;
                    case -2:
                    case 56:
                        state.movingRight = false;
                        return;
                    case -1:
                    case 50:
                        state.movingLeft = false;
                        return;
                    case 51:
                        state.frameTick = (int) 1;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Reads "/images/" + name + ".png" from the application resources. On failure it prints the
     * name and returns null, and the caller keeps that null.
     */
    public final Image loadImage(String name) {
        Image img;
        try {
            img = Image.createImage("/images/" + name + ".png");
        } catch (Exception e) {
            System.out.println("can not load " + name);
            img = null;
        }
        return img;
    }

    /**
     * Draws only with anchor 17 (TOP | HCENTER) or 20 (TOP | LEFT). Any other anchor draws
     * nothing.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        switch (anchor) {
            case 17:
                g.drawString(text, x, y, 17);
                return;
            case 20:
                g.drawString(text, x, y, 20);
                return;
            default:
                return;
        }
    }

    /**
     * Converts an anchor into a top-left position and always draws with TOP | LEFT. 3 centres the
     * image, 6 centres it vertically at the left, 20 leaves x and y unchanged, and 36 puts the
     * bottom edge on y. Example: a 100 × 50 image with anchor 3 at (120, 160) is drawn at (70,
     * 135). Other anchors draw nothing.
     */
    public final void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        switch (anchor) {
            case 3:
                g.drawImage(img, x - (img.getWidth() >> 1), y - (img.getHeight() >> 1), 20);
                return;
            case 6:
                g.drawImage(img, x, y - (img.getHeight() >> 1), 20);
                return;
            case 20:
                g.drawImage(img, x, y, 20);
                return;
            case 36:
                g.drawImage(img, x, y - img.getHeight(), 20);
                return;
            default:
                return;
        }
    }

    /**
     * Shows one width × height region of a sheet: it clips to the destination rectangle and draws
     * the whole sheet shifted by the region offset. Example: region (36, 0) at destination (151,
     * 8) places the sheet at (115, 8). The clip is then reset to the full 240 × 320 screen.
     */
    public final void drawSprite(Image img, Graphics g, int destX, int destY, int width, int height, int regionX, int regionY) {
        g.setClip(destX, destY, width, height);
        drawImage(g, img, destX - regionX, destY - regionY, 20);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * loadImage already catches its own failures, so this catch is only reached by other
     * exceptions.
     */
    private void loadCoreImages() throws Exception {
        try {
            splashImage = loadImage("sp");
            menuImage = loadImage("caidan");
            fontImage = loadImage("font");
        } catch (Exception e) {
        }
    }

    /**
     * Draws the current mode. In play it also runs the game-over and stage-clear checks, so some
     * mode changes happen on the paint thread.
     */
    public final void paintScreen(Graphics g) {
        switch (mode) {
            case (byte) -2:
                drawImage(g, introImage, 120, 160, 3);
                return;
            case (byte) -1:
                fillScreen(g, 1);
                drawImage(g, splashImage, 120, 160, 3);
                return;
            case (byte) 2:
                // In the main menu the MIDI resource is loaded, set to loop forever and started on
                // every repaint.
                sound.load("/images/1.mid", "audio/midi");
                sound.setLoopCount(-1);
                sound.play();
                fillScreen(g, 1);
                drawMainMenu(g);
                return;
            case (byte) 3:
                sound.stop();
                fillScreen(g, 1);
                drawPauseMenu(g);
                return;
            // Draw order during play: background strips first, then kind-1 pickups, the player,
            // enemies and the HUD, with the mission title on top. Stages 2 and 3 draw three
            // strips; the others draw two.
            case (byte) 5:
                if (stage == 2 || stage == 3) {
                    drawBackground(g, Shared.firstStripX);
                    drawBackground(g, Shared.secondStripX);
                    drawBackground(g, Shared.thirdStripX);
                } else {
                    drawBackground(g, Shared.firstStripX);
                    drawBackground(g, Shared.secondStripX);
                }
                drawFlames(g);
                drawPlayer(g);
                drawEnemies(g);
                drawHud(g);
                drawMissionTitle(g);
                // checkStageClear runs after checkGameOver, so if both conditions hold in the same
                // paint the stage-clear mode is the one that stays.
                checkGameOver(g);
                checkStageClear(g);
                return;
            case (byte) 6:
                sound.stop();
                drawPassScreen(g);
                return;
            case (byte) 7:
                sound.stop();
                drawLoseScreen(g);
                return;
            case (byte) 8:
                drawHelp(g);
                return;
            case (byte) 9:
                drawStory(g);
                return;
            case (byte) 10:
                sound.stop();
                drawStageClear(g);
                return;
            case (byte) 12:
                sound.stop();
                g.drawString("Puse", 115, 115, 17);
                return;
            default:
                return;
        }
    }

    /**
     * The clip is reset first, because drawFlames and the lives loop in drawHud leave a narrow
     * clip set.
     */
    public final void drawLoseScreen(Graphics g) {
        fillScreen(g, 0);
        g.setClip((int) 0, (int) 0, 240, 320);
        g.drawImage(loseImage, 0, 0, 0);
    }

    public final void drawPassScreen(Graphics g) {
        fillScreen(g, 0);
        // 16777215 is 0xFFFFFF, white on the black fill.
        g.setColor(16777215);
        drawText(g, "Pass", 88, 85, 17);
        drawText(g, "Press any key to Menu", 85, 150, 17);
    }

    /**
     * Score is zeroed on every paint while this screen is shown.
     */
    public final void drawStageClear(Graphics g) {
        g.drawImage(passImage, 0, 0, 0);
        state.score = 0;
    }

    /**
     * Animates pickups of kind 1. The shared animCounter advances once per pickup drawn, not
     * once per frame. The clip width shrinks as the strip offset moves left.
     */
    public final void drawFlames(Graphics g) {
        // Walked under the list's lock, so the game thread's removals wait until it is drawn.
        synchronized (this.pickups) {
            if (this.pickups.size() != 0) {
                for (int i = 0; i < this.pickups.size(); i++) {
                    if (((Wanderer) this.pickups.elementAt(i)).kind == 1) {
                        // animCounter / animSpeed picks the frame. Example with animSpeed 6:
                        // animCounter 13 gives frame 2, a 14-pixel clip with the sheet shifted 41
                        // pixels left.
                        switch (animCounter / animSpeed) {
                            case 0:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 21, 23);
                                g.drawImage(flameImage, ((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                                break;
                            case 1:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 18, 23);
                                g.drawImage(flameImage, ((Wanderer) this.pickups.elementAt(i)).x - 22, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                                break;
                            case 2:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 14, 23);
                                g.drawImage(flameImage, ((Wanderer) this.pickups.elementAt(i)).x - 41, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                                break;
                            case 3:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 8, 23);
                                g.drawImage(flameImage, ((Wanderer) this.pickups.elementAt(i)).x - 56, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                                break;
                            case 4:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 14, 23);
                                g.drawRegion(flameImage, 0, 0, 14, 23, 2, ((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                            case 5:
                                g.setClip(((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 18, 23);
                                g.drawRegion(flameImage, 0, 0, 18, 23, 2, ((Wanderer) this.pickups.elementAt(i)).x, ((Wanderer) this.pickups.elementAt(i)).y, 0);
                                break;
                            default:
                                break;
                        }
                        animCounter++;
                        if (animCounter > (animSpeed * 4) - 1) {
                            animCounter = 0;
                        }
                    }
                }
            }
        }
    }

    public final void drawEnemies(Graphics g) {
        // Walked under the list's lock, so the game thread's removals wait until it is drawn.
        synchronized (enemies) {
            for (int i = 0; i < enemies.size(); i++) {
                // Drawn only when roughly on screen: x below 240, the right edge (x + width)
                // between 0 and 320, y above 0, and state 0.
                if (((Monster) enemies.elementAt(i)).x < 240 && ((Monster) enemies.elementAt(i)).x + ((Monster) enemies.elementAt(i)).width > 0 && ((Monster) enemies.elementAt(i)).y > 0 && ((Monster) enemies.elementAt(i)).x + ((Monster) enemies.elementAt(i)).width < 320 && ((Monster) enemies.elementAt(i)).state == 0) {
                    // Only type 0 has a sprite: a 24 × 24 region at (78, 25) of roleImage, moved
                    // down by Shared.actionTimer.
                    switch (((Monster) enemies.elementAt(i)).type) {
                        case 0:
                            if (((Monster) enemies.elementAt(i)).cooldown % 2 == 1) {
                                drawSprite(roleImage, g, ((Monster) enemies.elementAt(i)).x, ((Monster) enemies.elementAt(i)).y + Shared.actionTimer, 24, 24, 78, 25);
                                break;
                            } else {
                                drawSprite(roleImage, g, ((Monster) enemies.elementAt(i)).x, ((Monster) enemies.elementAt(i)).y + Shared.actionTimer, 24, 24, 78, 25);
                                break;
                            }
                    }
                }
            }
        }
    }

    /**
     * Draws the score digit, a flame icon, a row of fire tiles along the bottom and one icon per
     * life. Example: score 3 selects the digit region at x 36 of numberImage.
     */
    public final void drawHud(Graphics g) {
        drawSprite(numberImage, g, 151, 8, 12, 12, state.score * 12, 0);
        drawSprite(flameImage, g, 120, 0, 21, 23, 0, 0);
        int i;
        i = 0;
        // 25 tiles, 10 pixels apart, cover x 0 to 249 at y 304. The frame is animFrame / 4, so
        // animFrame values 0 to 15 map to sheet offsets 0, 11, 22 and 33; larger values draw no
        // tiles.
        while (i <= 24) {
            int fireCount = 10 * i;
            switch (state.animFrame / 4) {
                case (byte) 0:
                    drawSprite(fireImage, g, fireCount, 304, 10, 16, 0, 0);
                    break;
                case (byte) 1:
                    drawSprite(fireImage, g, fireCount, 304, 10, 16, 11, 0);
                    break;
                case (byte) 2:
                    drawSprite(fireImage, g, fireCount, 304, 10, 16, 22, 0);
                    break;
                case (byte) 3:
                    drawSprite(fireImage, g, fireCount, 304, 10, 16, 33, 0);
                    break;
                default:
                    break;
            }
            i++;
        }
        // Life icons are 25 pixels apart, each clipped to 21 × 22 with roleImage shifted 71 pixels
        // left. The clip set for the last icon stays in effect.
        for (i = 0; i < state.lives; i++) {
            g.setClip(0 + (i * 25), 0, 21, 22);
            g.drawImage(roleImage, -71 + (i * 25), 0, 0);
        }
    }

    /**
     * A score of 9 clears the stage. Stages 1 to 4 go to the stage clear screen, and stage 5 goes
     * to the final pass screen.
     */
    public final void checkStageClear(Graphics g) {
        switch (stage) {
            case (byte) 1:
            case (byte) 2:
            case (byte) 3:
            case 4:
            case 5:
                if (state.score == 9) {
                    if (stage < 5) {
                        mode = (byte) 10;
                        return;
                    } else {
                        mode = (byte) 6;
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * The game is lost when lives reach zero or below, or when stepCounter has run past 160.
     */
    public final void checkGameOver(Graphics g) {
        if (state.lives <= 0 || stepCounter > 160) {
            mode = (byte) 7;
        }
    }

    /**
     * Example: once energy reaches zero, missionTimer rises by one per paint up to 30. The title
     * is drawn when the value is 1, 5, 9 … 29, giving eight flashes.
     */
    public final void drawMissionTitle(Graphics g) {
        if (energy <= 0) {
            missionTimer++;
            if (missionTimer > 30) {
                missionTimer = 30;
            }
        }
        if (missionTimer > 0 && missionTimer < 30 && missionTimer % 4 == 1) {
            // 255 is 0x0000FF, pure blue.
            g.setColor(255);
            drawText(g, new StringBuffer("Mission ").append(String.valueOf(stage)).append(" ").toString(), 82, 40, 17);
        }
    }

    public final void drawPlayer(Graphics g) {
        // In mode 0 the player is a 28 × 29 region of playerImage that alternates between offsets
        // 0 and 29 as animFrame / 4 changes. Mode 2 draws one of eight heroImage positions chosen
        // by timer % 8, and advances timer each paint.
        switch (state.mode) {
            case (byte) 0:
                switch (state.animFrame / 4) {
                    case (byte) 0:
                        // drawSprite takes x then y, so posY acts as the horizontal position and
                        // posX as the vertical one.
                        drawSprite(playerImage, g, state.posY, state.posX, 28, 29, 0, 0);
                        return;
                    case (byte) 1:
                        drawSprite(playerImage, g, state.posY, state.posX, 28, 29, 29, 0);
                        return;
                    case (byte) 2:
                        drawSprite(playerImage, g, state.posY, state.posX, 28, 29, 0, 0);
                        return;
                    case (byte) 3:
                        drawSprite(playerImage, g, state.posY, state.posX, 28, 29, 29, 0);
                        return;
                    default:
                        return;
                }
            case (byte) 2:
                switch (state.timer % 8) {
                    case 0:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY, state.posX, 0);
                        break;
                    case 1:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY, state.posX + -40, 0);
                        break;
                    case 2:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY, state.posX + -80, 0);
                        break;
                    case 3:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY + 40, state.posX, 0);
                        break;
                    case 4:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY + 40, state.posX + -40, 0);
                        break;
                    case 5:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY + 40, state.posX + -80, 0);
                        break;
                    case 6:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY + 80, state.posX, 0);
                        break;
                    case 7:
                        g.setClip(state.posY, state.posX, 39, 39);
                        g.drawImage(heroImage, state.posY + 80, state.posX + -40, 0);
                        break;
                }
                state.timer++;
                // After 8 ticks the player returns to mode 0. If lives are used up the player goes
                // to mode 3 instead, and updatePickups ignores pickups in that mode.
                if (state.timer >= 8) {
                    state.timer = 0;
                    state.mode = (byte) 0;
                }
                if (state.lives <= 0) {
                    state.mode = (byte) 3;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Fills the 240 × 320 screen: 0 with black, 1 with white (0xFFFFFF), 2 with red (0xFF0000).
     * Any other id keeps the current colour.
     */
    public final void fillScreen(Graphics g, int colorId) {
        switch (colorId) {
            case 0:
                g.setColor(0);
                break;
            case 1:
                g.setColor(16777215);
                break;
            case 2:
                g.setColor(16711680);
                break;
        }
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Gives state an initial reset before any stage has been set up.
     */
    public final void initGameState() {
        state = new GameState();
        state.reset();
    }

    /**
     * Each shared image is loaded once, while its field is still null. The tile image is dropped
     * every time and loaded again to match the static stage field; a stage outside 1 to 5 leaves
     * it null.
     */
    public final void loadStageImages(int stageNum) {
        tileImage = null;
        if (flameImage == null) {
            flameImage = (Image) loadImage("wu");
        }
        if (numberImage == null) {
            numberImage = (Image) loadImage("number");
        }
        if (playerImage == null) {
            playerImage = (Image) loadImage("zj");
        }
        if (fireImage == null) {
            fireImage = (Image) loadImage("fire");
        }
        if (helpImage == null) {
            helpImage = (Image) loadImage("help");
        }
        if (heroImage == null) {
            heroImage = (Image) loadImage("hero");
        }
        if (passImage == null) {
            passImage = (Image) loadImage("pass");
        }
        if (loseImage == null) {
            loseImage = (Image) loadImage("lose");
        }
        if (roleImage == null) {
            roleImage = (Image) loadImage("role");
        }
        if (stage == ((byte) 1)) {
            tileImage = (Image) loadImage("tile1");
        } else if (stage == 2) {
            tileImage = (Image) loadImage("tile2");
        } else if (stage == 3) {
            tileImage = (Image) loadImage("tile3");
        } else if (stage == 4) {
            tileImage = (Image) loadImage("tile4");
        } else if (stage == 5) {
            tileImage = (Image) loadImage("tile5");
        }
        // Prints the stage number to the console.
        System.out.println(new StringBuffer("st:").append(stage).toString());
    }

    /**
     * Black page with white lines, centred at x 120, starting at y 5 and 30 pixels apart. The
     * footer shows "page/total" between arrows.
     */
    public final void drawStory(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        for (int i = 0; i < storyPages[pageIndex].length; i++) {
            g.setColor(16777215);
            drawText(g, storyPages[pageIndex][i], 120, (i * 30) + 5, 17);
        }
        // Its parity alternates two footer spacings from one paint to the next.
        blinkCounter++;
        if (blinkCounter % 2 == 0) {
            drawText(g, new StringBuffer("<<    ").append(String.valueOf(pageIndex + 1)).append("/").append(String.valueOf(storyPages.length)).append("    >>").toString(), 120, 280, 17);
        } else {
            drawText(g, new StringBuffer("<<   ").append(String.valueOf(pageIndex + 1)).append("/").append(String.valueOf(storyPages.length)).append("   >>").toString(), 120, 280, 17);
        }
    }

    /**
     * Draws helpImage over the whole screen; pageIndex does not change what is shown.
     */
    public final void drawHelp(Graphics g) {
        g.setClip((int) 0, (int) 0, 240, 320);
        g.drawImage(helpImage, 0, 0, 0);
    }

    /**
     * Draws the menu background and then only the selected entry. The blinking arrows go at y 260,
     * and the label is a fontImage region chosen by the index, drawn at x 96.
     */
    public final void drawMainMenu(Graphics g) {
        drawImage(g, menuImage, 0, 0, 20);
        g.setColor(0, 0, 0);
        for (int i = 0; i < mainMenuItems.length; i++) {
            if (mainMenuIndex == i) {
                blinkTick++;
                if (blinkTick % 2 == 0) {
                    g.drawString("<<                        >>", 56, 260, 0);
                } else {
                    g.drawString("   <<                    >> ", 56, 260, 0);
                }
                switch (mainMenuIndex) {
                    case (byte) 0:
                        drawSprite(fontImage, g, 96, 260, 55, 15, 0, 12);
                        break;
                    case (byte) 1:
                        drawSprite(fontImage, g, 96, 260, 55, 13, 0, 39);
                        break;
                    case (byte) 2:
                        drawSprite(fontImage, g, 96, 260, 60, 13, 0, 26);
                        break;
                    case (byte) 3:
                        drawSprite(fontImage, g, 96, 260, 55, 15, 0, -2);
                        break;
                }
            }
        }
    }

    /**
     * Uses the same layout as the main menu with different fontImage regions. The colour is not
     * set here, so the arrows use whatever colour is current.
     */
    public final void drawPauseMenu(Graphics g) {
        drawImage(g, menuImage, 0, 0, 20);
        for (int i = 0; i < pauseMenuItems.length; i++) {
            if (pauseMenuIndex == i) {
                blinkTick++;
                if (blinkTick % 2 == 0) {
                    g.drawString("<<                        >>", 56, 260, 0);
                } else {
                    g.drawString("   <<                    >> ", 56, 260, 0);
                }
                switch (pauseMenuIndex) {
                    case (byte) 0:
                        drawSprite(fontImage, g, 80, 260, 85, 15, 0, 65);
                        break;
                    case (byte) 1:
                        drawSprite(fontImage, g, 96, 260, 55, 13, 0, 39);
                        break;
                    case (byte) 2:
                        drawSprite(fontImage, g, 96, 260, 55, 13, 0, 52);
                        break;
                    case (byte) 3:
                        drawSprite(fontImage, g, 96, 260, 55, 15, 0, -1);
                        break;
                }
            }
        }
    }

    /**
     * Draws one strip at offset x. Stages 1, 4 and 5 add a mirrored copy (transform 2,
     * TRANS_MIRROR) immediately to the right, 278 or 240 pixels along. Stages 2 and 3 draw the
     * tile alone.
     */
    public final void drawBackground(Graphics g, int x) {
        switch (stage) {
            case (byte) 1:
                g.drawImage(tileImage, x, 0, 20);
                g.drawRegion(tileImage, 0, 0, 278, 320, 2, 278 + x, 0, 0);
                return;
            case (byte) 2:
                g.drawImage(tileImage, x, 0, 20);
                return;
            case (byte) 3:
                g.drawImage(tileImage, x, 0, 20);
                return;
            case 4:
                g.drawImage(tileImage, x, 0, 20);
                g.drawRegion(tileImage, 0, 0, 240, 320, 2, 240 + x, 0, 0);
                return;
            case 5:
                g.drawImage(tileImage, x, 0, 20);
                g.drawRegion(tileImage, 0, 0, 240, 320, 2, 240 + x, 0, 0);
                return;
            default:
                return;
        }
    }
}
