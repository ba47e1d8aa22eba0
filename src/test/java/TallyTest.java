/*
 * Drives TallyFrame through a SequenceView built from two named lists, pressing and releasing rows
 * and reading back its labels. It also checks that the close button and the close box both hide
 * the window. Finally it builds a frame with an alternative section directly and checks its
 * figures and layout.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import org.junit.Test;

public class TallyTest {

    static SequenceView view() {
        NamedStringList first = new NamedStringList("first"), second = new NamedStringList("second");
        first.addItem("a");
        second.addItem("b");
        second.addItem("c");
        return new SequenceView(new NamedStringList[] { first, second }, 200, "moves", new Applet(), null);
    }

    /**
     * Reads only the label's first line, which is all these checks compare.
     */
    static String text(TextLabel label) {
        return label.lines[0];
    }

    @Test
    public void pressAndReleaseTallyTheirListsRowAndResetZeroesIt() {
        SequenceView view = view();
        // Indices count rows across both lists from zero, so 2 is item c, row 1 of the second
        // list, and 1 is b, its row 0.
        view.press(2);
        view.press(2);
        view.release(2);
        view.release(1);
        TallyFrame frame = view.frames[1];
        // Two presses and one release give 2 hits of 3, shown joined as 23, with 2/3 rounded to
        // 67.
        assertEquals("23", text(frame.hitFields[1]));
        assertEquals("67", text(frame.percentFields[1]));
        assertEquals("01", text(frame.hitFields[0]));
        assertEquals("24", text(frame.totalHitField));
        assertEquals("50", text(frame.totalPercentField));
        // Every index fell in the second list, so the first list's frame stays at zero.
        assertEquals(0, view.frames[0].totalTotals);
        frame.actionPerformed(new ActionEvent(frame.resetButton, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals("00", text(frame.hitFields[1]));
        // With totals back at zero the percent is expected to read 0.
        assertEquals("0", text(frame.percentFields[1]));
        assertEquals("00", text(frame.totalHitField));
    }

    @Test
    public void closeButtonAndCloseBoxHideTheWindow() {
        TallyFrame frame = view().frames[0];
        frame.setVisible(true);
        frame.actionPerformed(new ActionEvent(frame.closeButton, ActionEvent.ACTION_PERFORMED, ""));
        assertFalse(frame.isVisible());
        frame.setVisible(true);
        // A WINDOW_CLOSING event must hide the window just as the close button does.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        assertFalse(frame.isVisible());
        frame.dispose();
    }

    @Test
    public void headerAndAltHeaderSectionsBuildAndUpdate() {
        TallyFrame frame = new TallyFrame("header", "alt", new String[] { "a", "b" }, "t", true, null, null, 200, 200);
        frame.hits[0] = 1;
        frame.totals[0] = 3;
        frame.altHits[1] = 2;
        frame.altTotals[1] = 2;
        frame.altTotalHits = 2;
        frame.altTotalTotals = 4;
        // update redraws every label from the arrays set above: 1 of 3 reads 13 and 33, and 2 of 4
        // in the alternative totals gives 50.
        frame.update();
        assertEquals("13", text(frame.hitFields[0]));
        assertEquals("33", text(frame.percentFields[0]));
        assertEquals("22", text(frame.altHitFields[1]));
        assertEquals("100", text(frame.altPercentFields[1]));
        assertEquals("50", text(frame.altTotalPercentField));
        // The alternative total's count sits on its name's row, more than 200 pixels to the right.
        assertTrue(frame.altTotalHitField.getX() > frame.altTotalNameField.getX() + 200);
        assertEquals(frame.altTotalHitField.getY(), frame.altTotalNameField.getY());
        frame.dispose();
    }
}
