/*
 * Routes entity persistence calls to per-class DAOs. Callers register an EntityDao for each entity
 * class. Delete, insert and update then look up the DAO by the entity's runtime class and forward
 * the call to it, failing with DaoException when no DAO is registered.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.greendao.DaoException;

import java.util.HashMap;
import java.util.Map;

public class DaoManager {
    public final SQLiteDatabase database;
    public final Map<Class<?>, EntityDao<?, ?>> daos;

    public DaoManager(SQLiteDatabase database) {
        this.database = database;
        daos = new HashMap();
    }

    /**
     * Lookup uses the exact class as the map key, so an instance of a subclass finds no DAO that
     * was registered only for its parent class.
     */
    public EntityDao<?, ?> getDao(Class<? extends Object> cls) {
        EntityDao<?, ?> entityDao = daos.get(cls);
        if (entityDao != null) {
            return entityDao;
        }
        throw new DaoException("No DAO registered for " + cls);
    }

    public <T> void registerDao(Class<T> cls, EntityDao<T, ?> entityDao) {
        // Registering a second DAO for the same class replaces the first one.
        daos.put(cls, entityDao);
    }

    public <T> void delete(T entity) {
        ((EntityDao) getDao(entity.getClass())).delete(entity);
    }

    public <T> long insert(T entity) {
        return ((EntityDao) getDao(entity.getClass())).insert(entity);
    }

    public <T> void update(T entity) {
        ((EntityDao) getDao(entity.getClass())).update(entity);
    }
}
