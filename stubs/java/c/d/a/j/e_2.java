// Stand-in for the GPU camera recorder's media encoder, because that library is not served here:
// it is the ffmpeg lavfi source that the muxer records from; h() releases it.
package c.d.a.j;

public class e_2 {
    String source;

    public e_2(String source) {
        this.source = source;
    }

    public void h() {
        source = null;
    }
}
