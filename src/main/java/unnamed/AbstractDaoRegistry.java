/*
 * Base registry that holds one SQLiteDatabase and a schema version, and builds a DaoConfig for
 * each registered EntityDao class, keyed by that class.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDaoRegistry {
    public final SQLiteDatabase db;
    public final int schemaVersion;
    public final Map<Class<? extends EntityDao<?, ?>>, DaoConfig> daoConfigs;

    public AbstractDaoRegistry(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigs = new HashMap<>();
    }

    /**
     * Registering the same class again replaces its earlier DaoConfig, because HashMap.put
     * overwrites the existing entry.
     */
    public void registerDao(Class<? extends EntityDao<?, ?>> clazz) {
        DaoConfig daoConfig = new DaoConfig(db, clazz);
        daoConfigs.put(clazz, daoConfig);
    }
}
