package unnamed;

import static org.junit.Assert.*;

import com.jamdat.arcade.client.midp.MainMIDlet;
import org.junit.Test;

public class PackTest {
    @Test
    public void loaderReadsTheGames() throws Exception {
        MidpHost.start();
        MainMIDlet m = new MainMIDlet();
        ContentLoader cl = new ContentLoader();
        m.appData = cl;
        cl.run();
        assertEquals(3, cl.urls.length);
        assertEquals("com.jamdat.sims2.SimsApp", cl.urls[2]);
        assertNotNull(cl.icons[0]);
        MenuCanvas mc = new MenuCanvas(cl);
        assertSame(mc, BaseScreen.current);
        mc.refresh();
        System.out.println(mc.getWidth()+" "+mc.itemIcons.length);
    }
}
