package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.greendao.DaoException;

import java.util.HashMap;
import java.util.Map;

public class DaoManager {
    public final SQLiteDatabase database;
    public final Map<Class<?>, EntityDao<?, ?>> daos;

    public DaoManager(SQLiteDatabase sQLiteDatabase) {
        database = sQLiteDatabase;
        daos = new HashMap();
    }

    public EntityDao<?, ?> getDao(Class<? extends Object> cls) {
        EntityDao<?, ?> entityDao = daos.get(cls);
        if (entityDao != null) {
            return entityDao;
        }
        throw new DaoException("No DAO registered for " + cls);
    }

    public <T> void registerDao(Class<T> cls, EntityDao<T, ?> entityDao) {
        daos.put(cls, entityDao);
    }

    public <T> void delete(T t) {
        ((EntityDao) getDao(t.getClass())).delete(t);
    }

    public <T> long insert(T t) {
        return ((EntityDao) getDao(t.getClass())).insert(t);
    }

    public <T> void update(T t) {
        ((EntityDao) getDao(t.getClass())).update(t);
    }
}
