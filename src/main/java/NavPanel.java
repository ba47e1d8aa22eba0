import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The row below the pages through which the user opens the tally windows:
 * the view's title, then a button for each of its TallyFrames.
 */
public class NavPanel extends Panel implements ActionListener {
    final SequenceView view;
    private final Button[] buttons;

    public NavPanel(SequenceView view) {
        super(new FlowLayout());
        this.view = view;
        add(new Label(view.title));
        buttons = new Button[view.frames.length];
        for (int i = 0; i < buttons.length; i++) {
            add(buttons[i] = new Button(view.frames[i].getTitle()));
            buttons[i].addActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent event) {
        for (int i = 0; i < buttons.length; i++)
            if (event.getSource() == buttons[i])
                view.frames[i].setVisible(true);
    }
}
