/*
 * Plain public fields with no behaviour or checks; callers fill and read them directly.
 */
package com.zallevik.gogame.model;

/**
 * One saved game as a row of the history table.
 */
public class HistoryBean {
    public int _id;
    public String time;
    public int boardSize;
    public int handNum;
    public String blackName;
    public String whiteName;
    public String gameWin;
    public String sgf;
}
