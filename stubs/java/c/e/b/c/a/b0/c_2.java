// Stand-in for the RewardedVideoAdListener; no ad ever loads, so nothing calls it.
package c.e.b.c.a.b0;

import c.e.b.c.g.a.wg;

public interface c_2 {
    void a0();

    void C();

    void F();

    void e0();

    void i0();

    void a(wg reward);

    void b(int code);

    void d0();
}
