/*
 * Loads a MIDI resource from the classpath into a media Player and then starts, stops or sets the
 * loop count of that single player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

    public Player player = null;

    public final void load(String midiPath, String type) {
        InputStream is = null;

        try {
            is = getClass().getResourceAsStream(midiPath);

            if (is == null) {
                System.out.println("xxxxxxxxxxxxxxxx");
            }
            this.player = Manager.createPlayer(is, "audio/midi");

            // realize must come before prefetch; a prefetched player keeps start latency low when
            // play is called. Any failure here is caught and printed, so a failed load leaves no
            // error for the caller.
            player.realize();
            player.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        // 停止播放器，如果被初始化了的话
        if (player != null) {
            try {
                // Stop
                player.stop();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void play() {
        if (player != null) {
            try {
                // Play
                player.start();

            } catch (Exception ex) {
                // Catch any unexpected exception(s)
                ex.printStackTrace();
            }
        }
    }

    public final void setLoopCount(int i) {

        // Reads player directly, so a successful load must come first.
        this.player.setLoopCount(i);

    }
}
