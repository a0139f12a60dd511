/*
 * Query base that fixes a row offset and limit at construction beside the DAO, SQL and initial
 * values.
 */
package unnamed;

public abstract class SizedQuery<T> extends BaseQuery<T> {

    public final int offset;
    public final int limit;

    public SizedQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int offset, int limit) {
        super(dao, sql, initialValues);
        this.offset = offset;
        this.limit = limit;
    }

}
