/*
 * Checks how TextLine types characters around the _ and ^ markers, and that the last type carries
 * into the next line. It checks by counting inked pixel rows that WrappedTextLabel wraps text into
 * lines and draws lowered characters smaller. Last, it checks that VersionNumber rejects malformed
 * text and compares versions by their text.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TextTest {

    /**
     * Joins each character with its negated type, so types -1, -2 and -3 print as 1, 2 and 3.
     */
    static String types(TextLine line) {
        StringBuilder s = new StringBuilder();
        for (CharCount c : line.getChars())
            s.append(c.character).append(-c.type);
        return s.toString();
    }

    @Test
    public void textLineMarksAndCarriesItsTypeIntoTheNextLine() {
        TextLine first = new TextLine("H_2_O x^2", -3);
        // Markers are dropped and each toggles its state: _2_ lowers the 2 to type -1, ^2 raises
        // the final 2 to -2, and the rest keep the starting -3.
        assertEquals("H3" + "21" + "O3" + " 3" + "x3" + "22", types(first));
        assertEquals(-2, first.getEndOffset());
        // The first line ends still raised, so the next one starts raised until its ^ switches
        // back.
        TextLine next = new TextLine("3^a", first.getEndOffset());
        assertEquals("32a3", types(next));
        assertEquals(-3, next.getEndOffset());
    }

    /** Draws a label of the given size in a window; for each row of its picture, whether it holds ink. */
    static boolean[] inkedRows(String text, int width, int height) throws Exception {
        WrappedTextLabel label = new WrappedTextLabel(text, width, height);
        Frame frame = new Frame();
        frame.add(label);
        frame.pack();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait runs refresh and the copy on the AWT event thread and returns when both
        // are done, so the pixels are read only after drawing.
        EventQueue.invokeAndWait(() -> {
            label.refresh();
            image.getGraphics().drawImage(label.image, 0, 0, null);
        });
        frame.dispose();
        boolean[] rows = new boolean[height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                rows[y] |= image.getRGB(x, y) != Color.white.getRGB();
        return rows;
    }

    @Test
    public void wrappedTextLabelBreaksItsTextIntoLinesThatFit() throws Exception {
        int lines = 0;
        boolean inked = false;
        for (boolean row : inkedRows("one two three four five six seven eight nine ten", 120, 80)) {
            // A new line of text begins wherever an inked row follows a blank one.
            if (row && !inked)
                lines++;
            inked = row;
        }
        assertEquals(3, lines);
        assertTrue("a lowered character is drawn in the smaller font", inkHeight("_W_") < inkHeight("W"));
    }

    /**
     * The count of inked rows in a 60 by 40 label serves as the height of the drawn text.
     */
    static int inkHeight(String text) throws Exception {
        int height = 0;
        for (boolean row : inkedRows(text, 60, 40))
            height += row ? 1 : 0;
        return height;
    }

    @Test
    public void versionNumbersAreCheckedAndEqualByTheirText() {
        for (String bad : new String[] { "3.1", "1.", "1..2", "1.a" }) {
            try {
                new VersionNumber(bad);
                // Reaching fail means the constructor accepted a malformed string.
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals("2.10.3", new VersionNumber("2.10.3").toString());
        assertEquals(new VersionNumber("1.2"), new VersionNumber("1.2"));
        assertEquals(new VersionNumber("1.2").hashCode(), new VersionNumber("1.2").hashCode());
        // 1.2 and 1.20 are expected to differ, so 2 and 20 are not read as equal decimal
        // fractions.
        assertNotEquals(new VersionNumber("1.2"), new VersionNumber("1.20"));
    }
}
