package app.model;

/**
 * Two public strings; the port is kept as text, never parsed here.
 */
public class TextPairB {

    public String host;
    public String port;


}
