/*
 * GoGameManager parses a received message's data into this class and then sets type from the
 * relay's envelope; RankingAdapter reads name, win and fail.
 */
package com.zallevik.gogame.model;

/**
 * A player as the user server and the room messages know it: the move fields carry a played
 * move, win and fail the record that the ranking shows.
 */
public class UserModel extends BaseModel {
    public String id;
    public String name;
    public int boardSize;
    public boolean black;
    public int moveX;
    public int moveY;
    public float komi;
    public int win;
    public int fail;
}
