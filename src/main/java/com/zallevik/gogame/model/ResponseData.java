/*
 * Plain fields named after the JSON keys they are filled from; MoveInfo and RootInfo are nested
 * holders for moveInfos and rootInfo.
 */
package com.zallevik.gogame.model;

import java.util.List;

/**
 * One line of the engine's analysis output.
 */
public class ResponseData {
    public int id;
    public List<MoveInfo> moveInfos;
    public RootInfo rootInfo;
    public List<Float> ownership;

    public static class MoveInfo {
        public String move;
        public float scoreLead;
    }

    public static class RootInfo {
        public float scoreLead;
    }
}
