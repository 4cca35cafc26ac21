/*
 * Draws an ImageView's bitmap clipped to a rounded rectangle. onMeasure makes the view's height
 * follow its width at the drawable's aspect ratio. onDraw scales the bitmap to that measured size
 * and hands it to getRoundedCornerBitmap, which paints an opaque rounded mask and then draws the
 * bitmap with SRC_IN, so only the masked pixels survive. onDraw casts the drawable to
 * BitmapDrawable and never calls super, so the rounded copy replaces the normal ImageView drawing.
 */
package com.talranor.mapquiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageRounded extends ImageView{

	public ImageRounded(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ImageRounded(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ImageRounded(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();

		if (drawable == null) {
			return;
		}

		// Drawing is skipped at zero size because Bitmap.createScaledBitmap and
		// Bitmap.createBitmap reject zero dimensions.
		if (getWidth() == 0 || getHeight() == 0) {
			return;			
		}
		Bitmap preBitmap = drawable.getBitmap();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		Bitmap bitmap;
		// Scaling only happens when the sizes differ, so the bitmap drawn at 0,0 always covers the
		// whole view.
		if (width != preBitmap.getWidth()
				|| height != preBitmap.getHeight()) {
			bitmap = Bitmap.createScaledBitmap(preBitmap, width, height, true);
		}
		else
			bitmap = preBitmap;
		// The radius of 6 is in dp; all four square flags are false, so every corner is rounded.
		Bitmap b = getRoundedCornerBitmap(getContext(), bitmap, 6,
				width, height, false, false, false, false);
		
		canvas.drawBitmap(b, 0, 0, null);
	}
	
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels , int w , int h, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR  ) {

	    Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    float densityMultiplier = context.getResources().getDisplayMetrics().density;

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    // The mask is inset 8 px on every side, leaving a transparent border: for w=100 it spans x
	    // 8 to 92.
	    Rect rect = new Rect(8, 8, w-8, h-8);
	    RectF rectF = new RectF(rect);

	    //make sure that our rounded corner is scaled appropriately
	    final float roundPx = pixels*densityMultiplier;

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);

	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    // draw square
	    if (squareTL) {
	    	// A square flag fills its whole quarter of the bitmap out to the outer edge, beyond
	    	// the 8 px inset, so that corner ends up square and unpadded.
	    	canvas.drawRect(0, 0, w/2, h/2, paint);
	    }
	    if (squareTR) {
	    	canvas.drawRect(w/2, 0, w, h/2, paint);
	    }
	    if (squareBL) {
	    	canvas.drawRect(0, h/2, w/2, h, paint);
	    }
	    if (squareBR) {
	    	canvas.drawRect(w/2, h/2, w, h, paint);
	    }

	    // With SRC_IN, each bitmap pixel keeps only the mask's alpha at that point; the grey mask
	    // colour itself never appears in the output.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	    // The input is drawn unscaled at 0,0, so it must already be w by h for the clip to line up
	    // with the image.
	    canvas.drawBitmap(input, 0, 0, paint);

	    return output;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable b = getDrawable();
		if (b != null) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Height keeps the drawable's aspect ratio; for example, width 300 with a 40x60
			// drawable gives ceil(300*60/40) = 450.
			int height = (int) Math.ceil((float) width
					* b.getIntrinsicHeight() / b.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
