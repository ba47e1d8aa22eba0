import java.applet.Applet;
import java.awt.event.ActionListener;

/**
 * Counts the moves of a sequence of lists in tally windows, one TallyFrame
 * for each list, whose rows are the list's items. The indexes of press and
 * release run through the items of all the lists in order.
 */
public class SequenceView {
    final String title;
    final TallyFrame[] frames;
    private final Applet applet;

    public SequenceView(NamedStringList[] lists, int width, String title, Applet applet, ActionListener listener) {
        this.title = title;
        this.applet = applet;
        frames = new TallyFrame[lists.length];
        for (int i = 0; i < lists.length; i++)
            frames[i] = new TallyFrame(null, null, lists[i].getItems(), lists[i].getName(), true, applet, listener, width, width);
    }

    /** A right move: a hit and a total for the item. */
    public void press(int index) {
        tally(index, 1);
    }

    /** A wrong move: a total only. */
    public void release(int index) {
        tally(index, 0);
    }

    private void tally(int index, int hit) {
        int list = 0;
        while (index >= frames[list].rowNames.length)
            index -= frames[list++].rowNames.length;
        TallyFrame frame = frames[list];
        frame.hits[index] += hit;
        frame.totals[index]++;
        frame.totalHits += hit;
        frame.totalTotals++;
        frame.update();
    }

    /** Whether moves are recorded now: while the applet is active. */
    public boolean isActive() {
        return applet.isActive();
    }
}
