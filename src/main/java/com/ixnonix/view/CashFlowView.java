/*
 * Draws a horizontally scrollable bar chart of percentage rates, one bar per list entry, rising
 * from the view's horizontal midline, with a 0–100% scale on the left. setCashFlow only stores the
 * list. onDraw calls initDraw to fix all sizes at the first draw, lays the bars out left to right
 * and records total_Width. onTouchEvent drags the content with scrollBy and, on release, uses
 * total_Width to start a Scroller animation back into range, which computeScroll advances frame by
 * frame.
 */
package com.ixnonix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixnonix.node.KaoQingStatisticsNode;

import java.util.ArrayList;

public class CashFlowView extends View{

	private ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo> listCash = null;
	private Paint paint, paint1;
	private float screenW, screenH;
	private float halfScreenH, baseHeight;
	private float CashW;
	private static final int CashJ = 30;
	private static final int Start_Offset=60;
	private Scroller scroller;
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	private float total_Width = 0;
	private float Size_Text;  //文字大小
	private float widthDate;//用于计算时间和班级名称居中
	
	String[] ySteps = { "100%","90%","80%","70%","60%","50%","40%","30%","20%","10%","0"};
	
	public CashFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CashFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		paint = new Paint();
		paint1 = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		paint1.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Runs on every draw but computes sizes only once: after the first call screenW is positive,
	 * so every later call returns at once and the values stay as measured then.
	 */
	private void initDraw(){
		if(screenW > 0){
			return;
		}else{
		screenW = getWidth();
		screenH = getHeight(); 
		Log.e("..............","screenW="+screenW );
		Log.e("..............", "screenH="+screenH);
		halfScreenH = screenH/2;
        // Half the height spans 100%, so one percent is screenH/200; e.g. screenH 800 gives
        // halfScreenH 400 and 4 px per percent.
        baseHeight = screenH / 200;  //每一个百分比的高度
        CashW = screenW/10;          // 图表每个柱的宽度
        Size_Text = CashW/4.2f;
        paint.setTextSize(Size_Text);
        paint1.setTextSize(CashW/3);
        widthDate = paint.measureText("大小班..");//用于计算时间和班级名称居中
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initDraw();
		int x = 0; // 设置x坐标
		if (listCash == null || listCash.size() == 0) {
			return;
		}
		int l = listCash.size();
			for (int i = 0; i < l; i++) {
				KaoQingStatisticsNode.KaoQingStatisticsInfo cash = listCash.get(i);
				String bilvstr;
				// null, the text "null" and "0" all become 0; any other value must parse as a
				// float or the Float.parseFloat calls below throw NumberFormatException.
				if("null".equals(cash.mstrattrate) || "0".equals(cash.mstrattrate) | cash.mstrattrate == null){
					bilvstr = "0";
				}else{
					bilvstr = cash.mstrattrate;
				}
				// Bars start 60 px in and sit 30 px apart; with CashW 100, bar i starts at 60 +
				// 130·i.
				x = (int)(60 + i * (CashW+30));
			
				if ((Float.parseFloat(bilvstr)) >= 0) {
					int top;
					paint.setColor(Color.argb(255, 168, 18,18));//柱的颜色
					if ((Float.parseFloat(bilvstr)) == 0) {
						top = (int) (halfScreenH - baseHeight);//0%从画布高度1/2再往上一个baseHeight
						canvas.drawRect(x, 0, 0, 0, paint);
					}else{
						// E.g. rate 75 with baseHeight 4 and halfScreenH 400 gives top = 100; the
						// clamp below keeps room above the bar for its rate label.
						top = (int) (halfScreenH - baseHeight* (Float.parseFloat(bilvstr)));
						// 最低点坐标为矩形的左上角坐标(x,y)
						if (top < (Size_Text + 9)) {
							top = (int) (Size_Text + 9);
						}
						canvas.drawRect(x, top, x + CashW, halfScreenH, paint);
					}
                    //绘制班级名称
		           paint.setColor(Color.argb(255, 41, 41, 43));//文字颜色
		           canvas.drawText(cash.mstrclassname, x + ((CashW - widthDate)/2), halfScreenH + Size_Text + 9, paint);
                  //绘制比率
		           paint.setColor(Color.argb(255, 41, 41, 43));//文字颜色
		           String sMoney = Float.parseFloat(bilvstr)+"%";
		           float lengthMoney = paint.measureText(sMoney);
		           canvas.drawText(sMoney, x + ((CashW - lengthMoney)/2), top - Size_Text/2.0f, paint);	
				}
			
			}
			paint.setColor(Color.argb(255, 41, 41, 43));
			// x holds the last bar's left edge, so the content ends one bar width plus 60 px
			// later; e.g. 10 bars, CashW 100 and screenW 1000 give 1390, and the extra 390 px
			// become the scroll range used on release.
			if( x + CashW + Start_Offset > screenW){
				total_Width = x + CashW + Start_Offset;
				canvas.drawLine(0, screenH / 2, total_Width, screenH / 2, paint);
				
			}else{
				total_Width = screenW;
				canvas.drawLine(0, screenH / 2, screenW, screenH / 2, paint);
			}
			paint.setStrokeWidth(2);
			paint1.setStrokeWidth(2);//X Y轴的宽度
			for (int i = 0; i < ySteps.length; i++) {
				// Eleven labels step down by a tenth of halfScreenH, so "100%" sits at the top and
				// "0" on the midline.
				int dis = (int) halfScreenH / 10;
				canvas.drawText(ySteps[i], 0, dis * i, paint1);
			}
			canvas.drawLine(0, 0, 0, halfScreenH, paint1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true claims the gesture, so the later move and up events reach this view.
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY = event.getY();
			scrollBy((int) ((lastX - curX)*0.5), (int) ((lastY - curY)*0.5));
			lastX = curX;
			lastY = curY;
			break;
		case MotionEvent.ACTION_UP:
			int dx = getScrollX();
			int dy = getScrollY();
			
			// The cases are tried in order: the first two return both x and y, the next two return
			// only x into the range 0 to total_Width - screenW, and the last clears only a
			// vertical offset beyond 10 px.
			if(dx < 0 && (dx < -10 || dy > 10)){
				scroller.startScroll(dx, dy, -dx, -dy);
				invalidate();
			}else if(dx > (total_Width - screenW) && (dy < -10 || dy > 10)){
				scroller.startScroll(dx, dy, (int) ((total_Width - screenW) - dx), -dy);
				invalidate();
			}else if(dx < 0){			
				scroller.startScroll(dx, dy, -dx, 0);
				invalidate();
			}else if(dx > (total_Width - screenW)){
				scroller.startScroll(dx, dy, (int) ((total_Width - screenW) - dx), 0);
				invalidate();
			}else if(dy < -10 || dy > 10 ){			
				scroller.startScroll(dx, dy, 0, -dy);
				invalidate();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and redraws until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else {
			super.computeScroll();
		}
	}
	
	public void setCashFlow(ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo> listCash) {
		this.listCash = listCash;
	}
}
