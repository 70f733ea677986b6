package app.adapter;

import l.b_2;
import l.d_2;
import l.x;

public class FollowRequestCallback implements d_2<String> {
    public FollowRequestCallback(FollowerAdapter adapter) {
    }

    @Override
    public void a(b_2<String> call, Throwable t) {
    }

    @Override
    public void a(b_2<String> call, x<String> response) {

    }
}
