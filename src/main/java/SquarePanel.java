import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A page of the main screen: a PuzzleBoard that reports to the sorter, under
 * a selector of its three stages (0 one circle, 1 two circles, 2 two
 * overlapping circles). Choosing a stage, or placing all 24 pieces, starts a
 * new round on the chosen stage with a new hidden rule.
 */
public class SquarePanel extends Panel implements ActionListener {
    PuzzleBoard board;
    private ImageSelector stageSelector;

    public SquarePanel(ShapeSorter sorter) {
        super(new VerticalLayout());
        board = new PuzzleBoard(sorter, 600, 330, 0);
        board.addActionListener(this);
    }

    public void setup(Font font, Image[] pageImages) {
        setFont(font);
        stageSelector = new ImageSelector(pageImages, 0);
        stageSelector.addActionListener(this);
        Panel iconPanel = new Panel(new FlowLayout());
        iconPanel.add(stageSelector);
        add(iconPanel);
        add(board);
        board.chooseTargets();
    }

    public void actionPerformed(ActionEvent event) {
        board.setStage(stageSelector.getSelectedIndex());
        board.chooseTargets();
    }
}
