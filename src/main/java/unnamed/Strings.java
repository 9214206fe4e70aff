/*
 * Holds every text the screens show in one array, text, and names each entry's position with an
 * int constant; callers read Strings.text[Strings.X]. The constants must stay in step with the
 * array order, so inserting a line shifts every index after it. init only picks the two-letter
 * language from the device locale and leaves the array unchanged.
 */
package unnamed;

// The Tetris demo's texts (English), by index.
public final class Strings {
    /**
     * Indexes 0 to 17 are the eighteen credit lines; the empty strings among them serve as blank
     * lines between groups.
     */
    public static final int CREDIT_LINE_1 = 0;
    public static final int CREDIT_LINE_2 = 1;
    public static final int CREDIT_LINE_3 = 2;
    public static final int CREDIT_LINE_4 = 3;
    public static final int CREDIT_LINE_5 = 4;
    public static final int CREDIT_LINE_6 = 5;
    public static final int CREDIT_LINE_7 = 6;
    public static final int CREDIT_LINE_8 = 7;
    public static final int CREDIT_LINE_9 = 8;
    public static final int CREDIT_LINE_10 = 9;
    public static final int CREDIT_LINE_11 = 10;
    public static final int CREDIT_LINE_12 = 11;
    public static final int CREDIT_LINE_13 = 12;
    public static final int CREDIT_LINE_14 = 13;
    public static final int CREDIT_LINE_15 = 14;
    public static final int CREDIT_LINE_16 = 15;
    public static final int CREDIT_LINE_17 = 16;
    public static final int CREDIT_LINE_18 = 17;
    /**
     * Indexes 18 to 34 are the seventeen about lines.
     */
    public static final int ABOUT_LINE_1 = 18;
    public static final int ABOUT_LINE_2 = 19;
    public static final int ABOUT_LINE_3 = 20;
    public static final int ABOUT_LINE_4 = 21;
    public static final int ABOUT_LINE_5 = 22;
    public static final int ABOUT_LINE_6 = 23;
    public static final int ABOUT_LINE_7 = 24;
    public static final int ABOUT_LINE_8 = 25;
    public static final int ABOUT_LINE_9 = 26;
    public static final int ABOUT_LINE_10 = 27;
    public static final int ABOUT_LINE_11 = 28;
    public static final int ABOUT_LINE_12 = 29;
    public static final int ABOUT_LINE_13 = 30;
    public static final int ABOUT_LINE_14 = 31;
    public static final int ABOUT_LINE_15 = 32;
    public static final int ABOUT_LINE_16 = 33;
    public static final int ABOUT_LINE_17 = 34;
    /**
     * Indexes 35 to 42 are the eight lines of the closing thank-you page.
     */
    public static final int aboutLine1 = 35;
    public static final int aboutLine2 = 36;
    public static final int aboutLine3 = 37;
    public static final int aboutLine4 = 38;
    public static final int aboutLine5 = 39;
    public static final int aboutLine6 = 40;
    public static final int aboutLine7 = 41;
    public static final int aboutFooter = 42;
    /**
     * Index 43 holds the word PAUSE.
     */
    public static final int gameSoftkey = 43;
    public static final int CLEAR_SCORES = 44;
    /**
     * The two words PAGE and OF.
     */
    public static final int pagePrefixIndex = 45;
    public static final int pageSeparatorIndex = 46;
    public static final int BACK = 47;
    public static final int YES = 48;
    public static final int NO = 49;
    /**
     * Mode m's name is at 50 + m and its description at 53 + m; for example, mode 2 pairs 52 with
     * 55.
     */
    public static final int mode0Name = 50;
    public static final int mode1Name = 51;
    public static final int mode2Name = 52;
    public static final int mode0Description = 53;
    public static final int mode1Description = 54;
    public static final int mode2Description = 55;
    /**
     * From here on, each constant names a single word or short label, one entry each, up to 78.
     */
    public static final int OPTIONS = 56;
    public static final int QUIT = 57;
    public static final int START_LEVEL = 58;
    public static final int NEXT_PIECES = 59;
    public static final int MUSIC = 60;
    public static final int WEBSITE = 61;
    public static final int NEW_RECORD = 62;
    public static final int PROMPT_CONTINUE = 63;
    public static final int about = 64;
    public static final int exit = 65;
    public static final int gameSelect = 66;
    public static final int help = 67;
    public static final int play = 68;
    public static final int records = 69;
    public static final int loading = 70;
    public static final int off = 71;
    public static final int on = 72;
    /**
     * The two soft key labels, OK and BUY.
     */
    public static final int leftSoftkey = 73;
    public static final int rightSoftkey = 74;
    public static final int PAUSED = 75;
    public static final int RESUME = 76;
    public static final int UNAVAILABLE = 77;
    public static final int NOT_IN_DEMO = 78;

    /**
     * Seventy-nine entries, indexes 0 to 78; some keep leading and trailing spaces as part of the
     * text.
     */
    public static String[] text = {
        "TETRIS",
        "DEMO VERSION",
        "",
        "TETRIS IS A TRADEMARK",
        "OF ITS OWNER, USED UNDER",
        "LICENCE.",
        "",
        "GAME (C) ACME STUDIOS CORP.",
        "ALL RIGHTS RESERVED.",
        "",
        "PROGRAMMING",
        "ACME STUDIOS",
        "",
        "MUSIC AND SOUND",
        "ACME STUDIOS",
        "",
        "PRESS ANY KEY",
        "",
        "DEMO VERSION 1.0",
        "",
        "FIT THE FALLING PIECES",
        "INTO FULL ROWS: EACH FULL",
        "ROW IS CLEARED AND SCORES.",
        "EVERY TEN ROWS THE LEVEL",
        "RISES AND THE PIECES",
        "FALL FASTER.",
        "",
        "GAME (C) ACME STUDIOS CORP.",
        "ALL RIGHTS RESERVED.",
        "",
        "PUBLISHED BY",
        "ACME STUDIOS CORP.",
        " WWW.PUBLISHER.EXAMPLE ",
        " ",
        " QUESTIONS: ",
        "THANK YOU FOR PLAYING",
        "THE TETRIS DEMO!",
        "",
        "THE FULL GAME HAS",
        "ENDLESS PLAY, THREE GAME",
        "MODES AND ITS RECORDS.",
        "",
        " GET IT NOW! ",
        "PAUSE",
        "CLEAR SCORES",
        "PAGE",
        "OF",
        "BACK",
        "YES",
        "NO",
        "MARATHON",
        "ULTRA",
        "SPRINT",
        "PLAY ON AS THE PIECES FALL EVER FASTER.",
        "SCORE ALL YOU CAN IN TWO MINUTES.",
        "CLEAR 40 ROWS AS FAST AS YOU CAN.",
        "OPTIONS",
        "QUIT",
        "START LEVEL",
        "NEXT PIECES",
        "MUSIC",
        "WEBSITE",
        "NEW RECORD",
        "PRESS ANY KEY",
        "ABOUT",
        "EXIT",
        "GAME SELECT",
        "HELP",
        "PLAY",
        "RECORDS",
        "LOADING",
        "OFF",
        "ON",
        "OK",
        "BUY",
        "PAUSED",
        "RESUME",
        "UNAVAILABLE",
        "NOT IN THE DEMO",
    };

    /**
     * Two-letter language code; it stays en unless init finds a locale of at least two characters.
     */
    public static String language = "en";

    public static String helpResource = "/tetris/help.txt";

    /**
     * Takes the first two characters of the microedition.locale property, so de-DE gives de; a
     * missing or one-character value leaves language as it is.
     */
    public static final void init() {
        String locale = System.getProperty("microedition.locale");
        if (locale != null && locale.length() >= 2) {
            language = locale.substring(0, 2);
        }
    }
}
