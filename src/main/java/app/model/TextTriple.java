/*
 * Three public string fields declared together, each null until assigned.
 */
package app.model;

public class TextTriple {

    public String first, second, third;


}
