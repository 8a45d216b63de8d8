/*
 * Custom view that draws a semi-transparent black overlay over the whole display with a rounded
 * rectangle cut out of it. setPosition stores the rectangle and the owner then calls
 * postInvalidate. Each onDraw builds a full-screen white rounded-rectangle bitmap and a
 * full-screen black bitmap and composites them in an offscreen layer so that the black shows only
 * outside the rectangle.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 提供蒙版效果的自定义View，显示需要指定位置的矩形区域及引导图。
 */

@NBSInstrumented
public class MaskPierceView extends View {

    private static final String TAG = "MaskPierceView";

    private Bitmap mSrcRect;

    private Bitmap mDstRoundRect;

    private int resId;

    /**
     * Taken once from the display metrics; the bitmaps and layers use this size rather than the
     * view's measured size.
     */
    private int mScreenWidth;
    private int mScreenHeight;


    private int left,right,top,bottom;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    /**
     * Screen size is read here because onDraw sizes its bitmaps and layer from it.
     */
    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        if (mScreenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
    }

    /**
     * 设置高亮提示矩形坐标位置
     */
    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 设置提示引导图
     */
    private void setResId(int resId) {
        this.resId = resId;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onDraw(Canvas canvas) {

        mSrcRect = makeSrcRect();

        // right still 0 means no rectangle has been set, and then only the full overlay is drawn.
        if(right!=0){
            mDstRoundRect = makeDstRoundRect();
        }

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The offscreen layer confines the compositing below to these bitmaps instead of mixing it
        // with whatever is already drawn beneath the view.
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, paint, Canvas.ALL_SAVE_FLAG);

        //高亮区域
        if(right!=0){
            canvas.drawBitmap(mDstRoundRect, 0, 0, paint);
        }

        //镂空蒙版效果
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // SRC_OUT keeps the black only where the layer is still empty, that is, outside the white
        // rectangle drawn first, which makes the hole. Alpha 150 of 255 leaves the surroundings
        // about 59% dark.
        paint.setAlpha(150);
        canvas.drawBitmap(mSrcRect, 0, 0, paint);

        //绘制引导图
        if(resId!=0){
            paint.setXfermode(null);
            canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, paint, Canvas.ALL_SAVE_FLAG);
            paint.setAlpha(255);
            canvas.drawBitmap(createPromptBitmap(), left, top+bottom, paint);
        }

    }

    /**
     * 绘制高亮的圆角矩形区域
     */
    private Bitmap makeDstRoundRect() {

        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(bm);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(Color.WHITE);
        // Corner radius is DensityUtil.dp2px(8) on both axes; the stored left, top, right and
        // bottom are used directly as pixel coordinates.
        mCanvas.drawRoundRect(new RectF(left,top,right,bottom),
                (float) DensityUtil.dp2px(8),
                (float) DensityUtil.dp2px(8),
                mPaint);
        return bm;
    }

    /**
     * 制作蒙版效果
     */
    private Bitmap makeSrcRect() {
        // Opaque black across the whole screen; its opacity is reduced only when onDraw draws it.
        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);

        mCanvas.drawRect(new RectF(0,
                0,
                mScreenWidth,
                mScreenHeight), mPaint);

        return bm;
    }

    /**
     * 创建提示bitmap
     */
    private Bitmap createPromptBitmap() {
        // 根据引导图资源id加载出bitmap
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置自定义比例
        float scale = 1 / getResources().getDisplayMetrics().density; // 根据缩放比得到新的图片的宽和高

        // 如果引导图长度大于屏幕宽度的一半，则按比例进行缩放
        if (scale * width > mScreenWidth/2) {
            scale = mScreenWidth * 0.8f / width;
        } else {
            // 如果引导图的长度大于屏幕的高度，则按比例进行缩放
            if (scale * height > mScreenHeight) {
                scale = mScreenHeight * 0.8f / height;
            }
        }
        Matrix matrix = new Matrix();
        // 缩放矩阵
        matrix.postScale(scale, scale);
        // 返回一个缩放后的bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
