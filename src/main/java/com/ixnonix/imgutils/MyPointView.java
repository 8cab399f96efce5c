/*
 * Draws one anti-aliased filled dot centred in the view; setColor stores a hex colour string and
 * invalidates the view, so onDraw repaints the dot in the new colour.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyPointView extends View{
	public int pointW = 20;
	public String color = "#ffffff";
	
	public MyPointView(Context context) {
		super(context);
	}
	
	public void setPointW(int pointW){
		this.pointW = pointW;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		 Paint p = new Paint();

		 p.setAntiAlias(true);//消除锯齿

		 p.setColor(Color.parseColor(color));//设置颜色

		 // The radius is pointW pixels, so the default of 20 gives a dot 40 px across;
		 // Color.parseColor reads the colour string again on every draw.
		 canvas.drawCircle((int)(this.getWidth()/2),(int)(this.getHeight()/2) , pointW, p);

		 super.onDraw(canvas);
	}
	
	/*
	 * 更換顏色
	 */
	public void setColor(String color){
		this.color = color;
		this.invalidate();
	}

}
