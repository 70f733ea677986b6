/*
 * A mutable row holder. likes, comments and liked are ints, so they start at 0, while the string
 * fields start null until filled.
 */
package app.model;

/**
 * One cached video row: ownerId is the uid column (the owner, whose profile opens), userId the
 * userid column (the shown user name), avatar the thumb column (the user's picture), videoKey the
 * res column (the video file) and audioKey the ares column (the sound file).
 */
public class VideoItem {
    public String videoId;
    public String description;
    public int likes;
    public int comments;
    public String ownerId;
    public String userId;
    public String avatar;
    public String videoKey;
    public String audioKey;
    public int liked;
}
