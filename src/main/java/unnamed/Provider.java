/*
 * Supplies a value of a Session subtype on demand through offer.
 */
package unnamed;

public interface Provider<QualityT extends Session> {

    QualityT offer();
}
