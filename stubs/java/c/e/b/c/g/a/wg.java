// Stand-in for the rewarded ad's reward item.
package c.e.b.c.g.a;

public interface wg {
}
