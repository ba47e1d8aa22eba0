import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Decides which mouse events move a piece on a PuzzleBoard: only the main
 * button's.
 */
public class MouseFilter {

    public static boolean accepts(MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_DRAGGED)
            return (event.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0;
        return event.getButton() == MouseEvent.BUTTON1;
    }
}
