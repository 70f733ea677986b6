/*
 * Mutable holder of six public string fields, null until set.
 */
package app.model;

public class TextSextetB {

    public String id;
    public String code;
    public String message;
    public String source;
    public String target;
    public String note;




}
