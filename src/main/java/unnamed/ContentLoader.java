/*
 * Runs on its own thread to read the application's game catalogue from application properties and
 * then load its images into public fields for other code to read. run calls loadAppProperties,
 * which reads Game-1, Game-2 and so on until a key is missing, splits each value with splitFields,
 * fills parallel arrays indexed by game, and finally calls loadImages. loadImages turns the path
 * arrays into matching Image arrays, using loadImage so a missing picture becomes null rather than
 * stopping the load. The per-game arrays stay null until the thread has filled them.
 */
package unnamed;

import com.jamdat.arcade.client.midp.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ContentLoader extends Thread {
    /**
     * splitFields cuts a Game-N value at each occurrence of this character.
     */
    private char separator = ',';
    /**
     * Stored in place of any absent field or buy URI, so each per-game list still gains an entry
     * for every game.
     */
    private String emptyValue = "";
    /**
     * A game key is this prefix plus the game number; its buy key appends buyUriKeySuffix after
     * the number, so the second game's buy key is Game-2-Buy-URI.
     */
    private String gameKeyPrefix = "Game-";
    private String buyUriKeySuffix = "-Buy-URI";
    private String moreGamesUriKey = "JAMDAT-MoreGames-URI";
    private String packageBuyUriKey = "Package-Buy-URI";
    public String packTitle = "Arcade Demo Pack";
    public String infoLabel = "Info";
    public String quitLabel = "Beenden";
    public String getGamesLabel = "Get Games";
    public String aboutText = "Acme Arcade Demos is developed and published by Acme Handheld Corp.~!~!(C) 2006 Acme Studios Corp. All Rechte Vorbehalten. Acme Studios, Acme und das Acme-Logo sind marken von Acme Studios Corp. in den USA und/order anderen dern. Acme(TM) ist ein ACME STUDIOS(TM) marke.~!~!Engineer:~!Alex Sample~!~!Artist:~!Jamie Example~!~!Senior Producer:~!Chris Muster ~!~!Associate Producer:~!Robin Placeholder~!~!Tetris:~!Entwicklung: Acme Studios Corp, Lizenziert für the Tetris Company., Tetris Holding, LLC. ~!~!Sims2:~!Entwicklung: Acme Studios Corp.~!~!Airhockey:~!Entwicklung: Acme Studios Corp.~!~!KUNDENDIENST: ~!support@acme-studios.example~!";
    public String quitConfirmText = "~!~!~!~!~!Möchtest du wirklich aufhören?~!";
    public String demoEndText = "Demo ist hier zu Ende.~!~!~!Begeistert? Dann gleich die Vollversion laden und unbegrenzt weiterspielen.~!~!~!Um zur Bestellung zu gelangen einfach kaufen klicken oder kostenlose SMS mit dem Kennwort";
    public String pendingText = "~!~!~!~!~!Deine Anfrage wird bearbeitet. Bitte warte...~!";
    public String purchaseSuccessText = "~!~!~!~!~!Dein Kauf war erfolgreich. Du wirst in Kürze eine SMS-Bestätigung erhalten.~!";
    public String purchaseFailText = "~!~!~!~!~!Deine Anfrage ist fehlgeschlagen. Bitte versuche es noch einmal.~!";
    public String quitButton = "BEENDEN";
    public String selectButton = "AUSW.";
    public String backButton = "ZURUCK";
    public String buyButton = "KAUFEN";
    public String yesButton = "JA";
    public String noButton = "NEIN";
    /**
     * Parallel per-game arrays filled by loadAppProperties with one entry per game read, so index
     * 0 describes Game-1, index 1 Game-2, and so on across all of them.
     */
    public String[] names = null;
    public String[] urls = null;
    public String[] buyUris = null;
    public String[] iconPaths = null;
    public String[] bannerPaths = null;
    public String packageBuyUri = null;
    public String[] previewPaths = null;
    /**
     * Images loaded by loadImages at the same indices as their path arrays; an entry is null when
     * its picture could not be loaded.
     */
    public Image[] icons = null;
    public Image[] banners = null;
    public Image aboutIcon = null;
    public Image aboutImage = null;
    public Image appIcon = null;
    public Image[] previews = null;
    public Image packageBuyImage = null;

    /**
     * Any failure, such as a missing resource, is swallowed and yields null, so a null entry marks
     * a picture that was not loaded.
     */
    public final Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * All loading happens here, off the thread that started this one.
     */
    public final void run() {
        loadAppProperties();
    }

    private void loadAppProperties() {
        Vector nameList = new Vector();
        Vector urlList = new Vector();
        Vector iconPathList = new Vector();
        Vector bannerPathList = new Vector();
        Vector buyUriList = new Vector();
        Vector previewPathList = new Vector();
        try {
            try {
                MainMIDlet.instance.getAppProperty(moreGamesUriKey);
            }
            catch (Exception e) {
            }
            try {
                // Stays null when the property is not defined.
                packageBuyUri = MainMIDlet.instance.getAppProperty(packageBuyUriKey);
            }
            catch (Exception e) {
            }
            try {
                int i = 0;
                String property;
                // Each Game-N property holds comma-separated fields: name, icon path, banner path, preview path, url
                while ((property = MainMIDlet.instance.getAppProperty(new StringBuffer().append(gameKeyPrefix).append(++i).toString())) != null) {
                    String[] fields = splitFields(property);
                    // Pads short values with nulls to five fields so every list gains exactly one
                    // element per game; for "Tetris,/t.png" fields 2 to 4 are null and become
                    // empty values. Fields past the fifth are ignored because the switch has no
                    // case for them.
                    if (fields.length < 5) {
                        String[] allFields = new String[5];
                        System.arraycopy(fields, 0, allFields, 0, fields.length);
                        fields = allFields;
                    }
                    for (int field=0; fields != null && field < fields.length; ++field) {
                        switch (field) {
                            case 0: {
                                nameList.addElement(fields[field] != null ? fields[field] : emptyValue);
                                break;
                            }
                            case 1: {
                                iconPathList.addElement(fields[field] != null ? fields[field] : emptyValue);
                                break;
                            }
                            case 2: {
                                bannerPathList.addElement(fields[field] != null ? fields[field] : emptyValue);
                                break;
                            }
                            case 3: {
                                previewPathList.addElement(fields[field] != null ? fields[field] : emptyValue);
                                break;
                            }
                            case 4: {
                                urlList.addElement(fields[field] != null ? fields[field] : emptyValue);
                                break;
                            }
                        }
                    }
                    // i still holds this game's number because it was pre-incremented in the loop
                    // condition.
                    String buyUri = MainMIDlet.instance.getAppProperty(new StringBuffer().append(gameKeyPrefix).append(i).append(buyUriKeySuffix).toString());
                    buyUriList.addElement(buyUri != null ? buyUri : emptyValue);
                }
            }
            catch (Exception e) {
            }
            // Every array is sized from urlList, which the padding keeps at one element per game,
            // like the other lists.
            this.names = new String[urlList.size()];
            this.urls = new String[urlList.size()];
            this.iconPaths = new String[urlList.size()];
            this.bannerPaths = new String[urlList.size()];
            this.buyUris = new String[urlList.size()];
            this.previewPaths = new String[urlList.size()];
            int index=0;
            while (index < urlList.size()) {
                names[index] = (String)nameList.elementAt(index);
                urls[index] = (String)urlList.elementAt(index);
                iconPaths[index] = (String)iconPathList.elementAt(index);
                bannerPaths[index] = (String)bannerPathList.elementAt(index);
                buyUris[index] = (String)buyUriList.elementAt(index);
                previewPaths[index] = (String)previewPathList.elementAt(index);
                ++index;
            }
        }
        catch (Exception e) {
        }
        urlList.removeAllElements();
        iconPathList.removeAllElements();
        bannerPathList.removeAllElements();
        buyUriList.removeAllElements();
        previewPathList.removeAllElements();
        // Runs only after the path arrays are assigned, because loadImages reads them.
        this.loadImages();
        System.gc();
    }

    /**
     * Splits at each separator without trimming. Traces: "a,,b" gives a, empty, b; "a,b," gives a,
     * b, since the loop stops once the next start index reaches the length, dropping a trailing
     * empty field. The value must be non-null; the caller's loop condition ensures that.
     */
    public final String[] splitFields(String value) {
        int i = 0;
        String remaining = value;
        int commaIndex = remaining.indexOf(separator);
        Vector parts = new Vector();
        while (remaining != null) {
            // The field ends at the next separator at or after i, or at the string's length when
            // none remain, so the last field runs to the end.
            int end = (commaIndex = remaining.indexOf(separator, i)) >= 0 ? commaIndex : remaining.length();
            parts.addElement(remaining.substring(i, end));
            if ((i = end + 1) >= remaining.length()) break;
        }
        String[] result = new String[parts.size()];
        int index=0;
        while (index < result.length) result[index] = (String)parts.elementAt(index++);
        parts.removeAllElements();
        return result;
    }

    /**
     * The four fixed images share one try block, so if one fails to load, those after it stay null
     * as well.
     */
    public final void loadImages() {
        try {
            try {
                this.appIcon = Image.createImage("/icon.png");
                this.aboutIcon = Image.createImage("/about-icon.png");
                this.aboutImage = Image.createImage("/about.png");
                this.packageBuyImage = Image.createImage("/package-buy.png");
            }
            catch (Exception e) {
            }
            try {
                // Each image array matches its path array in length and index; a null path array
                // leaves its image array unset.
                if (this.iconPaths != null) {
                    this.icons = new Image[this.iconPaths.length];
                    int i=0;
                    while (i < this.iconPaths.length) {
                        this.icons[i] = this.loadImage(this.iconPaths[i]);
                        ++i;
                    }
                }
                if (this.bannerPaths != null) {
                    this.banners = new Image[this.bannerPaths.length];
                    int i=0;
                    while (i < this.bannerPaths.length) {
                        this.banners[i] = this.loadImage(this.bannerPaths[i]);
                        ++i;
                    }
                }
                if (this.previewPaths != null) {
                    this.previews = new Image[this.previewPaths.length];
                    int i=0;
                    while (i < this.previewPaths.length) {
                        this.previews[i] = this.loadImage(this.previewPaths[i]);
                        ++i;
                    }
                }
            }
            catch (Exception e) {
            }
        }
        catch (Throwable e) {}
        // Icon and preview paths are dropped once their images exist, while bannerPaths is kept.
        this.previewPaths = null;
        this.iconPaths = null;
    }
}
