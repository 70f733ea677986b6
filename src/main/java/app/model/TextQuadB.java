/*
 * Mutable holder of four public strings: label, hint, url, extra.
 */
package app.model;

public class TextQuadB
{
    public String label;
    public String hint;
    public String url;
    public String extra;
}
