/*
 * Checks that Screens.start yields an active ShapeSorter holding two PuzzleBoard screens, at least
 * one of them showing. It also checks that EventFilter blocks an action event once the window of
 * its source has been disposed.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;
import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughTheShellToTheMainScreen() throws Exception {
        ShapeSorter sorter = Screens.start();
        assertTrue(sorter.isActive());
        List<PuzzleBoard> boards = Screens.find(sorter, PuzzleBoard.class);
        assertEquals(2, boards.size());
        // Either board may be the visible one, so the test accepts both.
        assertTrue(boards.get(0).isShowing() || boards.get(1).isShowing());
        assertEquals(600, boards.get(0).getWidth());
        assertEquals("localhost", sorter.getParameter(ParameterKeys.names[2]));
    }

    @Test
    public void eventsFromAClosedWindowAreBlocked() {
        Frame frame = new Frame();
        Button button = new Button();
        frame.add(button);
        frame.pack();
        ActionEvent event = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "");
        assertFalse(EventFilter.isBlocked(event));
        // Disposing the frame is the only change between the two checks, so the blocking follows
        // from the window closing.
        frame.dispose();
        assertTrue(EventFilter.isBlocked(event));
    }
}
