/*
 * Declares an empty class with no fields or methods.
 */
package app.feed;

public class Placeholder{
}
