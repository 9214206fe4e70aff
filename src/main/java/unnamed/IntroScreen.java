/*
 * Shows eighteen text lines over the image in bluelava.backBuffer, then switches to the "mainmenu"
 * screen on a key press or when a tick countdown ends. onEnter clears exitReady, so keys do
 * nothing until start runs. start sets a countdown of 13 and calls bluelava.startTicks, each tick
 * lowers the countdown by one, and stop calls bluelava.stopTicks.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen extends TetrisScreen {

   /**
    * Ticks left before the automatic switch; starting from 13, the thirteenth tick brings it to 0.
    */
   public int timer;

   /**
    * False from onEnter until start runs, so a key pressed in between is consumed without leaving
    * the screen.
    */
   public boolean exitReady;

   public void onEnter(Object arg) {
	  this.done = true;
	  this.exitReady = false;
   }

   public void drawBackdrop(Graphics g, int width, int height) {
	  g.setColor(0);
	  g.fillRect(0, 0, width, height);
   }

   public void start() {
	  this.timer = 13;
	  bluelava.startTicks();
	  this.exitReady = true;
   }

   public void stop() {
	  bluelava.stopTicks();
   }

   public void paint(Graphics g, boolean redraw) {
	  g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	  // Half the screen width, used as the x of every line; only the y changes from line to line.
	  int i = bluelava.screenWidth() >> 1;
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_1], i, 16, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_2], i, 31, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_3], i, 46, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_4], i, 56, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_5], i, 71, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_6], i, 86, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_7], i, 96, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_8], i, 111, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_9], i, 126, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_10], i, 141, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_11], i, 151, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_12], i, 166, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_13], i, 181, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_14], i, 196, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_15], i, 211, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_16], i, 221, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_17], i, 236, 1);
	  Backdrops.labelFont.drawString(g, Strings.text[Strings.CREDIT_LINE_18], i, 251, 1);
   }

   public boolean handleKey(int keyCode) {
	  if (this.exitReady) {
		 bluelava.setScreen("mainmenu", null);
	  }

	  // True whether or not the switch happened.
	  return true;
   }

   public boolean tick() {
	  this.timer--;
	  // Uses <= so a timer already at or below zero still triggers the switch.
	  if (this.timer <= 0) {
		 bluelava.setScreen("mainmenu", null);
	  }
	  return true;
   }
}
