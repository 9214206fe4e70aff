package unnamed;

import com.jamdat.airhockey.AirHockeyMIDlet;

public final class SpriteTable {

   private int spriteIds[] = new int[12];
   
   public final Sprite getSprite(int i) {
	  if ((i >= 0) && (i < 12))
		 return GameController.getInstance().sprites[2].getSprite(spriteIds[i]);
	  else
		 return null;
   }

   public SpriteTable() {
	  spriteIds[8] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0016'));
	  spriteIds[3] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get((char) (15
			  + AirHockeyMIDlet.getVariant())));
	  spriteIds[10] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u000b'));
	  spriteIds[4] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0012'));
	  spriteIds[5] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0013'));
	  spriteIds[1] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\r'));
	  spriteIds[2] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u000e'));
	  spriteIds[6] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0014'));
	  spriteIds[7] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0015'));
	  spriteIds[9] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u0018'));
	  spriteIds[11] = GameController.getInstance().sprites[2].indexOf(GameController.getInstance().playOrb.get('\u001a'));
   }
}
