package com.jamdat.arcade.client.midp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.ContentLoader;
import unnamed.MenuCanvas;
import unnamed.SplashScreen;

/** The pack's MIDlet: loads the pack data, shows the splash, then the game menu. */
public class MainMIDlet extends MIDlet {
    public static MainMIDlet instance = null;

    public ContentLoader appData = null;

    public MainMIDlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after every resume. A non-null appData means the pack is already
        // loaded and shown.
        if (appData != null) {
            return;
        }
        instance = this;
        // Set before any screen is built, since every screen shows itself through this shared
        // display.
        BaseScreen.display = Display.getDisplay(this);
        appData = new ContentLoader();
        appData.start();
        SplashScreen splash = new SplashScreen(this);
        BaseScreen.display.setCurrent(splash);
        splash.start();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /** Called by the splash thread when the logos are done. */
    public void onSplashDone() {
        try {
            // Waits for the loader thread so the menu gets complete data. If interrupted, the menu
            // is built anyway.
            appData.join();
        } catch (InterruptedException e) {
        }
        new MenuCanvas(appData);
        BaseScreen.showMenu();
    }

    /** Billing stand-in: no SMS is sent here, the purchase always fails (unpaid). */
    public void sendSms(String keyword, String number) {
        BaseScreen.current.pageAction = 10;
        BaseScreen.current.refresh();
    }
}
