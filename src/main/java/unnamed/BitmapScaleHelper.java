/*
 * Scales a bitmap down to a requested size and hands the result to a subclass for drawing.
 * scaleBitmap clamps the target size, builds a scale matrix shared by a clamped BitmapShader and a
 * filtered scaled copy, then creates a blank ARGB_8888 target and calls the abstract drawBitmap on
 * a canvas over it. mSourceBitmap and mShader are only set during a call, so subclasses should
 * read them from inside drawBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Bitmap拉伸式缩放工具基类，继承子类后调用{@link #scaleBitmap}
 *
 */
public abstract class BitmapScaleHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 拉伸后的宽度px
     */
    public int mScaledWidth = 0;
    /**
     * 拉伸后的高度px
     */
    public int mScaledHeight = 0;
    /**
     * 原bitmap
     */
    public Bitmap mSourceBitmap = null;
    /**
     * 由原bitmap转换而来的shader
     */
    public BitmapShader mShader = null;

    /**
     * 拉伸绘制函数
     *
     * @param canvas 从主函数传递的canvas
     * @param bitmap 绘制的bitmap
     */
    public abstract void drawBitmap(Canvas canvas, Bitmap bitmap);

    /**
     * 该方法用于缩放为成品bitmap用
     */
    public Bitmap scaleBitmap(final Bitmap sourceBitmap, final int width, final int height) {
        Object[] objArr = new Object[3];
        objArr[0] = sourceBitmap;
        objArr[1] = Integer.valueOf(width);
        objArr[2] = Integer.valueOf(height);
        // Redirect id 2086; a supported proxy result replaces the whole scaling path.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2086, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        } else if (sourceBitmap == null) {
            return null;
        } else {
            mSourceBitmap = sourceBitmap;
            // Sizes are clamped to the source, so the bitmap is never enlarged: a 200x100 source
            // asked for 300x50 gives mScaledWidth 200 and mScaledHeight 50.
            if (width > sourceBitmap.getWidth()) {
                mScaledWidth = sourceBitmap.getWidth();
            } else {
                mScaledWidth = width;
            }
            if (height > sourceBitmap.getHeight()) {
                mScaledHeight = sourceBitmap.getHeight();
            } else {
                mScaledHeight = height;
            }
            // With the example above, scaleX is 200/200 = 1.0 and scaleY is 50/100 = 0.5.
            float scaleX = (mScaledWidth * 1.0f) / sourceBitmap.getWidth();
            float scaleY = (mScaledHeight * 1.0f) / sourceBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            mShader = new BitmapShader(sourceBitmap, tileMode, tileMode);
            mShader.setLocalMatrix(matrix);
            Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            // A zero or negative requested size reaches this call unchanged and
            // Bitmap.createBitmap rejects it with IllegalArgumentException.
            Bitmap targetBitmap = Bitmap.createBitmap(mScaledWidth, mScaledHeight, Bitmap.Config.ARGB_8888);
            drawBitmap(new Canvas(targetBitmap), scaledBitmap);
            // The source reference is dropped after drawing, but mShader keeps the last shader
            // until the next call.
            mSourceBitmap = null;
            return targetBitmap;
        }
    }
}
