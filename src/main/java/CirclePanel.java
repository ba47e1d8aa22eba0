/**
 * The second page of the main screen, played as the first is.
 */
public class CirclePanel extends SquarePanel {

    public CirclePanel(ShapeSorter sorter) {
        super(sorter);
    }
}
