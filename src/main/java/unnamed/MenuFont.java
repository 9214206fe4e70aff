package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * This class is used to render text using a bitmap font.
 *
 */
public final class MenuFont {
    //	Bitmap fonts in white and blue.
    public static Image whiteFont = null;
    public static Image blueFont = null;

    //	stores the mapping of pixel data for each character: source x and width, starting at 'space'
    public static final short[] glyphTable = {
        12, 4, 340, 2, 17, 3, 403, 9, 420, 5, 375, 10, 385, 7, 392, 2, 368, 4, 372, 3, 412, 8, 70, 5,
        330, 3, 352, 6, 333, 2, 347, 4, 152, 5, 157, 4, 161, 5, 166, 5, 171, 6, 177, 5, 182, 5, 187, 5, 192, 5,
        197, 5, 338, 2, 335, 3, 74, 4, 79, 5, 86, 4, 342, 5, 394, 9, 0, 6, 6, 6, 12, 6, 18, 6, 24, 5, 29, 5, 34,
        6, 40, 6, 46, 2, 48, 4, 52, 6, 58, 5, 63, 8, 71, 6, 77, 6, 83, 6, 89, 6, 95, 6, 101, 6, 107, 6, 113, 6,
        119, 6, 125, 10, 134, 6, 141, 6, 147, 5, 151, 2, 73, 5, 79, 2, 84, 5, 90, 3, 0, 0, 202, 5, 207, 5, 212,
        5, 217, 5, 222, 5, 227, 5, 232, 5, 237, 5, 242, 2, 244, 4, 248, 5, 253, 2, 255, 8, 263, 5, 268, 5, 273,
        5, 278, 5, 283, 4, 287, 5, 292, 4, 296, 5, 301, 6, 307, 8, 315, 5, 320, 6, 326, 4, 68, 2, 358, 11, 80,
        2, 85, 5, 358, 11, 640, 7, 648, 7, 567, 7
    };
    
    /**
     * Draws text with its top-left corner at x_pos, y_pos. Each char moves right by its width plus
     * one pixel, which is the same sum textWidth adds up. Chars outside the table are skipped and
     * do not move the position.
     */
    public static final void drawText( Graphics g, String text, final int x_pos, final int y_pos, Image font 
    		
            ) {
    	// Both fonts stay null if the static loader failed, so this returns without drawing.
    	if (font == null || glyphTable == null) {
            return;
        }

        // The caller's clip is saved so that each glyph can be cut from it and the clip restored
        // at the end.
        int clipX, clipY, clipW, clipH;
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipW = g.getClipWidth();
        clipH = g.getClipHeight();

        int posX = x_pos;
        int posY = y_pos;
        int curX = posX;
        int charIndex, curChar;

        int i;
        int len = text.length();

        charIndex = 0;
        
        for( i = 0; i < len; i++ ) {
            curChar = text.charAt( i );
            // map the substitute chars as textWidth does
            if ( curChar == '(' ) {
                curChar = '<';
            } else if ( curChar == ')' ) {
                curChar = '>';
            } else if ( curChar == '_' ) {
                curChar = ' ';
            } // endif
            // difference between first char 'space' (32) and our first char
            charIndex = curChar - 32;

            // e.g. 'A' (65) gives index 33 and reads glyphTable[66] for its source x and [67] for
            // its width.
            int glyph = charIndex * 2; // both x and width are stored in two elements

            // the umlaut has its own glyph entry
            if ( curChar == '\u00f6' ) {
                // The umlaut has a fixed entry because its code point would index far past the
                // table.
                glyph = 196;
            } // endif

            //if curChar is pointing outside of the array
            if ( ( charIndex < 0 ) || ( glyph >= glyphTable.length ) ) {
                continue;
            } // endif

            short char_width = glyphTable[glyph + 1];
            
            if (curChar != ' ') { 
                // Restore the clip first, since clipRect only narrows the current clip and the
                // previous glyph's cell would stay in force. The strip is then drawn shifted left
                // by the glyph's source x, so only that glyph's columns fall inside the cell at
                // curX.
                g.setClip( clipX, clipY, clipW, clipH );
                g.clipRect(curX, posY, char_width, font.getHeight() );

                // the actual character
                g.drawImage( 
                               font,
                               curX -  glyphTable[glyph], // leftmost pixel of the original clip area
                               posY, // topmost pixel of the original clip area
                               Graphics.LEFT | Graphics.TOP );
            } // endif

            // add some spacing to the right of the char
            curX += char_width + 1;
        }

        // Set back clip
        g.setClip( clipX, clipY, clipW, clipH );
    } // end of drawText

    /** textWidth(String text) */
    public static final int textWidth( String text ) {
        final int len;
        // Null text measures 0.
        if( ( text == null ) || ( glyphTable == null ) ) {
            return 0;
        } // endif
        len = text.length();
        int width = 0;

        int symbol;

        for( int i = 0; i < len; i++ ) {
            symbol = text.charAt( i );
            //map substitute chars and the umlaut
            if ( symbol == '(') {
                symbol = '<';
            } else if (symbol == ')') {
                symbol = '>'; 
            } else if (symbol == '_') {
                symbol = ' ';
            } else if (symbol == '\u00f6') {
                // The umlaut is counted as 7 wide without a table lookup.
                width += 7;
                continue;
            }
            // difference between first char 'space' (32) and our first char
            symbol -= 32;
	    // if curChar is pointing outside of the array
            if ((symbol < 0) || ((symbol*2) >=(glyphTable.length))) {
                continue;
            } // endif
            
            symbol *= 2; // both x and width are stored in two elements
            // This is the same advance drawText uses: the glyph width plus one pixel of spacing.
            width +=(glyphTable[symbol+1]+1);
	} // endfor
        return width;
    } // end of textWidth
    
    static {
        try {
            // Any failure here is swallowed and leaves the fonts null, which drawText checks for.
            whiteFont = Image.createImage( "/fwhite.png" );
            blueFont = Image.createImage( "/fblue.png" );
            Image.createImage( "/fyellow.png" );
            Image.createImage( "/fred.png" );
        }
        catch( Exception e ) { }
    } // end static

} // end of class MenuFont
