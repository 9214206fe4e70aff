/*
 * Registers the menu assets with sprite player 0 when constructed and keeps their ids; getSprite
 * returns the sprite at an ASSETS position, or null outside 0-1.
 */
package unnamed;

/** Sprite bank 0: the menu art: 0 arrows, 1 background. */
public final class MenuArt {
    private static final int[] ASSETS = {4, 5};
    private int[] spriteIds = new int[ASSETS.length];

    public MenuArt() {
        for (int i = 0; i < ASSETS.length; i++) {
            spriteIds[i] = GameController.getInstance().players[0].add(GameController.getInstance().assets.get((char) ASSETS[i]));
        }
    }

    public final Sprite getSprite(int i) {
        if (i >= 0 && i < spriteIds.length) {
            return GameController.getInstance().players[0].get(spriteIds[i]);
        }
        return null;
    }
}
