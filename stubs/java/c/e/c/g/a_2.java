// Stand-in for the Firebase InstanceIdResult: a() is the token.
package c.e.c.g;

public interface a_2 {
    String a();
}
