package unnamed;

import com.jamdat.airhockey.AirHockeyMIDlet;

public final class SpriteTable {

   private int spriteIds[] = new int[12];
   
   public final Sprite getSprite(int i) {
	  if ((i >= 0) && (i < 12))
		 return GameController.getInstance().players[2].get(spriteIds[i]);
	  else
		 return null;
   }

   public SpriteTable() {
	  spriteIds[8] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0016'));
	  spriteIds[3] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get((char) (15
			  + AirHockeyMIDlet.getVariant())));
	  spriteIds[10] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u000b'));
	  spriteIds[4] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0012'));
	  spriteIds[5] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0013'));
	  spriteIds[1] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\r'));
	  spriteIds[2] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u000e'));
	  spriteIds[6] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0014'));
	  spriteIds[7] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0015'));
	  spriteIds[9] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u0018'));
	  spriteIds[11] = GameController.getInstance().players[2].add(GameController.getInstance().assets.get('\u001a'));
   }
}
