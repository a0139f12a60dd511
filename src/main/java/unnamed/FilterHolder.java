/*
 * Reads the cameraFilter attribute as a class name and instantiates it through its no-argument
 * constructor; any exception, such as a missing attribute, an unknown class or a class that is not
 * a Renderer, yields a DefaultFilter.
 */
package unnamed;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

public class FilterHolder {
    public Renderer filter = null;

    public FilterHolder(@NonNull TypedArray typedArray) {
        String className = typedArray.getString(R.styleable.CameraView_cameraFilter);
        try {
            this.filter = (Renderer) Class.forName(className).newInstance();
        } catch (Exception e) {
            this.filter = new DefaultFilter();
        }
    }

    @NonNull
    public Renderer getFilter() {
        return this.filter;
    }
}
