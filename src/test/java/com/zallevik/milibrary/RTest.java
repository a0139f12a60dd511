package com.zallevik.milibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * milibrary's code reads its fixed ids; the app's resources must carry them for the names they
 * define.
 */
public class RTest {

    @Test
    public void generatedIdsMatchMilibrarysFixedIds() throws Exception {
        int matched = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            Class<?> generated;
            try {
                generated = Class.forName("com.zallevik.gogame.R$" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getFields()) {
                try {
                    assertEquals(type.getSimpleName() + "." + field.getName(),
                            field.getInt(null), generated.getField(field.getName()).getInt(null));
                    matched++;
                } catch (NoSuchFieldException e) {
                    // a name milibrary lists but res/ does not define
                }
            }
        }
        assertTrue(matched >= 15);
    }
}
