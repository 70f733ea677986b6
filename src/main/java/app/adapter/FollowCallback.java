package app.adapter;

import l.b_2;
import l.d_2;
import l.x;

/**
 * Ignores both outcomes of insertFollow; the adapter argument is not stored.
 */
public class FollowCallback implements d_2<String> {
    public FollowCallback(FollowingAdapter adapter) {
    }

    @Override
    public void a(b_2<String> call, Throwable t) {

    }

    @Override
    public void a(b_2<String> call, x<String> response) {

    }
}
