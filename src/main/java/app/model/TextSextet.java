/*
 * Six public string fields, privateAccount included, all stored as text.
 */
package app.model;

public class TextSextet {

    public String dp;
    public String username;
    public String uid;
    public String detail;
    public String value;
    public String privateAccount;




}
