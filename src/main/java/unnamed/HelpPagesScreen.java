/*
 * Loads a help text resource when the screen is entered, word-wraps it into lines that fit the
 * screen width, and splits those lines into pages that fit the screen height. onEnter fills lines,
 * lineCount, linesPerPage and pageCount, which handleKey and paint then read, so onEnter must run
 * before either. handleKey moves pageIndex within 0..pageCount-1 and asks for a repaint. paint
 * draws the current page's lines and a footer bar with the back label and the page counter.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Simple paged help viewer.
 */
public final class HelpPagesScreen extends TetrisScreen
{
  public int lineHeight;
  public int lineCount;
  public int pageCount;
  public Vector lines;
  public int linesPerPage;
  public int pageIndex;

  public final void onEnter( Object setup )
  {
    super.done = true;
    this.lines = new Vector();
    try
    {
      InputStream in = this.getClass().getResourceAsStream(Strings.helpResource);
      StringBuffer buf = new StringBuffer(2048);
      InputStreamReader reader = new InputStreamReader(in);
      int ch;
      while( (ch = reader.read()) != -1 ) buf.append( (char) ch );
      reader.close();
      String text = buf.toString();

      // Word-wrap the text into lines of at most maxWidth characters.
      int maxWidth = bluelava.screenWidth() / Backdrops.labelFont.charWidth;
      int pos = 0;
      boolean moreText = true;
      String word = "";

      while( moreText )
      {
        boolean paragraphEnd = false;
        boolean moreWords = true;
        // A word that did not fit on the previous line starts this one.
        String line = "" + word;
        int length = line.length();

        while( moreWords )
        {
          word = "";
          int wordLength = 0;
          char c;
          // Collects characters up to and including the next space; a newline ends the paragraph
          // without being added, and reading past the end of the text ends all wrapping.
          do
          {
            try
            {
              c = text.charAt( pos++ );
            }
            catch( IndexOutOfBoundsException e )
            {
              moreWords = false;
              moreText = false;
              break;
            }
            if( c == '\n' )
            {
              moreWords = false;
              paragraphEnd = true;
              break;
            }
            word = word + c;
            wordLength++;
          }
          while( c != ' ' );

          // When the word would overflow, it stays in word and is not added here.
          if( length + wordLength > maxWidth )
          {
            break;
          }
          line = line + word;
          length += wordLength;
          word = "";
        }

        lines.addElement( line );
        // At the end of the text, a word that did not fit gets a line of its own.
        if( !moreText && word != "" )
        {
          lines.addElement( word );
        }
        if( paragraphEnd )
        {
          if( word != "" )
          {
            lines.addElement( word );
            word = "";
          }
          // The empty line shows as a blank gap between paragraphs.
          lines.addElement( "" );
        }
      }

      lineCount = lines.size();
      lineHeight = Backdrops.labelFont.lineHeight;
      linesPerPage = ( bluelava.screenHeight() - 16 ) / lineHeight;
      pageIndex = 0;
      // Rounds up, so 25 lines at 10 per page give 2 pages here and then 3.
      pageCount = lineCount / linesPerPage;
      if( pageCount * linesPerPage < lineCount )
      {
        pageCount++;
      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  public final void onExit()
  {
    lines = null;
  }

  public final boolean handleKey( int key )
  {
    switch( key )
    {
      // Keys 1 and 3 go back one page and keys 2 and 4 go forward one page; at the first or last
      // page nothing changes.
      case 1:
      case 3:
        if( pageIndex > 0 )
        {
          pageIndex--;
          bluelava.requestRepaint();
        }
        break;
      case 2:
      case 4:
        if( pageIndex < pageCount - 1 )
        {
          pageIndex++;
          bluelava.requestRepaint();
        }
        break;
      case 23:
        bluelava.goBack();
        break;
    }
    // Every key is reported as handled, including keys the switch ignores.
    return true;
  }

  public final void paint( Graphics g, boolean redraw )
  {
    int width = bluelava.screenWidth();
    int y = 0;
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, width, 303);

    int start = pageIndex * linesPerPage;
    int end = start + linesPerPage;
    if( end > lineCount )
    {
      end = lineCount;
    }
    for( int line = start; line < end; line++, y += lineHeight )
    {
      Backdrops.labelFont.drawString(g, (String)lines.elementAt(line), 0, y + 4, 0);
    }

    g.setColor(0, 0, 128);
    g.fillRect(0, 303, width, 17);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.BACK], 2, 305, 0);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.pagePrefixIndex] + " " + (pageIndex + 1) + " " + Strings.text[Strings.pageSeparatorIndex] + " " + pageCount, 238, 305, 2);
  }
}
