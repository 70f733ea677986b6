package app.feed;

import i.x;

import l.y;

public class ApiState {

    public static y retrofit = null;
    public static x response = null;

}
