/*
 * Serializable value pairing one character with an int type code, both set only by the
 * constructor.
 */
import java.io.Serializable;

public class CharCount implements Serializable {
    private static final long serialVersionUID = -7804040840268890592L;
public int type;
public char character;
public CharCount(char character, int type) {
    this.type = type;
    this.character = character;
}
}
