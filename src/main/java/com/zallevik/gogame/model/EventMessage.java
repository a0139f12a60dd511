/*
 * Plain holder with no behaviour; the poster fills both fields.
 */
package com.zallevik.gogame.model;

/**
 * An engine answer posted on the event bus; type is the id of the query it answers.
 */
public class EventMessage {
    public int type;
    public ResponseData data;
}
