/*
 * Single-method predicate that accepts or rejects one string.
 */
package unnamed;

public interface StringFilter {

    boolean accept(String string);
}
