// Stand-in for Luban's CompressionPredicate (top.zibin.luban, not served by Maven Central):
// apply(path) answers whether the image should be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
