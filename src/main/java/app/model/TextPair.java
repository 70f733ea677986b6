package app.model;

/**
 * Two public string fields, both null until assigned, with no checks.
 */
public class TextPair {

    public String key;
    public String value;



}
