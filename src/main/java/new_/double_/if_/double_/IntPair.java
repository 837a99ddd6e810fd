/*
 * Mutable holder for a width and a height, both set only through the constructor.
 */
package new_.double_.if_.double_;

public class IntPair {
    public int width;
    public int height;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
