/*
 * Holds one static flag with no synchronization; it starts false.
 */
package app.feed;

/**
 * A screen flag shared by the app's screens; ProfileFragment resets it.
 */
public class ScreenState {
    public static boolean active;
}
