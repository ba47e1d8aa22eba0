import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads the parameter table from the settings file shapesorter.properties,
 * which ships beside the classes.
 */
public class ParameterReader {
    static final String FILE = "/shapesorter.properties";

    /**
     * @return the parameter table, or null where the settings can't be read.
     */
    public static Hashtable read(Applet applet) {
        try (InputStream in = applet.getClass().getResourceAsStream(FILE)) {
            if (in == null)
                throw new IOException("not found");
            Properties table = new Properties();
            table.load(in);
            return table;
        } catch (IOException e) {
            System.err.println("No settings: " + FILE + ": " + e.getMessage());
            return null;
        }
    }
}
