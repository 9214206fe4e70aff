/*
 * Full-screen canvas that shows three centred images in turn on white, timed by a counter that
 * only paint advances. start launches a thread whose run loop repaints every 100 ms, switching to
 * the second image when timer equals 100 and the third at 200, and ends at 300. It then drops the
 * images, tells the midlet via onSplashDone and requests garbage collection. With speed 2 and one
 * paint per pass, each image shows for about 50 passes.
 */
package unnamed;

import com.jamdat.arcade.client.midp.MainMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable
{
    private MainMIDlet midlet;

    private static final byte STATE_LOGO = 0;
    private static final byte STATE_EA_LOGO = 1;
    private static final byte STATE_SPLASH = 2;

    private int timer;
    public byte speed = 2;
    private byte state = STATE_EA_LOGO;

    private Image logoImage = null;
    private Image splashImage = null;
    private Image eaLogoImage = null;

    public SplashScreen(MainMIDlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        state = STATE_LOGO;
        timer = 0;

        try
        {
            this.logoImage = Image.createImage("/O2logo.png");
            this.splashImage = Image.createImage("/splash.png");
            this.eaLogoImage = Image.createImage("/ealogo.png");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Keys are ignored until timer reaches 90. In the second state a key jumps to the third; in
     * the other states it sets timer to 200, which the run loop turns into the third state on its
     * next pass.
     */
    public final void keyPressed(int keyCode)
    {
        if (timer < 90)
        {
            return;
        }

        if (this.state == STATE_EA_LOGO)
        {
            this.timer = 200;
            this.state = STATE_SPLASH;
            return;
        }

        this.timer = 200;
    }

    public final void paint(Graphics g)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (this.state == STATE_LOGO)
        {
            g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else if (state == STATE_EA_LOGO)
        {
            g.drawImage(eaLogoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else if (state == STATE_SPLASH)
        {
            if (this.splashImage != null)
            {
                g.drawImage(this.splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // The equality checks in run rely on timer landing on 100 and 200 exactly; speed 2 from 0
        // steps through every even value.
        timer += speed;
    }

    public final void start()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        while (timer < 300)
        {
            if (timer == 100)
            {
                this.state = STATE_EA_LOGO;
            }

            if (timer == 200)
            {
                this.state = STATE_SPLASH;
            }

            repaint();
            serviceRepaints();

            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }

        // Images are released before handing over, so they can be collected; an interrupt also
        // ends the loop early but still reaches this handover.
        this.logoImage = null;
        this.splashImage = null;
        this.eaLogoImage = null;

        midlet.onSplashDone();

        System.gc();
    }
}
