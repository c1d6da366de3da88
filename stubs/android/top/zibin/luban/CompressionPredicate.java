// Replacement for Luban's CompressionPredicate, written from the project's calls.
package top.zibin.luban;

/** Says whether the image at a path is to be compressed; false hands the file on as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
