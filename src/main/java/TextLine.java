import java.util.Vector;

/**
 * One line of a WrappedTextLabel as the characters to draw, each with its
 * type: -1 lowered, -2 raised, -3 plain. In the text a '_' switches lowered
 * characters on and off, and a '^' raised ones; the marks are not drawn.
 * A line starts in the type that the line before it ended in (its end
 * offset; -3 for the first line), so a marked run carries into the next line.
 */
public class TextLine {
    private final CharCount[] chars;
    private final int endOffset;

    public TextLine(String text, int offset) {
        Vector marked = new Vector();
        int type = offset;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '_')
                type = type == -1 ? -3 : -1;
            else if (c == '^')
                type = type == -2 ? -3 : -2;
            else
                marked.addElement(new CharCount(c, type));
        }
        chars = new CharCount[marked.size()];
        marked.copyInto(chars);
        endOffset = type;
    }

    public CharCount[] getChars() {
        return chars;
    }

    public int getEndOffset() {
        return endOffset;
    }
}
