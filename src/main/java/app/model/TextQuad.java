/*
 * Plain holder of four public string fields, each null until assigned.
 */
package app.model;

public class TextQuad
{
    public String title;
    public String dp;

    public String comment;

    public String uid;
}
