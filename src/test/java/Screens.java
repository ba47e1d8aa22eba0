import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/** Starts the program as ShapeSorter.main joins it, and plays on its screen. */
class Screens {

    static ShapeSorter start() throws Exception {
        ShapeSorter sorter = new ShapeSorter();
        new ShellPanel(ParameterReader.read(sorter), sorter, EventFilter.create(sorter)).validate();
        for (int i = 0; i < 100 && (find(sorter, PuzzleBoard.class).size() < 2 || !sorter.isValid()); i++)
            Thread.sleep(100);
        EventQueue.invokeAndWait(() -> { });
        return sorter;
    }

    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /** Presses, drags and releases the main button as a user does. */
    static void drag(Component c, int x, int y, int toX, int toY) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, x, y, MouseEvent.BUTTON1);
        mouse(c, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, toX, toY, MouseEvent.NOBUTTON);
        mouse(c, MouseEvent.MOUSE_RELEASED, 0, toX, toY, MouseEvent.BUTTON1);
    }

    static void mouse(Component c, int id, int modifiers, int x, int y, int button) throws Exception {
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button)));
    }

    /** Drags a piece of the board so that its centre lands on x, y. */
    static void move(PuzzleBoard board, Piece piece, double x, double y) throws Exception {
        int fromX = piece.boundsX + 1, fromY = piece.boundsY + 1;
        drag(board, fromX, fromY, fromX + (int) x - piece.boundsX - piece.boundsWidth / 2,
                fromY + (int) y - piece.boundsY - piece.boundsHeight / 2);
    }

    /** Clicks a cell of an image selector: the page selector's column of 2, or a stage selector's row of 3. */
    static void choose(ImageSelector selector, int index) throws Exception {
        boolean row = selector.getWidth() > selector.getHeight();
        int x = row ? selector.getWidth() * (2 * index + 1) / 6 : 4;
        int y = row ? 4 : selector.getHeight() * (2 * index + 1) / 4;
        mouse(selector, MouseEvent.MOUSE_RELEASED, 0, x, y, MouseEvent.BUTTON1);
    }
}
