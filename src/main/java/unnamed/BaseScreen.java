/*
 * Abstract screen base with init, update and pause hooks; both helpers put the shared static menu
 * canvas on the shared display and refresh it.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public abstract class BaseScreen {
   public static MenuCanvas current = null;

   public static Display display = null;

   public static ContentLoader appData = null;

   public abstract void init();

   public abstract void update();

   public abstract void onPause(boolean paused);

   public static final void showMenu() {
      display.setCurrent(current);
      current.refresh();
   }

   public final void showBuyPage() {
      // Set before refresh so that the refresh sees page action 6.
      current.pageAction = 6;
      display.setCurrent(current);
      current.refresh();
   }
}
