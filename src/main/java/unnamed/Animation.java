package unnamed;

/**
 * A timed sequence of sprite sheet frames. Facing entries (first frame,
 * frame count, mirrored, unused) choose the frames shown for a facing;
 * without them every frame is shown.
 */
public final class Animation {
    public int id;
    private final SpriteSheet[] sheets;
    private final int[] frames;
    private final int[] times;
    private final byte[] facings;
    private final boolean loop;
    private int first;
    private int count;
    private boolean mirrored;
    private int current;
    private int elapsed;
    private boolean playing = true;
    private int appliedFrame = -1;

    public Animation(int id, SpriteSheet[] sheets, int[] frames, int[] times, byte[] facings, boolean loop) {
        this.id = id;
        this.sheets = sheets;
        this.frames = frames;
        this.times = times;
        this.facings = facings;
        this.loop = loop;
        setDirection(0);
    }

    public final void setDirection(int facing) {
        if (facings.length == 0) {
            count = frames.length;
            return;
        }
        int entry = facing % (facings.length / 4) * 4;
        first = facings[entry] & 0xFF;
        count = facings[entry + 1] & 0xFF;
        mirrored = facings[entry + 2] != 0;
        current = first;
    }

    /**
     * Copies the current frame to the billboard, if forced or if the frame
     * changed since the last copy. The anchor is reset to the frame's own.
     */
    public final boolean applyTo(Billboard b, boolean force) {
        int frame = mirrored ? -1 - current : current;
        if (!force && frame == appliedFrame) {
            return false;
        }
        appliedFrame = frame;
        SpriteSheet sheet = sheets[current];
        int[] f = sheet.getFrame(frames[current]);
        b.image = sheet.image;
        b.srcX = f[0];
        b.srcY = f[1];
        b.width = f[2];
        b.height = f[3];
        b.anchorX = f[4];
        b.anchorY = f[5];
        b.flipped = mirrored;
        return true;
    }

    public final Animation update(int ms) {
        if (playing && count > 1) {
            elapsed += ms;
            while (playing && elapsed >= times[current]) {
                elapsed -= times[current];
                if (current + 1 < first + count) {
                    current++;
                } else if (loop) {
                    current = first;
                } else {
                    playing = false;
                }
            }
        }
        return this;
    }

    public final void stop() {
        playing = false;
    }

    public final void restart() {
        current = first;
        elapsed = 0;
        playing = true;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final int getWidth() {
        return sheets[current].getFrameWidth(frames[current]);
    }

    public final int getHeight() {
        return sheets[current].getFrameHeight(frames[current]);
    }
}
