import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control beside the NavPanel: a button that sends what the sorter's
 * recorder holds.
 */
public class ControlPanel extends Panel implements ActionListener {
    private final ShapeSorter sorter;

    public ControlPanel(ShapeSorter sorter) {
        super(new FlowLayout());
        this.sorter = sorter;
        Button send = new Button("Send");
        send.addActionListener(this);
        add(send);
    }

    public void actionPerformed(ActionEvent event) {
        sorter.flushRecorder();
    }
}
