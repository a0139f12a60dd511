/*
 * A three-way result in which UNFINISHED stands beside the decided values FALSE and TRUE.
 */
package com.zallevik.gogame.views.rule.model;

public enum PieceStatus {
    UNFINISHED,
    FALSE,
    TRUE
}
