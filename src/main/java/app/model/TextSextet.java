package app.model;

/**
 * Six public string fields, all held as text and null by default.
 */
public class TextSextet {

    public String name;
    public String path;
    public String type;
    public String size;
    public String date;
    public String owner;




}
