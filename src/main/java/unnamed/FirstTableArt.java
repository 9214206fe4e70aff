/*
 * Registers the twelve first-table assets with sprite player 1 when constructed and keeps one
 * returned id per ASSETS entry, so getSprite(i) can fetch the sprite for position i.
 * GameController's players and assets must exist before construction.
 */
package unnamed;

/** Sprite bank 1: the match art of the first table (Match modes 0 and 1). */
public final class FirstTableArt {
    private static final int[] ASSETS = {7, 6, 7, 7, 7, 9, 8, 10, 12, 16, 17, 11};
    private int[] spriteIds = new int[ASSETS.length];

    public FirstTableArt() {
        for (int i = 0; i < ASSETS.length; i++) {
            spriteIds[i] = GameController.getInstance().players[1].add(GameController.getInstance().assets.get((char) ASSETS[i]));
        }
    }

    public final Sprite getSprite(int i) {
        // An index outside 0..11 gives null instead of throwing.
        if (i >= 0 && i < spriteIds.length) {
            return GameController.getInstance().players[1].get(spriteIds[i]);
        }
        return null;
    }
}
