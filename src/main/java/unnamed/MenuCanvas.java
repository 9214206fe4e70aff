/*
 * Draws a full-screen menu for a game bundle and turns key presses into page changes, purchase
 * requests or sub-screen launches. The screens are a carousel of game icons with banners, a buy
 * list, a gradient purchase page and text dialogs. handleKey changes pageAction or selectedItem
 * and calls refresh. refresh runs dispatchAction, where one prepare method fills the shared page
 * fields (pageType, texts, softkey actions, item arrays), then wraps bodyText into lines and
 * computes scroll limits before repainting. drawScreen reads those same fields, so a prepare
 * method must set every field its page type draws before the next paint.
 */
package unnamed;

import com.jamdat.arcade.client.midp.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {
    
    /**
     * Default size, overwritten by the real canvas size in the constructor; static, so every
     * instance shares the last value read.
     */
    private static short      screenWidth   = 176;
    private static short      screenHeight  = 204;
    
    /**
     * The value held in pageType picks both the drawing branch in drawScreen and the meaning of
     * keys in handleKey; prepareBuyPage is the method that sets PAGE_TYPE_GRADIENT.
     */
    final static byte PAGE_TYPE_MENU    = 0;
    final static byte PAGE_TYPE_GRADIENT = 1;
    final static byte PAGE_TYPE_BUY = 2;
    final static byte PAGE_TYPE_DIALOG = 3;

    /**
     * Indexed by selectedItem - 1 in prepareBuyPage and when sending an SMS, so only items 1 to 3
     * have a keyword.
     */
    private final static String[] keywords = new String[] { "T2", "T1", "T3" };
    
    private static int backgroundColor = 0xFFFFFF;
    
    private ContentLoader data = null;

    /**
     * Holds the BaseScreen created when a game entry is fired; refresh sets it back to null.
     */
    public BaseScreen subPage = null;

    /** Item that was selected when the current sub-screen was opened. */
    private static byte savedItem = 0;
    
    /**
     * Chooses the prepare method in dispatchAction: 1 menu, 2 buy list, 3 about, 4 exit, 6 buy
     * page, 8 sending, 9 sent, 10 failed. Starting at 1 makes the first refresh show the menu.
     */
    public byte pageAction = 1;

    /**
     * titleHeight is the title image height plus a 4 px gap; bottomY is the lowest y for body
     * text.
     */
    private byte titleHeight = 0;
    private short bottomY = 0;
    private byte pageType = -1;

    private String headerText = null;
    private String bodyText = null;
    
    private String leftText = null;
    private String rightText = null;

    /**
     * On a dialog page, fire switches to exitAction and the back key switches to backAction; 7
     * quits the application and 0 does nothing.
     */
    private byte exitAction = 0;
    private byte backAction = 0;
    
    /**
     * Parallel arrays where index i describes item i + 1. Type 0 means the target is a pageAction
     * number, type 1 buys through buyUris or SMS, and type 4 is a game whose target is a class
     * name.
     */
    public Image[] itemIcons = null;
    public Image[] itemImages = null;
    public byte[] itemTypes = null;
    public String[] itemTargets = null;

    private Image titleImage = null;
    private Image leftArrow = null;
    private Image rightArrow = null;
    private Image upArrow = null;
    private Image downArrow = null;
    private Image selectedButton = null;
    private Image unselectedButton = null;
    private Image customIcon = null;
    private Image gradientImage = null;

    /**
     * Lines of bodyText produced by wrapText; drawScreen indexes them from 1.
     */
    private Vector wrappedLines = null;

    /**
     * Running y position while drawing, reset at the start of each paint and also advanced by
     * drawBuyDialog.
     */
    private int cursorY = 0;

    /**
     * firstLine is the 1-based index of the top visible wrapped line, visibleLines is how many 13
     * px rows fit, and lineCount is the total used for the down arrow.
     */
    private byte firstLine = 1;
    private byte visibleLines = 0;
    /**
     * On the buy page, 1 frames the single-game preview and 2 frames the package image.
     */
    private byte cursorRow = 2;
    
    /**
     * selectedItem is a 1-based index into the item arrays; lastSelected is restored when the back
     * key is pressed.
     */
    private byte selectedItem = 2;
    private byte lastSelected = 2;
    
    /**
     * Row of the highlighted menu button, kept within 0 and 1; with 1, fire buys the game instead
     * of opening it.
     */
    private byte buttonIndex = 0;

    /**
     * With 0, fire on a type-1 item opens the buy URI; any other value sends an SMS instead.
     */
    private byte buyChoice = 0;
    
    private int lineCount = 0;
    
    public int buttonY = 210;
    
    /**
     * Captions drawn by drawBuyDialog beside the single-game and package images.
     */
    public String gameBuyText = "Buy this game";
    
    public String gamePriceText = "for $4.99";
    
    public String allBuyText = "Buy all three";
    
    public String allPriceText     = "for $9.99";

    static {
        String[] demoLabels = { "DEMO SPIELEN", "KAUFEN SIE VOLLVERSION" };
    }
    
    // ------------------------------------------------------------------------
    public MenuCanvas( ContentLoader data ) {
        this.data = data;

        // Full-screen mode is set before the size is read, so getWidth and getHeight describe the
        // full-screen area.
        setFullScreenMode(true);
        
        screenWidth = (short) this.getWidth();
        screenHeight = (short) this.getHeight();
        
        // All images load inside one try, so the first file that fails leaves that image and every
        // later one null.
        try {
            gradientImage = Image.createImage( "/gradient.png" );
            titleImage = Image.createImage( "/title.png" );
            
            leftArrow = Image.createImage( "/left.png" );
            rightArrow = Image.createImage( "/right.png" );
            upArrow = Image.createImage( "/up.png" );
            downArrow = Image.createImage( "/down.png" );
            
            selectedButton = Image.createImage( "/button_selected.png" );
            unselectedButton = Image.createImage( "/button_unselected.png" );
            customIcon = Image.createImage( "/O2.png" );
        }
        catch( Exception e ) { }

        // Static links that let sub-screens reach the application data and this canvas; these must
        // be set before handleKey creates any sub-screen.
        BaseScreen.appData = MainMIDlet.instance.appData;
        BaseScreen.current = this;

        MainMIDlet.instance.getAppProperty( "MIDlet-Version" );
    } // end of MenuCanvas
    
    // ------------------------------------------------------------------------
    /** refresh */
    public final void refresh() {
        try {
            // Every rebuild starts scrolled to the top.
            firstLine = 1;

            // free the sub-screen as early as possible
            subPage = null;
            
            // Emptied so that a page with no body text draws no lines left over from the previous
            // page.
            if (wrappedLines != null) {
                wrappedLines.removeAllElements();
            } // endif
        
            // Must run before wrapping, because the prepare methods set bodyText and pageType.
            dispatchAction();
        
            bottomY = ( short ) ( screenHeight - 18 );

            if( ( bodyText != null ) && !bodyText.equals( "" ) ) {
                wrappedLines = wrapText( bodyText );
                lineCount = wrappedLines.size();
            } // endif

            // Menu entries are counted as lines so the scroll arithmetic covers them.
            if (pageType == PAGE_TYPE_MENU) {
                lineCount += itemIcons.length;
            }

            if ( titleImage != null ) {
                titleHeight = ( byte ) ( titleImage.getHeight() + 4 );
            } // endif

            // Number of 13 px rows between the title and bottomY. For example, on a 176x204 screen
            // with a 20 px title, titleHeight is 24 and bottomY is 186, giving (186 - 24) / 13 =
            // 12 rows.
            visibleLines = ( byte ) ( ( bottomY - titleHeight ) / 13 );
            
            repaint();
        } catch( Exception e ) { }
        // Runs after every rebuild to reclaim the dropped sub-screen and the replaced item arrays.
        System.gc();
    } // end of refresh

    // ------------------------------------------------------------------------
    /** paint */
    public final void paint( Graphics g ) {
        // Exceptions while drawing are swallowed, so whatever was drawn before the failure stays
        // on screen.
        try {
            drawScreen(g);
        }
        catch( Exception e ) {} // endtry
    } // end of paint

    // ------------------------------------------------------------------------
    /** drawScreen */
    public final void drawScreen( Graphics g ) {

        cursorY = 0;
        
        g.setColor( backgroundColor );
        g.fillRect( 0, 0, screenWidth, screenHeight );
        
        // The gradient page covers the background with its image and skips the title bar, so its
        // text starts at titleHeight.
        if (pageType==PAGE_TYPE_GRADIENT) {
            g.drawImage( gradientImage, 0, 0, Graphics.LEFT | Graphics.TOP );
        }

        if ( ( titleImage != null ) && (pageType!=PAGE_TYPE_GRADIENT) ) {
            g.drawImage( titleImage, screenWidth / 2, cursorY, Graphics.HCENTER | Graphics.TOP );

            // The header is centred horizontally and vertically within the title image.
            if( headerText != null ) {
                MenuFont.drawText( g, headerText , screenWidth / 2 - MenuFont.textWidth( headerText ) / 2, cursorY + titleImage.getHeight() / 2 - MenuFont.whiteFont.getHeight() / 2, MenuFont.whiteFont );
            } // endif
            
            cursorY += titleImage.getHeight() + 4;
        } else {
            cursorY = titleHeight;
        } // endif
        
        // Rows past the end of the text are skipped by the size check, so short text leaves the
        // lower rows blank.
        for( int i = firstLine; i < firstLine + visibleLines; i++ ) {

            g.setClip( 0, 0, screenWidth, screenHeight );
            
            if( ( wrappedLines != null ) && ( i <= wrappedLines.size() ) ) {
                String text = ( String ) wrappedLines.elementAt( i - 1 );

                if (pageType==PAGE_TYPE_GRADIENT) {
                    MenuFont.drawText( g, text, screenWidth / 2 - MenuFont.textWidth( text ) / 2, cursorY, MenuFont.whiteFont );
                } else {
                    MenuFont.drawText( g, text, screenWidth/2 - MenuFont.textWidth( text ) / 2, cursorY, MenuFont.blueFont );
                }
                
                cursorY += 13;
                
                // Adds a 5 px gap after the last text line.
                if (i==wrappedLines.size()) {
                    cursorY += 5;
                }
            } // endif
        } // endfor

        if (pageType == PAGE_TYPE_MENU) {
            // The selected icon is centred on screen. Its banner is drawn at x 95, with the
            // previous item's banner at 35 and the next one's at 155.
            g.drawImage(itemIcons[selectedItem-1], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(itemImages[selectedItem-1], 95, 10, Graphics.LEFT | Graphics.TOP);
            g.drawImage(leftArrow, 0, 30, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(rightArrow, screenWidth, 30, Graphics.RIGHT | Graphics.VCENTER);
                
            // Item 1 wraps around and shows the last banner on the left.
            if (selectedItem == 1) {
                g.drawImage(itemImages[itemImages.length-1], 35, 10, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(itemImages[selectedItem-2], 35, 10, Graphics.LEFT | Graphics.TOP);
            }
                
            // Item 4 wraps around to banner 0 on the right; for any other item, index selectedItem
            // is the banner of the following item.
            if (selectedItem == 4) {
                g.drawImage(itemImages[0], 155, 10, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(itemImages[selectedItem], 155, 10, Graphics.LEFT | Graphics.TOP);
            }
            
            // Buttons are drawn only for game entries, whose index is within urls; the trailing
            // about entry gets none.
            if (selectedItem <= data.urls.length) {
                buttonY = 220;
                g.drawImage( unselectedButton, screenWidth/2, buttonY, Graphics.HCENTER | Graphics.TOP );
                buttonY = 220;
                // The clip limits the selected-button image to a 22 px band at buttonY +
                // buttonIndex * 22, so only that row looks highlighted over the unselected image.
                // For example, buttonIndex 1 shows rows 242 to 263.
                g.setClip(25, buttonY+buttonIndex*22, screenWidth, 22);
                g.drawImage( selectedButton, 25, buttonY, Graphics.LEFT | Graphics.TOP );
            }                
        } //endif
        else if ((pageType == PAGE_TYPE_BUY)) {
            // Image centres sit near the quarter and three-quarter heights, pulled toward the
            // middle by the title. For example, with a height of 204 and titleHeight 24, topY is
            // 51 + 12 - 4 = 59 and bottomY is 153 - 12 + 4 = 145.
            drawBuyDialog(g, selectedItem, cursorRow, screenHeight/4 + titleHeight/2 - 4, 3*screenHeight/4 - titleHeight/2 + 4 , (byte)15);
            g.drawImage(leftArrow, 0, 30, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(rightArrow, screenWidth, 30, Graphics.RIGHT | Graphics.VCENTER);
        }
        else if (pageType == PAGE_TYPE_GRADIENT) {
            buttonY = 220;
            System.out.println("I am in draw Page Type Custom mSelectedItem:" + selectedItem);
            g.drawImage(customIcon, 10, 20, Graphics.LEFT | Graphics.TOP);
            g.drawImage(itemImages[selectedItem-1], 150, 36, Graphics.LEFT | Graphics.TOP);
        } else {
            // The up arrow shows once the text is scrolled; the down arrow shows while firstLine +
            // visibleLines <= lineCount, meaning lines remain below the window.
            if( ( firstLine > 1 ) && ( upArrow != null ) ) {
                g.setClip( 0, 0, screenWidth, screenHeight );
                g.drawImage( upArrow, screenWidth, titleHeight, Graphics.RIGHT | Graphics.TOP );
            } // endif
            
            if( ( firstLine + visibleLines <= lineCount ) && ( downArrow != null ) ) {
                g.setClip( 0, 0, screenWidth, screenHeight );
                g.drawImage( downArrow, screenWidth, bottomY, Graphics.RIGHT | Graphics.BOTTOM );
            } // endif
        } // endif
        
        // The clip is reset because the menu branch narrowed it for the button highlight.
        g.setClip( 0, 0, screenWidth, screenHeight );
        if ( ( titleImage != null ) && ( pageType != PAGE_TYPE_GRADIENT ) ) {
            // The title image is reused as a footer bar, and the softkey labels are centred
            // vertically on it.
            g.drawImage( titleImage, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM );
        } // end if

        // left softkey label
        MenuFont.drawText( g, leftText, 2 , screenHeight - titleImage.getHeight() / 2 - MenuFont.whiteFont.getHeight() / 2,   MenuFont.whiteFont );

        // right softkey label
        MenuFont.drawText( g, rightText, ( screenWidth ) - MenuFont.textWidth( rightText ) , screenHeight - titleImage.getHeight() / 2 - MenuFont.whiteFont.getHeight() / 2,  MenuFont.whiteFont  );
    } // end of drawScreen

    // ------------------------------------------------------------------------
    /** dispatchAction */
    public final void dispatchAction() {
        try {
            // Values with no case here change none of the page fields, so the previous page is
            // drawn again.
            switch( pageAction) {
                case 1: {
                    prepareMenu();
                }
                break;
                
                case 2: {
                    prepareBuyList();
                }
                break;
                
                case 3: {
                    prepareAboutPage();
                }
                break;
                
                case 4: {
                    prepareExitPage();
                }
                break;              
                
                case 6: {
                    prepareBuyPage();
                }
                break;    
                
                case 8: {
                    prepareSendPage();
                    System.out.println("Sending SMS");
                }
                break; 
                
                case 9: {
                    prepareSentPage();
                    System.out.println("Sent SMS");
                }
                break; 
                
                case 10: {
                    prepareFailedPage();
                }
                break; 
            } // endswitch
        } catch( Exception e ) { }
    } // end of dispatchAction

    // ------------------------------------------------------------------------
    /** wrapText */
    private Vector wrapText( String text ) {
        // Greedy word wrap. width starts at 10 as a margin and grows by each word's width plus its
        // trailing space. For example, with words measuring 60 px each on a 176 px screen, width
        // goes 10, 70, 130; the third word would reach 190, so the line is emitted and that word
        // starts the next line.
        String output = "";
        int width = 10;

        Vector vector = new Vector();

        String addText;
        String substring;

        if( ( text != null ) && !text.equals( "" ) ) {
            boolean addLine;

            while( text != null ) {

                addLine = false;

                // Last chunk, with no space and no break marker.
                if( ( text.indexOf( ' ' ) == -1 ) && ( text.indexOf( "~!" ) == -1 ) ) {
                    // only one chunk of text left
                    width += MenuFont.textWidth( text );

                    // A chunk that is too wide is still taken when the line is empty. Otherwise it
                    // stays in text, the current line is emitted, and the next pass places it on a
                    // fresh line, so an over-wide word cannot loop forever.
                    if( ( width < screenWidth ) || output.equals( "" ) ) {
                        output = output + text;
                        text = null;
                    } // endif

                    addLine = true;
                }
                else {
                    // The next word including its trailing space, or the whole rest when no space
                    // remains.
                    addText = text.indexOf( ' ' ) != -1 ? text.substring( 0, text.indexOf( ' ' ) + 1 ) : text;

                    // A "~!" marker ends the line. Text before the marker is appended and the
                    // marker is dropped; for example, "ab~!cd" yields the line "ab" and leaves
                    // "cd".
                    if( addText.indexOf( "~!" ) != -1 ) {
                        //end of the line
                        substring = text.substring( 0, text.indexOf( "~!" ) );

                        width += MenuFont.textWidth( substring );

                        if( ( width < screenWidth ) || output.equals( "" ) ) {

                            output = output + substring; // add the next element of the string
                            text = text.substring( text.indexOf( "~!" ) + 2 ); // remove the parsed element from the string
                        } // endif

                        addLine = true;
                    }
                    else {
                        width += MenuFont.textWidth( addText );

                        if( ( width < screenWidth ) || output.equals( "" ) ) {

                            output = output + addText; // add the next element of the string
                            text = text.substring( text.indexOf( ' ' ) + 1 ); // remove the parsed element from the string
                        }
                        else
                            if( text.trim().equals( "" ) ) {
                                text = null;
                                addLine = true;
                            }
                            else
                                addLine = true;
                    } // endif
                } // endif

                // A line is emitted when it has content or more text follows. An empty line before
                // remaining text becomes a blank entry, so "~!~!" produces a blank line.
                if( addLine && ( !output.equals( "" ) || ( text != null ) ) ) {

                    vector.addElement( output );
                    output = "";
                    width = 10;
                } // endif
            } // endwhile
        } // endif

        return vector;
    } // end of wrapText

    // ------------------------------------------------------------------------
    /** keyPressed */
    public final void keyPressed( int keyCode ) {
        // Codes 5 and 7 are ignored while the left label is empty, and code 6 while the right
        // label is empty, so pages with blank labels do not react to those keys.
        if( ( ( ( keyCode == 7 ) || ( keyCode == 5 ) ) && ( ( leftText == null ) || leftText.equals( "" ) ) ) || ( ( keyCode == 6 ) && ( ( rightText == null ) || rightText.equals( "" ) ) ) ) {
            return;
        } // end if

        // Math.abs makes negative key codes -1 to -7 fall into the same cases as 1 to 7.
        handleKey( ( byte ) Math.abs( keyCode ) );
    } // end of keyPressed

    // ------------------------------------------------------------------------
    /** handleKey */
    private void handleKey( byte keyCode ) {
        // Cases 1 and 2 move the selection or scroll up and down, 3 and 4 step between items, 5
        // and 6 act on the selection, and 7 goes back.
        switch( keyCode ) {
        case 1: {
            if ((pageType == PAGE_TYPE_MENU) && buttonIndex>0) {
                buttonIndex--;
            } // endif

            if (pageType==PAGE_TYPE_GRADIENT) {
                buyChoice = 0;
            } else if (pageType == PAGE_TYPE_BUY) {
                if (cursorRow >1) {
                    cursorRow--;
                } // endif
            } else if( firstLine > 1 ) {
                firstLine--;
            } // endif

            repaint();
        }
        break;

        case 2: {
            // buttonIndex only moves between 0 and 1.
            if ((pageType == PAGE_TYPE_MENU) && buttonIndex<1) {
                buttonIndex++;
            } // endif
            
            if (pageType==PAGE_TYPE_GRADIENT) {
                buyChoice = 0;
            } else if (pageType == PAGE_TYPE_BUY) {
                if (cursorRow<2) {
                    cursorRow++;
                } // endif
            } else if( ( wrappedLines != null ) && ( firstLine + visibleLines <= wrappedLines.size() ) ) {
                firstLine++;
            } // endif
            
            repaint();
        }
        break;

        case 3: {
            if  ((pageType == PAGE_TYPE_MENU) || (pageType == PAGE_TYPE_BUY)) {
                // Changing item resets the frame to the preview row and wraps around: left from
                // item 1 goes to the last item.
                cursorRow = 1;
                if (selectedItem>1) {
                    selectedItem--;
                } else {
                    selectedItem = (byte)itemIcons.length;
                } // endif
            } // endif
            buttonIndex = 0;
            // refresh re-runs the prepare method for the unchanged pageAction and returns the
            // scroll to the top.
            refresh();
            repaint();
        }
        break;

        case 4: {
            if  ((pageType == PAGE_TYPE_MENU) || (pageType == PAGE_TYPE_BUY)) {
                cursorRow = 1;
                if (selectedItem<itemIcons.length) {
                    selectedItem++;
                } else {
                    selectedItem = 1;
                }
            }
            buttonIndex = 0;
            refresh();
            repaint();
            
        }
        break;
        
        case 5:
        case 6: {
            // Saved so that the back key can return to the same item.
            lastSelected = selectedItem;
            System.out.println("IN key FIRE mPageType :" + pageType);

            if ( (pageType == PAGE_TYPE_MENU) || (pageType == PAGE_TYPE_GRADIENT) || (pageType == PAGE_TYPE_BUY) ) {
                System.out.println("in the loop mSelectedItem :" + selectedItem);
                System.out.println("type :" + itemTypes[selectedItem-1]);
                if ((selectedItem >= 1) && (selectedItem <= itemIcons.length)) { //Item within range
                    
                    if  (itemTypes[selectedItem-1] == 0) { // Show other pages 
                        // The target string is parsed as a page number; execution then falls
                        // through to the reset and refresh below. For example, the about entry's
                        // target "3" opens the about page.
                        pageAction = (byte)Integer.parseInt(itemTargets[selectedItem-1]);                    
                    } else if (itemTypes[selectedItem-1] == 1){ // Show buy pages
                        try {                        
                            System.out.println("mSelectedBuyMenuItem:" + buyChoice + ", mPageType:" + pageType);
                            
                            if (buyChoice == 0) {
                                System.out.println("Performing Platform Request in Buy Page:" + data.buyUris[selectedItem-1]);
                                MainMIDlet.instance.platformRequest(data.buyUris[selectedItem-1]);
                            } else {
                                MainMIDlet.instance.sendSms(keywords[selectedItem-1], "11211" );
                            } // endif
                        } catch (Exception e) {}
                        // Returns without refreshing, so the current page stays as it is after the
                        // request.
                        return;
                    } else if (itemTypes[selectedItem-1] == 4) { // Game entries
                        try {   
                            // Row 1 of the menu buttons buys the game at once.
                            if (buttonIndex == 1) {
                                // Directly go to buying
                                System.out.println("Performing Platform Request :" + data.buyUris[selectedItem-1]);
                                MainMIDlet.instance.platformRequest(data.buyUris[selectedItem-1]);
                            } else {
                                // Open the sub-screen whose class is named by the item's target
                                savedItem = selectedItem;
                                // The target is a class name taken from data.urls. The class must
                                // extend BaseScreen and have a public no-argument constructor;
                                // otherwise the exception is printed and nothing changes.
                                subPage = (( BaseScreen ) Class.forName(itemTargets[selectedItem-1]).newInstance());
                                subPage.init();
                            }
                        } catch (Exception e) { System.out.println("Exception here :" + e); e.printStackTrace(); }
                        
                        // Give memory back!
                        System.gc();
                        // Returns without refresh, because refresh would set subPage back to null.
                        return;
                    } // endif
                } // endif
            } else if ( pageType == PAGE_TYPE_DIALOG ) {
                // On a dialog, fire with 7 quits, any other non-zero value switches page, and 0
                // leaves the page unchanged.
                if( exitAction == 7 ) {
                    MainMIDlet.instance.destroyApp( true );
                    return;
                }
                else
                    if( exitAction != 0 ) {
                        pageAction = exitAction;
                    }
                    else
                        if( exitAction == 0 ) {
                            return;
                        } // endif
            } // endif

            // A new page starts with its first item selected.
            selectedItem = 1;
            refresh();
        }
        break;

        case 7: {
            // The back key follows backAction the same way: 7 quits and any other non-zero value
            // switches page.
            if( backAction == 7 ) {
                MainMIDlet.instance.destroyApp( true );
                return;
            }
            else
                if ( backAction != 0 ) {
                    pageAction = backAction;
                } // endif

            // Restores the item selected at the last fire, then rebuilds the page.
            selectedItem = lastSelected;
            refresh();
        }
        break;
        } // endswitch
    } // end of handleKey

    // ------------------------------------------------------------------------
    /** prepareMenu */
    private void prepareMenu() {
        // Builds one type-4 entry per game plus a trailing about entry; backAction 4 sends the
        // back key to the exit confirmation.
        pageType = PAGE_TYPE_MENU;

        bodyText = "";
        headerText = data.packTitle;
        leftText = data.selectButton;
        rightText = data.quitButton;
        backAction = 4;
        
        // One slot larger than the game count to hold the about entry. For example, 3 games give 4
        // entries, with index 3 pointing at page "3".
        itemIcons = new Image[data.icons.length+1];
        itemImages = new Image[data.icons.length+1];
        itemTypes = new byte[data.icons.length+1];
        itemTargets = new String[data.icons.length+1];
        
        for (int i = 0; i < itemIcons.length; i++) {
            if (i < data.icons.length) {
                itemIcons[i] = data.icons[i];
                itemImages[i] = data.banners[i];
                itemTypes[i] = 4;
                itemTargets[i] = data.urls[i];
            } else {
                if (i == data.icons.length) {
                    itemIcons[i] = data.aboutImage;
                    itemImages[i] = data.aboutIcon;
                    itemTypes[i] = 0;
                    itemTargets[i] = Integer.toString(3);
                }
            }
                
        }
    } // end of prepareMenu

    // ------------------------------------------------------------------------
    /** prepareBuyList */
    private void prepareBuyList() {
        // One type-1 entry per game, so fire buys through that game's URI; back returns to the
        // menu.
        pageType = PAGE_TYPE_BUY;

        bodyText = "";
        headerText = data.getGamesLabel;
        leftText = data.buyButton;
        rightText = data.backButton;
        backAction = 1;
        
        itemIcons = new Image[data.icons.length];
        itemTypes = new byte[data.icons.length];
        itemTargets = new String[data.icons.length];
        
        for (int i = 0; i < itemIcons.length; i++) {
            if (i < data.icons.length) {
                itemIcons[i] = data.icons[i];
                itemTypes[i] = 1;
                itemTargets[i] = data.buyUris[i];
            }                
        }
    } // end of prepareBuyList
   
    
    // ------------------------------------------------------------------------
    /** prepareSendPage */
    private void prepareSendPage() {
        System.out.println("In the methos prepare sending page ");
        // Blank labels make keyPressed ignore both action keys, and the actions are 0, so this
        // page just waits for the next pageAction change.
        pageType = PAGE_TYPE_DIALOG;

        bodyText = data.pendingText;
        leftText = "";
        exitAction = 0;
        rightText = "";
        backAction = 0;

        itemIcons = null;
        itemTypes = null;
        itemTargets = null;
    }

    // ------------------------------------------------------------------------
    /** prepareSentPage */
    private void prepareSentPage() {
    	System.out.println("Succesfully sent SMS");
        // The left key then quits, because exitAction is 7.
        pageType = PAGE_TYPE_DIALOG;

        bodyText = data.purchaseSuccessText;
        leftText = data.quitButton;
        exitAction = 7;
    }
    
    // ------------------------------------------------------------------------
    /** prepareFailedPage */
    private void prepareFailedPage() {
    	System.out.println("SMS Failed");
        pageType = PAGE_TYPE_DIALOG;

        bodyText = data.purchaseFailText;
        leftText = data.quitButton;
        exitAction = 7;
    }

    // ------------------------------------------------------------------------
    /** prepareBuyPage */
    private void prepareBuyPage() {
        System.out.println("I am in prepareBuy Page");
        // The body starts with eight "~!" markers, which wrapText turns into blank lines that push
        // the uppercase message below the icon and banner.
        pageType = PAGE_TYPE_GRADIENT;
        
        bodyText = new StringBuffer().append("~!~!~!~!~!~!~!~!").append(new StringBuffer().append("Die ").append(data.names[selectedItem-1]).append(" ").append(data.demoEndText).toString().toUpperCase()).append(" ").append(keywords[selectedItem-1].toUpperCase()).append(" AN DIE NUMMER 11211 SCHICKEN ").toString();
        
        leftText = data.buyButton;
        rightText = data.quitButton;
        // On this page the back key quits the application.
        backAction = 7;

        //	There will be three entries: 
        itemIcons = new Image[3];
        itemTypes = new byte[3];
        itemTargets = new String[3];
        itemTypes[0] = 1;
        itemTypes[1] = 1;
        itemTypes[2] = 1;
        itemTargets[0] = data.buyUris[savedItem-1];
        itemTargets[0] = data.packageBuyUri;
        
    }

    
    // ------------------------------------------------------------------------
    /** prepareAboutPage */
    private void prepareAboutPage() {
        pageType = PAGE_TYPE_DIALOG;

        // Name and version come from the application properties; each "~!~!" pair ends a line and
        // then adds a blank line before the next part.
        bodyText = new StringBuffer().append(MainMIDlet.instance.getAppProperty("MIDlet-Name")).append("~!").append("~!").append("Version: ").append(MainMIDlet.instance.getAppProperty("MIDlet-Version")).append("~!").append("~!").append(data.aboutText).toString();
                    
        headerText    = data.infoLabel;
        leftText    = "";
        exitAction    = 0;
        rightText    = data.backButton;
        backAction    = 1;
        
        itemIcons = null;
        itemTypes = null;
        itemTargets = null;
    }

    // ------------------------------------------------------------------------
    /** prepareExitPage */
    private void prepareExitPage() {
        // Yes quits through exitAction 7, and No returns to the menu through backAction 1.
        pageType = PAGE_TYPE_DIALOG;

        bodyText = data.quitConfirmText;
        headerText = data.quitLabel;
        leftText = data.yesButton;
        exitAction = 7;
        rightText = data.noButton;
        backAction = 1;

        itemIcons = null;
        itemTypes = null;
        itemTargets = null;
    }
    
    // ------------------------------------------------------------------------
    private void drawBuyDialog(Graphics g, byte game, byte selection, int topY, int bottomY, byte indent) {
        // Any exception, such as a missing image, skips the rest of this dialog without stopping
        // the paint.
        try {
            g.setColor(0xFF762A);
            // Orange divider across the middle between the margins. With indent 15 on a 176 px
            // screen, it spans from x 25 for 126 px.
            g.fillRect(10 + indent, screenHeight/2 - 1, screenWidth - 2*(10 + indent), 2);

            int startX = 0;

            // Both images are centred vertically on their y, so the top edges used below are y
            // minus half the height.
            g.drawImage(data.previews[game-1], 10 ,topY, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(data.packageBuyImage, 10 ,bottomY, Graphics.LEFT | Graphics.VCENTER);

            if (selection == 1) {
                drawFrame(g, 10 ,topY - data.previews[game-1].getHeight()/2, data.previews[game-1].getWidth(), data.previews[game-1].getHeight(), 0xFF762A);
            } else {
                drawFrame(g, 10 ,bottomY - data.packageBuyImage.getHeight()/2, data.packageBuyImage.getWidth(), data.packageBuyImage.getHeight(), 0xFF762A);
            }

            // The text column starts 2 px to the right of the preview image.
            startX = 10 + data.previews[game-1].getWidth() + 2;
            cursorY = topY - data.previews[game-1].getHeight()/2;
            
            MenuFont.drawText(g, gameBuyText, startX, cursorY, MenuFont.blueFont);
            cursorY += 13;
            MenuFont.drawText(g, gamePriceText, startX, cursorY, MenuFont.blueFont);
            // Each icon row sits one icon height lower, with the name drawn 2 px right of the icon
            // and 3 px down.
            cursorY += data.appIcon.getHeight();
            g.drawImage(data.appIcon, startX, cursorY, Graphics.LEFT | Graphics.TOP);
            MenuFont.drawText(g, data.names[game-1], startX + data.appIcon.getWidth() + 2, cursorY + 3, MenuFont.blueFont);

            startX = 10 + data.packageBuyImage.getWidth() + 2;
            cursorY = bottomY - data.packageBuyImage.getHeight()/2;
            MenuFont.drawText(g, allBuyText, startX, cursorY, MenuFont.blueFont);
            cursorY += 13;
            MenuFont.drawText(g, allPriceText, startX, cursorY, MenuFont.blueFont);

            // The package block lists every game name, each on its own icon row.
            for (int k = 0; k < data.names.length; k++ ){
                cursorY += data.appIcon.getHeight();
                g.drawImage(data.appIcon, startX, cursorY, Graphics.LEFT | Graphics.TOP);
                MenuFont.drawText(g, data.names[k], startX + data.appIcon.getWidth() + 2, cursorY + 3, MenuFont.blueFont);
            } // endfor

        } catch (Exception e) {
        }
    } // end of drawBuyDialog

    // ------------------------------------------------------------------------
    public final void drawFrame(Graphics g,int x,int  y, int w,int  h,int color) {
        // Four 2 px bars drawn inside the rectangle, so the frame never extends past x + w or y +
        // h.
        g.setColor( color );
        /* top */
        g.fillRect(x,y, w,2);
        /* left */
        g.fillRect(x,y, 2,h);
        /* bottom */
        g.fillRect(x,y + h-2, w,2);
        /* right */
        g.fillRect(x + w-2, y,2,h);
    } // end of drawFrame

} // end of class MenuCanvas
