package com.bralefen.sdk.live.data;

/**
 * What the prepare screen hands to the live screen.
 */
public class LiveStartParams {
    public String contents;
    public boolean canRecord;
    public String sn;
    public String usign;
    public String sessionId;
    public boolean canLocation;
    public String location;
    public int topicId;
    public boolean frontCamera;
}
