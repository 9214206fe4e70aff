/*
 * Paints a vertical gradient overlaid with a grid of randomly filled squares, and draws three
 * kinds of score boards over it into bluelava's back buffer. Each board method first repaints the
 * whole back buffer through paintBackground with variant 1, then places headings with labelFont
 * and values with numberFont. Text is centred on half the screen width, or on quarter and
 * three-quarter columns. The board methods dereference the static font fields, so these must be
 * assigned before any board is drawn.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Backdrops {
    // Random source, created for each draw and released afterwards
    public static Random random;

    // Fonts used for rendering the board texts
    public static BitmapFont labelFont;
    public static BitmapFont numberFont;
    public static BitmapFont smallFont;

    // Paint the standard background to image
    public static final void paintBackground(Image image, int variant) {
        drawGradient(image.getGraphics(), image.getWidth(), image.getHeight(), variant);
    }

    // Draw a vertical gradient overlaid with rows of randomly placed squares.
    // The variant index cycles through 5 color modes.
    public static final void drawGradient(Graphics g, int w, int h, int variant) {
        int startRed, startGreen, endRed, endGreen;

        if (random == null) {
            random = new Random();
        }

        // Adjust and wrap the variant index into 0..4
        variant--;
        // The variant is shifted down by one and clamped at zero before wrapping. For example, 1
        // and 0 both give mode 0, and 7 gives 6 % 5 = 1.
        if (variant < 0) {
            variant = 0;
        }
        variant = variant % 5;

        // Variant 0 runs from (0, 40) to (0, 255), and variant 4 runs from (32, 8) to (204, 51).
        // The values named green are passed as the blue component.
        startRed = variant * 8;
        startGreen = (5 - variant) * 8;
        endRed = variant * 0x33;
        endGreen = (5 - variant) * 0x33;

        // Fixed-point interpolation parameters
        int deltaRed = ((endRed - startRed) << 16) / h;
        // Both channels are stepped in 16.16 fixed point so the colour reaches its end value after
        // h rows. With variant 0 and h = 320, blue rises by 215*65536/320 = 44032, about 0.67 per
        // row. h must not be zero.
        int deltaGreen = ((endGreen - startGreen) << 16) / h;
        int accRed = startRed << 16;
        int accGreen = startGreen << 16;

        // Draw flat base gradient lines
        for (int y = 0; y < h; y++) {
            // Shifting right by 16 keeps only the integer part of each accumulator.
            g.setColor(accRed >> 16, 0, accGreen >> 16);
            g.drawLine(0, y, w, y);
            accRed += deltaRed;
            accGreen += deltaGreen;
        }

        // Second gradient: darker base to full color
        int bandStartRed = endRed - (endRed / 5);
        // The square bands start at 80% of the end colour (for example 255 - 51 = 204) and climb
        // towards full colour over 12 steps.
        int bandStartGreen = endGreen - (endGreen / 5);
        deltaRed = ((endRed - bandStartRed) << 16) / 12;
        deltaGreen = ((endGreen - bandStartGreen) << 16) / 12;
        accRed = bandStartRed << 16;
        accGreen = bandStartGreen << 16;

        // noiseThreshold is actually the green component of each band; it rises by 5 per band from
        // 0 and is clamped to 255.
        int noiseThreshold = 0;
        // Thirteen bands of height h / 11 start at y = 1, so the last bands can fall past the
        // bottom. h must be at least 11, because noiseSize divides w below.
        int noiseSize = h / 11;
        int noiseDot = noiseSize - 2;
        int noiseY = 1;

        // Draw noise pattern
        for (int band = 0; band <= 12; band++) {
            // The colour is set before the accumulators advance, so the first band uses the band
            // start colour with green 0.
            g.setColor(accRed >> 16, noiseThreshold >> 16, accGreen >> 16);

            accRed += deltaRed;
            if (accRed > 0xFF0000) {
                accRed = 0xFF0000;
            } else if (accRed < 0) {
                accRed = 0;
            }

            noiseThreshold += 0x50000;
            if (noiseThreshold > 0xFF0000) {
                noiseThreshold = 0xFF0000;
            } else if (noiseThreshold < 0) {
                noiseThreshold = 0;
            }

            accGreen += deltaGreen;
            if (accGreen > 0xFF0000) {
                accGreen = 0xFF0000;
            } else if (accGreen < 0) {
                accGreen = 0;
            }

            int noiseX = 1;
            // The column count runs from 0 to w / noiseSize inclusive, so the final square may
            // extend past the right edge.
            for (int col = 0; col <= w / noiseSize; col++) {
                // Only positive values draw a square, so roughly half of the cells are filled.
                if (random.nextInt() > 0) {
                    g.fillRect(noiseX, noiseY, noiseDot, noiseDot);
                }
                noiseX += noiseSize;
            }

            noiseY += noiseSize;
        }

        // Release the random source
        random = null;
    }

    // Draw full scoreboard UI panel
    public static final void drawScoreBoard(String label,
            int score,
            int level,
            int lines,
            int efficiency,
            int power) {
        // Variant 1 maps to colour mode 0 inside drawGradient.
        paintBackground(bluelava.backBuffer, 1);

        Graphics g = bluelava.backBuffer.getGraphics();
        int screenW = bluelava.screenWidth();
        int screenH = bluelava.screenHeight();

        // The block of six text rows, 14 pixels apart, is centred vertically. With screenH = 320
        // this gives y = 135, and the last row lands at 205.
        int y = 6 + (screenH - 62) / 2;
        int centerX = screenW / 2;
        // With a width of 176, the columns sit at x = 44 and x = 132 around the centre at 88.
        int subX = centerX / 2;

        // Title labels
        numberFont.drawString(g, Strings.text[Strings.mode0Name], centerX, 2, 1);
        // The mode name is drawn at y = 2 and the caller's label just below it at y = 19.
        numberFont.drawString(g, label, centerX, 0x13, 1);
        labelFont.drawString(g, "SCORE", centerX, y, 1);

        // Stat rows
        y += 14;
        numberFont.drawString(g, Integer.toString(score), centerX, y, 1);

        y += 14;
        labelFont.drawString(g, "LEVEL", subX, y, 1);
        labelFont.drawString(g, "LINES", centerX + subX, y, 1);

        y += 14;
        numberFont.drawString(g, Integer.toString(level), subX, y, 1);
        numberFont.drawString(g, Integer.toString(lines), centerX + subX, y, 1);

        y += 14;
        labelFont.drawString(g, "EFFICIENCY", subX, y, 1);
        labelFont.drawString(g, "POWER", centerX + subX, y, 1);

        y += 14;
        numberFont.drawString(g, new StringBuffer().append(Integer.toString(efficiency))
                .append("%").toString(), subX, y, 1);
        numberFont.drawString(g, Integer.toString(power), centerX + subX, y, 1);
    }

    // Simpler scoreboard with only score/level/lines
    public static final void drawCompactScoreBoard(String label, int score, int level, int lines) {
        paintBackground(bluelava.backBuffer, 1);

        Graphics g = bluelava.backBuffer.getGraphics();
        int screenW = bluelava.screenWidth();
        int screenH = bluelava.screenHeight();

        // There are only four rows here, so the block is centred using 40 instead of 62.
        int y = 6 + (screenH - 40) / 2;
        int centerX = screenW / 2;
        int subX = centerX / 2;

        numberFont.drawString(g, Strings.text[Strings.mode1Name], centerX, 2, 1);
        numberFont.drawString(g, label, centerX, 0x13, 1);
        labelFont.drawString(g, "SCORE", centerX, y, 1);

        y += 14;
        numberFont.drawString(g, Integer.toString(score), centerX, y, 1);

        y += 14;
        labelFont.drawString(g, "LEVEL", subX, y, 1);
        labelFont.drawString(g, "LINES", centerX + subX, y, 1);

        y += 14;
        numberFont.drawString(g, Integer.toString(level), subX, y, 1);
        numberFont.drawString(g, Integer.toString(lines), centerX + subX, y, 1);
    }

    // Draw scoreboard with elapsed time
    public static final void drawTimeBoard(String label, int score, int timeTicks) {
        paintBackground(bluelava.backBuffer, 1);

        int screenH = bluelava.screenHeight();
        int y = 6 + (screenH - 40) / 2;
        int centerX = bluelava.screenWidth() / 2;

        Graphics g = bluelava.backBuffer.getGraphics();
        numberFont.drawString(g, Strings.text[Strings.mode2Name], centerX, 2, 1);
        numberFont.drawString(g, label, centerX, 0x13, 1);
        labelFont.drawString(g, "TIME", centerX, y, 1);

        y += 14;
        // The ticks are tenths of a unit. For example, 1234 is shown as "123.4".
        String timeStr = new StringBuffer().append(Integer.toString(timeTicks / 10))
                .append(".").append(Integer.toString(timeTicks % 10)).toString();
        numberFont.drawString(g, timeStr, centerX, y, 1);

        y += 14;
        labelFont.drawString(g, "SCORE", centerX, y, 1);

        y += 14;
        numberFont.drawString(g, Integer.toString(score), centerX, y, 1);
    }
}
