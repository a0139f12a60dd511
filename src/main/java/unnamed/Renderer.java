/*
 * Declares a renderer that draws a frame from a timestamp and a float matrix, takes a size and an
 * alpha, and can be copied and destroyed.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Renderer {
    void drawFrame(long timestamp, @NonNull float[] matrix);

    @NonNull
    Renderer copy();

    @NonNull
    String getModelId();

    @NonNull
    String getName();

    void onDestroy();

    void setAlpha(int alpha);

    void setSize(int width, int height);
}
