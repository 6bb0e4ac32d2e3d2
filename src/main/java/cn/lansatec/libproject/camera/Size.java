package cn.lansatec.libproject.camera;

/**
 * Width and height in pixels, ordered by area (then by width).
 */
public class Size implements Comparable<Size> {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Parses "WIDTHxHEIGHT", e.g. "640x480".
     */
    public static Size parse(String s) {
        int x = s.indexOf('x');
        if (x < 0) {
            x = s.indexOf('*');
        }
        if (x < 0) {
            throw new IllegalArgumentException("Invalid size: " + s);
        }
        return new Size(Integer.parseInt(s.substring(0, x).trim()), Integer.parseInt(s.substring(x + 1).trim()));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size other) {
        int byArea = Long.compare((long) width * height, (long) other.width * other.height);
        return byArea != 0 ? byArea : Integer.compare(width, other.width);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
