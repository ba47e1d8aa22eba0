import java.util.Arrays;

/**
 * The names of the parameters that ShapeSorter reads by index: 0 and 1 the
 * ids handed to Recorder, 2 the recording host, 3 its port, 4 the name
 * handed to Recorder, 5 "true" or "false", whether moves are recorded.
 */
public class ParameterKeys {
    public static final String[] names = { "groupId", "userId", "host", "port", "userName", "record" };

    /**
     * @return whether ShapeSorter takes this parameter from the applet's own
     * stub: any key that the settings file does not hold.
     */
    public static boolean isAppletKey(String key) {
        return !Arrays.asList(names).contains(key);
    }
}
