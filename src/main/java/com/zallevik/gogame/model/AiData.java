/*
 * Plain fields filled by the caller; moves holds [colour, GTP coordinate or pass] pairs, the form
 * SgfUtils.buildSgfFromMoves reads.
 */
package com.zallevik.gogame.model;

import java.util.List;

/**
 * One analysis query, sent to the engine as a line of JSON.
 */
public class AiData {
    public String id;
    public List<List<String>> moves;
    public String rules;
    public float komi;
    public int boardXSize;
    public int boardYSize;
    public boolean includeOwnership;
    public int maxVisits;
}
