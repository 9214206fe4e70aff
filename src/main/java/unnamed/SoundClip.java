/*
 * Wraps one media player for a MIDI resource. prepare creates and prefetches it and sets its
 * volume, once; play rewinds and starts it, stop halts it, and isPlaying reads its state. Until
 * prepare succeeds, play and stop do nothing and isPlaying reports false.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** A MIDI tune from /airhockey/NAME.mid. */
public final class SoundClip {
    private String name;
    private int volume;
    private Player player;

    public SoundClip(String name, int channels, int tableIndex, int volume) {
        this.name = name;
        this.volume = volume;
    }

    public final void prepare() {
        if (player != null) {
            return;
        }
        // On a media failure the half-built player is closed and cleared, so a later prepare can
        // try again.
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/airhockey/" + name + ".mid"), "audio/midi");
            player.prefetch();
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                // VolumeControl levels run from 0 to 100.
                control.setLevel(volume);
            }
        } catch (MediaException e) {
            System.out.println("no sound " + name + ": " + e.getMessage());
            if (player != null) {
                player.close();
                player = null;
            }
        } catch (IOException e) {
            System.out.println("no sound " + name);
        }
    }

    public final void play() {
        if (player == null) {
            return;
        }
        try {
            // Rewinding first makes each play start the tune from its beginning, even after stop.
            player.setMediaTime(0);
            player.start();
        } catch (MediaException e) {
        }
    }

    public final void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (MediaException e) {
        }
    }

    public final boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }
}
