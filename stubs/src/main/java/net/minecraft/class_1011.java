// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels in memory, written out as a real PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public int method_4315(int x, int y) { return pixels[y * width + x]; }

    public void method_4305(int x, int y, int color) { pixels[y * width + x] = color; }

    // Textures hold no art here: the bound texture reads as a blank grey picture
    public void method_4327(int level, boolean removeAlpha) { java.util.Arrays.fill(pixels, 0xFF808080); }

    public void method_4319() {
        for (int y = 0; y < height / 2; y++) {
            int[] row = new int[width];
            System.arraycopy(pixels, y * width, row, 0, width);
            System.arraycopy(pixels, (height - 1 - y) * width, pixels, y * width, width);
            System.arraycopy(row, 0, pixels, (height - 1 - y) * width, width);
        }
    }

    public void method_4325(File file) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(img, "png", file);
    }

    /**
     * Frees nothing here, while the real NativeImage releases its native memory on close.
     */
    @Override
    public void close() {}
}
