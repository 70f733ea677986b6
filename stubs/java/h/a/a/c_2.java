// Stand-in for the FFmpeg runner's response handler, because the runner library ships only
// Android (bionic) executables. g_2 calls these on the main looper: a() start, b(line) progress,
// c(output) success or a(output) failure by exit code, then w() finish.
package h.a.a;

public abstract class c_2 {
    public abstract void a();

    public abstract void b(String line);

    public abstract void c(String output);

    public abstract void a(String output);

    public abstract void w();
}
