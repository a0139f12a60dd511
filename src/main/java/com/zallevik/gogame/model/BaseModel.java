/*
 * Public mutable fields; GoGameManager posts one with type 1001 for each relay error.
 */
package com.zallevik.gogame.model;

import java.io.Serializable;

/**
 * A message between the app and its servers: type says what it is, code carries an error code.
 */
public class BaseModel implements Serializable {
    public int type;
    public int code;
}
