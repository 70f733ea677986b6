/*
 * Holds two public, mutable string fields, thumb and views, both null until assigned.
 */
package app.model;

public class TextPair {

    public String thumb;
    public String views;



}
