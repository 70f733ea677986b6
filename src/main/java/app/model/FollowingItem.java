/*
 * A plain holder whose fields are all strings, including the follow and private-account states;
 * each stays null until set.
 */
package app.model;

/**
 * A user row of the follower list: whose it is, how it is shown, and the follow state toward it.
 */
public class FollowingItem {

    public String dp;
    public String uid;
    public String name;
    public String username;
    public String follow;
    public String currentUser;
    public String privateAccount;
}
