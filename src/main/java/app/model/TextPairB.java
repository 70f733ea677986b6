package app.model;

/**
 * A video cell of a profile grid: its views and its thumbnail file.
 */
public class TextPairB {

    public String views;
    public String thumb;


}
