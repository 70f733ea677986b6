package app.feed;

import c.e.d.r;

import l.Call;
import l.Callback;
import l.Response;

public final class EmptyCallback2 implements Callback<r> {

    @Override
    public void onResponse(final Call<r> call, final Response<r> response) {

    }

    @Override
    public void onFailure(Call<r> call, Throwable t) {

    }

}
