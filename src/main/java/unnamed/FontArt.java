/*
 * Registers the four font assets with sprite player 3 when constructed and keeps the returned ids,
 * so getSprite(i) returns the sprite for ASSETS position i.
 */
package unnamed;

/** Sprite bank 3: the image fonts (TextRenderer). */
public final class FontArt {
    private static final int[] ASSETS = {0, 1, 2, 3};
    private int[] spriteIds = new int[ASSETS.length];

    public FontArt() {
        for (int i = 0; i < ASSETS.length; i++) {
            spriteIds[i] = GameController.getInstance().players[3].add(GameController.getInstance().assets.get((char) ASSETS[i]));
        }
    }

    public final Sprite getSprite(int i) {
        // Any index other than 0-3 gives null, so callers must check the result.
        if (i >= 0 && i < spriteIds.length) {
            return GameController.getInstance().players[3].get(spriteIds[i]);
        }
        return null;
    }
}
