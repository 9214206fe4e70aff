/*
 * Keeps one realized MIDI Player per track in a static array parallel to trackFiles and plays them
 * by index through a single current reference. loadPlayers must run before play can sound,
 * releasePlayers closes them all, and the muted flag blocks play and stops the current track.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {
    
    private static final String[] trackFiles = {
        "/go.mid", 
        "/over.mid",  
        "/clr.mid",
        "/t.mid", 
        "/tx2.mid", 
        "/lvl.mid", 
        "/lck.mid", 
    };
    
    private static Player[] players = new Player[trackFiles.length];
    private static Player current = null;
    public static boolean muted;
    
    public static final boolean isAudioEnabled() {
        return true;
    }

    /**
     * After this, play does nothing until loadPlayers runs again.
     */
    public static final void releasePlayers() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
            }
        }
        current = null;
    }

    public static final void loadPlayers() {
        for (int i = 0; i < trackFiles.length; i++) {
            try {
                // Resources are read from /tetris plus the listed name; a failure leaves that slot
                // null, which play then skips.
                players[i] = Manager.createPlayer("audio/midi".getClass().getResourceAsStream("/tetris" + trackFiles[i]), "audio/midi");
                players[i].realize();
            } catch (Exception e) {
                System.out.println("In Exception e:" + e);
            }
        }
    }

    public static final void play(int trackIndex) {
        if (!muted && players[trackIndex] != null) {
            try {
                // Switching tracks stops the old one and prefetches the new; replaying the current
                // track only calls start again. Player exceptions are swallowed.
                if (current != null && current != players[trackIndex]) {
                    current.stop();
                }
                if (current == null || current != players[trackIndex]) {
                    current = players[trackIndex];
                    current.prefetch();
                }
                if (current != null) {
                    current.start();
                }
            } catch (Exception e) {
            }
        }
    }

    public static final void stop() {
        try {
            if (current != null) {
                current.stop();
            }
        } catch (Exception e) {
        }
    }

    public static final void setMuted(boolean val) {
        muted = val;
        if (muted) {
            stop();
        }
    }

    public static final boolean isMuted() {
        return muted;
    }

}
