// Stand-in for the DBV3 library (com.kongzue.dbv3): one row of a table as named fields.
// toString() is the row as a JSON object, so a List<DBData>'s toString() is a JSON array.
package com.kongzue.dbv3.data;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DBData {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public DBData set(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public Object get(String key) {
        return fields.get(key);
    }

    /** Field names in the order they were set; used by DB to build its SQL. */
    public Set<String> keys() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    @Override
    public String toString() {
        return JSON.toJSONString(fields);
    }
}
