/*
 * Full-screen game canvas that turns key events into per-frame key bit masks, loads a locale
 * string table, and paints the current application state. keyPressed and keyReleased record bits
 * in the newest history slot, shiftKeys ages the three-slot history once per frame, and
 * getKeyState compares the two older slots to report up, pressed, released or held. paint picks
 * what to draw from the application's state number; in states 9 and 10 it calls paintPanels, which
 * slides the needs and skills panels two pixels per paint and draws bar, mood and phone frames by
 * clipping strip images.
 */
package unnamed;

import com.jamdat.sims2.Hud;
import com.jamdat.sims2.SimsApp;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas {
   /**
    * Static handle that paint uses to call paintPanels.
    */
   public static GameView instance;

   /**
    * Must run before any panel painting, which reads these images; it puts the needs panel in
    * front and sets panelOffset to the needs panel height, so the needs panel starts fully raised.
    */
   public final void loadImages() {
      this.needsPanelBg = ImageUtil.loadImage("panels/NeedsPanel_BG", true);
      this.skillsPanelBg = ImageUtil.loadImage("panels/SkillsPanel_BG", true);
      this.softkeyPanel = ImageUtil.loadImage("panels/softkey_panel", true);
      this.needsBarsImage = ImageUtil.loadImage("panels/Needs_bars_ALL", true);
      this.skillBeadImage = ImageUtil.loadImage("panels/Skills_Bead_all", true);
      this.skillGaugeImage = ImageUtil.loadImage("panels/Skill_Gauge_strip", true);
      this.phoneImage = ImageUtil.loadImage("in_game_menus/phone", true);
      this.flipped = true;
      this.panelOffset = this.needsPanelBg.getHeight();
   }

   /**
    * Called once per frame: slot 1 moves to slot 0 and slot 2 (the live state that key events
    * update) moves to slot 1, so getKeyState sees the previous and the current frame. With
    * clearCurrent the live slot is emptied as if all keys were released; the per-frame pressed and
    * released masks are reset either way.
    */
   public final void shiftKeys(boolean clearCurrent) {
      for (int i = 0; i < 2; i++)
         keyHistory[i] = keyHistory[i + 1];

      if (clearCurrent)
         keyHistory[2] = 0;

      pressedKeys = releasedKeys = 0;
   }

   // 1 = up, 2 = just pressed (or tapped this frame), 4 = just released, 8 = held
   public final int getKeyState(int keys) {
      // A key both pressed and released since the last shiftKeys was tapped within one frame,
      // which the history slots alone would miss.
      if ((pressedKeys & releasedKeys & keys) != 0)
         return 2;
      // Example: a key set in slot 0 but not in slot 1 gives 4 (just released); set in both slots
      // it gives 8.
      boolean nowDown = (keyHistory[1] & keys) != 0;
      boolean wasDown = (keyHistory[0] & keys) != 0;
      if (wasDown)
         return nowDown ? 8 : 4;
      return nowDown ? 2 : 1;
   }

   /**
    * True only for state 2, so a held key (state 8) does not repeat.
    */
   public final boolean isPressed(int keys) {
      return getKeyState(keys) == 2;
   }

   public final void loadStrings() {
      try {
         // Reads a short count followed by that many UTF strings from a resource named after the
         // locale; each string is kept as bytes in the platform default encoding and rebuilt by
         // getString.
         String locale = getLocale();
         DataInputStream in = null;
         try {
            in = new DataInputStream(getClass()
                  .getResourceAsStream(new StringBuffer().append("/sims2/").append(locale).append("_s").toString()));
         } catch (Exception e) {
         }
         stringTable = new byte[in.readShort()][];
         for (int i = 0; i < stringTable.length; i++)
            stringTable[i] = in.readUTF().getBytes();
         in.close();
      } catch (IOException e) {
         return;
      }
   }

   public final String getLocale() {
      // The locale is fixed, so loadStrings always opens the same resource.
      return "de";
   }

   public final String getString(int index) {
      // Decoded with the platform default charset, the same encoding getBytes used in loadStrings.
      return new String(stringTable[index]);
   }

   public final synchronized void paint(Graphics g) {
      try {
         // States 0 and 1 clear the whole canvas to white first.
         if (SimsApp.app.state == 0 ||
               SimsApp.app.state == 1) {
            g.setColor(16777215);
            g.fillRect(0, 0, getWidth(), getHeight());
         }
         // Until ready is set, only the state 0/1 fill and the message are drawn.
         if (ready) {
            // States 9 and 10 skip the shared background image.
            if (SimsApp.background != null &&
                  SimsApp.app.state != 9 &&
                  SimsApp.app.state != 10)
               g.drawImage(SimsApp.background, 0, 0, 20);
            switch (SimsApp.app.state) {
               // State 7 draws the player, the first menu image and the first menu icon, then
               // falls through so the HUD is painted as in states 5, 6, 17 and 20.
               case 7:
                  if (SimsApp.app.player != null)
                     SimsApp.app.player.draw(g, 108, 60);
                  g.drawImage(SimsApp.menuImages[0], SimsApp.menuImagePositions[0][0], SimsApp.menuImagePositions[0][1],
                        20);
                  g.drawImage(SimsApp.menuIcons[0], SimsApp.menuIconPositions[0][0], SimsApp.menuIconPositions[0][1],
                        20);
               case 5:
               case 6:
               case 17:
               case 20:
                  Hud.paint(g);
                  break;
               case 9:
               // Lot states draw the scene, then the sliding panels, then the scene's label and
               // the HUD on top; flag bit 0x4 adds the notice label.
               case 10:
                  LotScene.instance.paint(g);
                  instance.paintPanels(g);
                  LotScene.instance.paintLabel(g);
                  Hud.paint(g);
                  if ((SimsApp.app.flags & 0x4) != 0)
                     ImageUtil.drawLabel(g, SimsApp.app.notice, 236, 260, 16510213, 40);
                  break;
               case 11:
               case 12:
               case 13:
                  if (SimsApp.menuBackground != null)
                     g.drawImage(SimsApp.menuBackground, SimsApp.menuBackgroundX,
                           SimsApp.menuBackgroundY, 20);
                  // Six menu slots, any of which may be empty.
                  for (int i = 0; i < 6; i++) {
                     if (SimsApp.menuImages[i] != null)
                        g.drawImage(SimsApp.menuImages[i], SimsApp.menuImagePositions[i][0],
                              SimsApp.menuImagePositions[i][1], 20);
                     if (SimsApp.menuIcons[i] != null)
                        g.drawImage(SimsApp.menuIcons[i], SimsApp.menuIconPositions[i][0],
                              SimsApp.menuIconPositions[i][1], 20);
                  }
                  // States 12 and 13 also draw the player at x 20 and the other sim at x 220.
                  if (SimsApp.app.state == 12 ||
                        SimsApp.app.state == 13) {
                     SimsApp.app.player.draw(g, 20, 100);
                     SimsApp.app.otherSim.draw(g, 220, 100);
                  }
                  Hud.paint(g);
                  break;
               default:
                  break;
            }
            // State 14 paints only widgets 17 and 18; every other state paints all 19 slots in
            // index order, so higher indices land on top.
            if (SimsApp.app.state == 14) {
               if (SimsApp.app.widgets[17] != null)
                  SimsApp.app.widgets[17].paint(g);
               if (SimsApp.app.widgets[18] != null)
                  SimsApp.app.widgets[18].paint(g);
            } else {
               for (int i = 0; i < 19; i++) {
                  if (SimsApp.app.widgets[i] != null)
                     SimsApp.app.widgets[i].paint(g);
               }
            }
         }
      } catch (Exception e) {
      }
      // Any exception while painting is swallowed; resetting the translation then draws the
      // message in screen coordinates even if earlier drawing left the origin moved.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      if (message != null) {
         // Falls back to the HUD font when none is set.
         if (g.getFont() == null)
            g.setFont(Hud.font);
         g.setColor(9082058);
         // Anchor 17 is HCENTER|TOP, centering the text horizontally on the middle of the screen.
         g.drawString(message, getWidth() / 2, getHeight() / 2,
               17);
      }
   }

   public final void keyPressed(int keyCode) {
      // Uses this class's override, so the value is a bit mask, not a standard action code.
      int keys = getGameAction(keyCode);
      // Recorded in both the per-frame pressed mask and the live history slot.
      pressedKeys |= keys;
      keyHistory[2] |= keys;
   }

   public final void keyReleased(int keyCode) {
      int keys = getGameAction(keyCode);
      releasedKeys |= keys;
      // The released mask keeps the release for tap detection even though the live slot drops the
      // bit.
      keyHistory[2] &= ~keys;
   }

   public final void showNotify() {
      SimsApp.app.onPause(false);
   }

   public final void hideNotify() {
      // Clears the live keys so that none stay held while the canvas is hidden.
      shiftKeys(true);
      // skipHide suppresses one pause and is then reset; otherwise every state except 15 pauses.
      if (!skipHide) {
         if (SimsApp.app.state != 15) {
            SimsApp.app.onPause(true);
            return;
         }
      } else
         skipHide = false;
   }

   // Maps a key code to this game's key bit mask, falling back to the standard game actions.
   public final int getGameAction(int keyCode) {
      int keys = 0;
      // Soft keys -7 and -6 and the keypad digits map directly; digits 2, 8, 4, 6 and 5 share bits
      // with up, down, left, right and fire below, and 1, 3, 7 and 9 share bits with game A to D,
      // so both inputs act alike.
      switch (keyCode) {
         case -7:
            keys = 1024;
            break;
         case -6:
            keys = 512;
            break;
         case Canvas.KEY_POUND:
            keys = 4096;
            break;
         case Canvas.KEY_STAR:
            keys = 8192;
            break;
         case Canvas.KEY_NUM0:
            keys = 2048;
            break;
         case Canvas.KEY_NUM1:
            keys = 16;
            break;
         case Canvas.KEY_NUM2:
            keys = 1;
            break;
         case Canvas.KEY_NUM3:
            keys = 32;
            break;
         case Canvas.KEY_NUM4:
            keys = 4;
            break;
         case Canvas.KEY_NUM5:
            keys = 256;
            break;
         case Canvas.KEY_NUM6:
            keys = 8;
            break;
         case Canvas.KEY_NUM7:
            keys = 64;
            break;
         case Canvas.KEY_NUM8:
            keys = 2;
            break;
         case Canvas.KEY_NUM9:
            keys = 128;
            break;
      }
      // Only codes not mapped above consult the platform's game action; unknown keys return 0.
      if (keys == 0)
         switch (super.getGameAction(keyCode)) {
            case Canvas.UP:
               keys = 1;
               break;
            case Canvas.LEFT:
               keys = 4;
               break;
            case Canvas.RIGHT:
               keys = 8;
               break;
            case Canvas.DOWN:
               keys = 2;
               break;
            case Canvas.FIRE:
               keys = 256;
               break;
            case Canvas.GAME_A:
               keys = 16;
               break;
            case Canvas.GAME_B:
               keys = 32;
               break;
            case Canvas.GAME_C:
               keys = 64;
               break;
            case Canvas.GAME_D:
               keys = 128;
               break;
         }
      return keys;
   }

   public GameView() {
      // false keeps key events delivered to keyPressed and keyReleased.
      super(false);
      this.message = null;
      this.skipHide = false;
      setFullScreenMode(true);
      // Three slots: two frames ago, last frame, and live.
      this.keyHistory = new int[3];
   }

   public final void toggleFlip() {
      flipped = !flipped;
   }

   public final void paintPanels(Graphics g) {
      // The offset moves before drawing, so each paint advances the slide by two pixels.
      updatePanel();
      paintMood(g);
      // The panel drawn second appears on top: skills over needs when flipped, needs over skills
      // otherwise.
      if (flipped) {
         paintNeedsBars(g);
         paintSkillBars(g);
      } else {
         paintSkillBars(g);
         paintNeedsBars(g);
      }
      paintPhoneIcon(g);
   }

   private void paintNeedsBars(Graphics g) {
      // With panelOffset equal to the needs panel height, baseY is 320 minus the softkey panel
      // height, so the panel sits right on the softkey bar; at offset 0 it is pushed down by its
      // own height.
      int baseY = (308 + needsPanelBg.getHeight()) - panelOffset - softkeyPanel.getHeight() + 12;
      g.drawImage(needsPanelBg, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
      for (int i = 0; i <= 5; i++) {
         int need = SimsApp.app.getNeed(i);
         // Rounds need*10/5120 up, then subtracts 1: need 1024 gives (10240+5119)/5120 - 1 = 1,
         // need 512 gives 0 and is not drawn, and need 0 gives -1.
         int frame = (need * 10 + 5120 - 1) / 5120 - 1;
         if (frame > 0 && frame <= 10) {
            int[] clip = ImageUtil.getClip(g);
            int x = 0 + needsBarPositions[i][0];
            // Bars are placed from the panel's top edge, with the table's y value as the bar's
            // bottom row.
            int y = (baseY - needsPanelBg.getHeight()) + needsBarPositions[i][1] - 21;
            // A 7x21 clip window shows one frame of the strip, and shifting the image left by
            // frame*7 selects it; the old clip is restored afterwards so later drawing is not cut
            // off.
            g.setClip(x, y, 7, 21);
            g.drawImage(needsBarsImage, x - frame * 7, y, 20);
            g.setClip(clip[0], clip[1], clip[2], clip[3]);
         }
      }
   }

   private void paintMood(Graphics g) {
      byte mood = SimsApp.app.moodLevel;
      RoutingSimObject sim = SimsApp.app.player;
      // Converts the sim's tile position to screen space, subtracts the lot view scroll, and lifts
      // the gauge 63 pixels above the sim's facing offset.
      int[] pos = ImageUtil.tileToScreen(sim.posX, sim.posY);
      pos[0] -= LotScene.instance.viewX;
      pos[1] -= LotScene.instance.viewY;
      int[] offset = sim.getFacingOffset();
      int x = offset[0] + pos[0];
      int y = (offset[1] + pos[1] - 75) + 12;
      // Mood 0 to 9 picks a 4-pixel-wide frame; other values draw nothing.
      if (mood >= 0 && mood < 10) {
         int[] clip = ImageUtil.getClip(g);
         g.setClip(x, y, 4, 11);
         g.drawImage(skillGaugeImage, x - mood * 4, y, 20);
         g.setClip(clip[0], clip[1], clip[2], clip[3]);
      }
   }

   private void paintSkillBars(Graphics g) {
      // Moves opposite to the needs panel: at offset 0 it sits on the softkey bar, and at full
      // offset it is pushed down by the needs panel height.
      int baseY = (308 + panelOffset) - softkeyPanel.getHeight() + 12;
      g.drawImage(skillsPanelBg, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
      for (int i = 6; i <= 10; i++) {
         // Skills use indices 6 to 10; level 1 to 5 becomes bead frame 0 to 4, so level 0 shows no
         // bead.
         int level = SimsApp.app.getSkillLevel(i) - 1;
         if (level >= 0 && level < 5) {
            int[] clip = ImageUtil.getClip(g);
            int x = 0 + skillBarPositions[i - 6][0];
            int y = (baseY - skillsPanelBg.getHeight()) + skillBarPositions[i - 6][1] - 25;
            g.setClip(x, y, 9, 25);
            g.drawImage(skillBeadImage, x - level * 9, y, 20);
            g.setClip(clip[0], clip[1], clip[2], clip[3]);
         }
      }
   }

   private void paintPhoneIcon(Graphics g) {
      // The softkey bar is anchored to the bottom of the 320-pixel screen.
      g.drawImage(softkeyPanel, 0, 320,
            Graphics.LEFT | Graphics.BOTTOM);
      int phoneFrame = SimsApp.app.phoneState;
      int[] clip = ImageUtil.getClip(g);
      // The phone frame is an 18x10 cell at (218, 306), and phoneState selects its column.
      g.setClip(218, 306, 18, 10);
      g.drawImage(phoneImage, 218 - phoneFrame * 18, 306, 20);
      g.setClip(clip[0], clip[1], clip[2], clip[3]);
   }

   private void updatePanel() {
      if (flipped) {
         panelOffset++;
         panelOffset++;
      } else {
         panelOffset--;
         panelOffset--;
      }
      // Clamped to 0 through the needs panel height; both panel positions derive from this value.
      if (panelOffset < 0)
         panelOffset = 0;
      if (panelOffset > needsPanelBg.getHeight())
         panelOffset = needsPanelBg.getHeight();
   }

   private Image needsPanelBg;

   private Image skillsPanelBg;

   private Image softkeyPanel;

   private Image needsBarsImage;

   private Image skillBeadImage;

   private Image skillGaugeImage;

   private Image phoneImage;

   /**
    * Slide position in pixels, from 0 to the needs panel height.
    */
   private int panelOffset;

   /**
    * Decides which panel is in front and which way panelOffset moves.
    */
   private boolean flipped;

   /**
    * Per-need bar x and bottom-row y, relative to the needs panel's left and top edges.
    */
   private static final int[][] needsBarPositions = { { 22, 28 }, { 52, 28 }, { 78, 28 }, { 106, 28 }, { 137, 28 },
         { 166, 28 } };

   private static final int[][] skillBarPositions = { { 25, 28 }, { 58, 28 }, { 95, 28 }, { 130, 28 },
         { 164, 28 } };

   /**
    * paint draws scene content only while this is true.
    */
   public boolean ready;

   private int[] keyHistory;

   /**
    * Bits pressed or released since the last shiftKeys; a bit set in both marks a tap.
    */
   private int pressedKeys;

   private int releasedKeys;

   /**
    * Drawn centered over everything when non-null.
    */
   public String message;

   private byte[][] stringTable;

   /**
    * When true, the next hideNotify skips pausing and resets it.
    */
   public boolean skipHide;
}
