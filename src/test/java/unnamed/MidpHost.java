/*
 * Builds one MicroEmulator Common that every test in the JVM shares. It has a display with no
 * window, the desktop input method, device display and fonts, and resources loaded from the test
 * class path. The first call to start reads pack.jad from the working directory as the application
 * descriptor and starts the default device with record stores held in memory; later calls return
 * the same instance. Calls to platformRequest are recorded in lastRequest and report false.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.JadProperties;

/** Test helper: MicroEmulator's device without a window, with pack.jad's properties and in-memory record stores. */
public final class MidpHost {
    /**
     * Null until the first start; start is synchronized, so only one instance is ever created.
     */
    private static Common common;

    /** The last URL handed to the host's platformRequest. */
    public static String lastRequest;

    public static synchronized Common start() {
        if (common != null) {
            return common;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Names are resolved against this class's package unless they begin with a slash.
            public InputStream getResourceAsStream(String name) { return MidpHost.class.getResourceAsStream(name); }
            // Nothing is opened; tests read lastRequest to see which link a buy action asked for.
            public boolean platformRequest(String url) { lastRequest = url; return false; }
        };
        common = new Common(context) {
            {
                jad = new JadProperties();
                try {
                    // A missing or unreadable pack.jad turns into a RuntimeException, failing
                    // every test that needs the host.
                    jad.read(new FileInputStream("pack.jad"));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // --rms memory keeps record stores in memory, so nothing carries over from one JVM run to
        // the next; tests that need empty stores within a run still delete them.
        common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        return common;
    }
}
