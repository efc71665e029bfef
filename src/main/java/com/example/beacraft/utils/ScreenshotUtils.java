/*
 * Captures the framebuffer, shrinks it to 640 pixels wide, and broadcasts it base64-encoded inside
 * a JSON screenshot message over the given SimpleWebSocketServer. captureAndBroadcast wraps the
 * work in client.execute and then RenderSystem.recordRenderCall, so the capture runs later and any
 * failure is only logged. captureBase64 reads the pixels into one class_1011 and copies them,
 * scaled, into a second one. It then writes the result to a temporary file with a .png suffix,
 * reads the bytes back and deletes the file.
 */
package com.example.beacraft.utils;

import com.example.beacraft.SimpleWebSocketServer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import net.minecraft.class_1011;
import net.minecraft.class_276;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenshotUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-screenshot");

    public static void captureAndBroadcast(class_310 client, SimpleWebSocketServer server) {
        // Returns without scheduling anything when method_1522 gives null.
        if (client.method_1522() == null) {
            return;
        }
        
        client.execute(() -> {
            // We use RenderSystem.recordRenderCall to ensure we are on the render thread
             RenderSystem.recordRenderCall(() -> {
                 try {
                    // Downscale to reduce bandwidth/latency
                    // Target width: 640
                    String base64 = captureBase64(client, 640); 
                    
                    if (base64 != null) {
                        // Standard base64 output holds no quotes or backslashes, so inserting it
                        // into the JSON string with format needs no escaping.
                        String json = String.format("{\"type\": \"screenshot\", \"data\": \"%s\"}", base64);
                        // With a null server the capture still happens, but its result is dropped.
                        if (server != null) {
                            server.broadcast(json);
                        }
                    }
                 } catch (Exception e) {
                     LOGGER.error("Failed to capture screenshot", e);
                 }
             });
        });
    }
    
    private static String captureBase64(class_310 client, int targetWidth) throws IOException {
        class_276 framebuffer = client.method_1522();
        
        int width = client.method_22683().method_4489();
        int height = client.method_22683().method_4506();
        
        class_1011 img = new class_1011(width, height, false);

        RenderSystem.bindTexture(framebuffer.method_30277());
        img.method_4327(0, false);
        img.method_4319();
        
        // Scale it down
        int targetHeight = (int) (height * ((double)targetWidth / width));
        class_1011 resized = new class_1011(targetWidth, targetHeight, false);
        
        // Very basic nearest neighbor scaling
        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                // Picks the nearest source pixel in proportion; for example, x = 639 of 640 over a
                // width of 1920 maps to 1917.
                int srcX = (int) (((double)x / targetWidth) * width);
                int srcY = (int) (((double)y / targetHeight) * height);
                // Clamp to the source bounds
                if(srcX >= width) srcX = width - 1;
                if(srcY >= height) srcY = height - 1;
                
                resized.method_4305(x, y, img.method_4315(srcX, srcY));
            }
        }
        
        img.close(); // Close original immediately
        
        // Write to file
        File tempFile = File.createTempFile("beacraft_shot", ".png");
        resized.method_4325(tempFile);
        resized.close(); // Close resized
        
        // The bytes are read back before the file is deleted; an IOException here propagates to
        // the catch in captureAndBroadcast, which logs it.
        byte[] bytes = Files.readAllBytes(tempFile.toPath());
        String base64 = Base64.getEncoder().encodeToString(bytes);
        
        tempFile.delete();
        
        return base64;
    }
}
