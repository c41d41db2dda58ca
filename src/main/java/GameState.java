/**
 * Tracks the player's position, movement flags and mode, plus a difficulty level and a step cycle,
 * all advanced one tick per call to update. The constructor clears only the flags and counters, so
 * reset must run before play to set position, size, speed, lives and difficulty. Each update first
 * raises difficulty over time, then cycles step while active, then acts on the current mode. In
 * modes 0 and 2 it makes at most one directional move and drives the platform transition that
 * lives in Shared through pendingAction, actionTimer and onPlatform. overlaps is a standalone
 * rectangle test.
 */
public final class GameState {

    public int boxWidth, boxHeight;
    public int animFrame;
    public int posX, posY;
    public boolean unusedFlag, movingLeft, movingRight, movingUp, movingDown;
    public int mode;
    public int timer, counter;
    /**
     * phase is recomputed from difficulty on every update, so a value written to it directly lasts
     * only until the next update.
     */
    public int frameTick, lives, difficulty, maxDifficulty, speed, score, phase;

    public int tick = 1, step = 0;
    public boolean active = false;

    public GameState() {
        unusedFlag = false;
        movingLeft = false;
        movingRight = false;
        movingUp = false;
        movingDown = false;
        phase = 0;
        mode = 0;

        animFrame = 0;
        timer = 0;
        counter = 0;
        // frameTick starts at 1, so the first difficulty rise comes after 79 updates, when it
        // first reaches 80.
        frameTick = 1;
    }

    public final void reset() {
        movingLeft = false;
        movingRight = false;
        movingUp = false;
        movingDown = false;
        mode = 0;
        posY = 50;
        posX = 140;
        boxWidth = 25;
        boxHeight = 30;
        animFrame = 0;
        timer = 0;
        speed = 10;
        lives = 3;
        score = 0;
        difficulty = 5;
        // difficulty starts equal to its cap, so the periodic rise in update keeps it at 5 and
        // phase at 4 unless maxDifficulty is raised.
        maxDifficulty = 5;
    }

    public final void update() {
        frameTick = frameTick + 1;

        if (frameTick % 80 == 0) {
            frameTick = 1;
            difficulty = difficulty + 1;
            if (difficulty > maxDifficulty) {
                difficulty = maxDifficulty;
            }
        }
        // phase bounds step: with difficulty 5, phase is 4 and step runs 0,1,2,3,4,0, moving on
        // once every 10 ticks.
        phase = difficulty - 1;

        if (active) {
            System.out.println("sot" + step);

            tick = tick + 1;
            if (tick % 10 == 0) {
                step = step + 1;
                if (step > phase) {
                    step = 0;
                }
            }
        } else {
            // Leaving active rewinds the cycle, so it restarts at step 0 the next time active is
            // set.
            tick = 1;
            step = 0;
        }

        switch (mode) {
            case 0:
            case 2:
                animFrame = animFrame + 1;
                if (animFrame >= 9) {
                    animFrame = 0;
                }
                // Only one direction is applied per update, checked in the order left, right, up,
                // down.
                if (movingLeft) {

                    if (!Shared.onPlatform) {
                        posX -= speed;
                        if (posX < 5) {
                            posX = 5;
                        }
                        if (posX < 60) {
                            // Walking left below x 60 while off the platform starts the transition
                            // onto it.
                            Shared.pendingAction = 1;
                        }
                    } else {
                        posX -= speed;
                        if (posX < 5) {
                            posX = 5;
                        }
                    }

                } else if (movingRight) {

                    if (Shared.onPlatform) {
                        posX += speed;
                        // On the platform, posX above 274 is clamped to 259, and any posX above 99
                        // starts the transition off it.
                        if (posX + 31 > 305) {
                            posX = 305 - 46;
                        }
                        if (posX + 31 > 130) {
                            Shared.pendingAction = 2;
                        }

                    } else {
                        posX += speed;
                        if (posX + 31 > 307) {
                            posX = 307 - 48;
                        }
                    }
                } else if (movingUp) {
                    posY -= speed;
                    if (posY < 5) {
                        posY = 5;
                    }
                } else if (movingDown) {
                    posY += speed;
                    if (posY + 26 > 240) {
                        posY = 240 - 26;
                    }
                }
                // The transition spans several updates: pendingAction 1 counts actionTimer up to
                // 24 and then sets onPlatform, and pendingAction 2 counts it down to 0 and then
                // clears it. Starting from 0, entering takes 24 updates.
                if (Shared.pendingAction == 1) {
                    Shared.actionTimer = Shared.actionTimer + 1;
                    if (Shared.actionTimer == 24) {
                        Shared.pendingAction = 0;
                        Shared.actionTimer = 24;
                        Shared.onPlatform = true;
                    }
                } else if (Shared.pendingAction == 2) {
                    Shared.actionTimer = Shared.actionTimer - 1;
                    if (Shared.actionTimer == 0) {
                        Shared.pendingAction = 0;
                        Shared.actionTimer = 0;
                        Shared.onPlatform = false;
                    }
                }
                break;
            case 1:

                // timer is not advanced in this method; mode 1 ends on the first update after it
                // reaches 4.
                if (timer >= 4) {
                    timer = 0;
                    mode = 0;
                }
                break;
            case 3: // moving right
                posX += 5;
                break;
            case 4: // down
                if (counter >= 6) {
                    counter = 0;
                    mode = 0;
                }
                posY += 20;
                // With boxWidth 25 from reset, posY stops at 151. counter is read here but not
                // advanced.
                if (posY + boxWidth > 176) {
                    posY = 176 - boxWidth;
                }
                break;
            case 5:
                if (counter > 40) {
                    counter = 0;
                    mode = 0;
                }
                break;
            case 10:
                animFrame++;
                // Mode 10 ends on the first update that finds any positive timer.
                if (timer > 0) {
                    timer = 0;
                    mode = 0;
                }
                break;
        }
    }

    /**
     * One side of each comparison is inclusive and the other strict. For example, with a at x 0
     * and width 10, b at x -5 with width 5 overlaps because its edge touches ax, but b at x 10
     * does not, since it starts exactly at ax + aw.
     */
    public final boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        if (bx + bw >= ax && bx < ax + aw) {
            if (by + bh >= ay && by < ay + ah) {
                return true;
            }
        }

        return false;
    }
}
