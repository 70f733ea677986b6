// Stand-in for the RewardedVideoAd interface (eh is the instance).
package c.e.b.c.a.b0;

public interface b_2 {
}
