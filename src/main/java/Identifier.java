/**
 * Something that identifies an object, such as its version.
 */
public interface Identifier {
}
