/**
 * An Identifier that equals another when it matches it.
 */
public abstract class AbstractId implements Identifier {

   abstract boolean matches(Identifier id);

   @Override
   public boolean equals(Object other) {
      return other instanceof Identifier && matches((Identifier) other);
   }
}
