// Stand-in for Luban's CompressionPredicate (top.zibin.luban, not served by Maven Central), under
// the minified name the code uses: a(path) answers whether the image should be compressed.
package k.a.a;

public interface b_2 {
    boolean a(String path);
}
