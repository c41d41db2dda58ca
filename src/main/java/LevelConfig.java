/**
 * Stores a placed level object's position and kind, and derives its width and height from the kind
 * in the constructor.
 */
public final class LevelConfig {

    public int y;
    public int x;
    public int kind;

    public int height;
    public int width;

    /**
     * Kinds 3, 4 and 5 share one size; any kind not listed, including 9, leaves width and height
     * at 0. The arguments targetX and targetY are not read.
     */
    public LevelConfig(int kind_, int x_, int y, int targetX, int targetY) {
        kind = kind_;
        x = x_;

        // The parameter y shadows the field, so the field needs this. to be set; x and kind use
        // differently named parameters instead.
        this.y = y;
        switch (kind) {
            case 0:
                width = 17;
                height = 5;
                break;
            case 1:
                width = 18;
                height = 15;
                break;
            case 2:
                width = 16;
                height = 45;
                break;
            case 3:
            case 4:
            case 5:
                width = 29;
                height = 17;
                break;

            case 6:
                width = 16;
                height = 15;
                break;

            case 7:
                width = 30;
                height = 25;
                break;

            case 8:
                width = 26;
                height = 18;
                break;

            case 10:
                width = 20;
                height = 20;
                break;
        }
    }
}
