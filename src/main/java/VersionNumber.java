/**
 * This class represents the version number of an object. A valid version
 * starts with a major digit from 0 to 2 and a '.', followed by one or more
 * '.'-separated groups of digits.
 */
public class VersionNumber extends AbstractId {
   String version;
    static private final String messageEnd = "".intern();
    static private final String messageStart = "".intern();
    private static final String[] strings = {
    	messageEnd, //0
    	messageStart, //1
     };
   public VersionNumber(String version) {
      if (!isValidVersion(version))
         throw new IllegalArgumentException(strings[1].concat(version).concat(strings[0]));
      this.version = version;
   }
   public String getVersion() {
      return this.version;
   }
   @Override
   public int hashCode() {
      return this.version.hashCode();
   }
   @Override
   boolean matches(Identifier id) {
      if (!(id instanceof VersionNumber)) return false;
      return this.version.equals(((VersionNumber) id).version);
   }
   @Override
   public String toString() {
      return getVersion();
   }
   private static boolean isValidVersion(String v) {
      if (v.length() < 3) return false;	 // ?.?
      if (v.charAt(1) != '.') return false;
      char c = v.charAt(0);
      if (c < '0' || c > '2') return false;
      boolean digitFound = false; // a digit was seen in the current group
      for (int i = v.length()-1; i >= 2; i--) {
         c = v.charAt(i);
         if ('0' <= c && c <= '9')
            digitFound = true; // current group has a digit
         else if (c == '.') {
            if (!digitFound) return false; // empty group
            digitFound = false; // start the next group
         } else
            return false; // invalid characters in version number
      }
      return digitFound;
   }
}
