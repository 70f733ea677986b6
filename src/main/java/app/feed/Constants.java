/*
 * Holds one shared mutable static string, null until some code assigns it.
 */
package app.feed;

public class Constants {
    public static String savedValue;
}
