/*
 * A vertical letter index bar. It draws 22 letter keys, with i, o, u and v left out, one per row
 * in a single centred column. On a touch it maps the finger's y position to a letter, shows that
 * letter in a toast and reports position and letter to an optional listener. The view's height is
 * split into size+2 equal rows; letter i sits on baseline itemh*(i+1). itemh is computed in
 * onDraw, and touch handling reuses that value. While a finger is down, the background is
 * darkened.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

public class FastCityIndexView extends View  {

	/**
	 * This constructor reads no attributes, so screen_width and margin_top stay 0.
	 */
	public FastCityIndexView(Context context) {
		super(context);
		initPaint();
	}

	public FastCityIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen_width=DeviceUtil.getScrrenWidth(context);
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.fastIndexView, 0, 0);
		// Reads the first attribute of the fastIndexView styleable as a pixel size, defaulting to
		// 0.
		margin_top=typedArray.getDimensionPixelSize(0, 0);
		initPaint();
		typedArray.recycle();
	}


	public FastCityIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screen_width=DeviceUtil.getScrrenWidth(context);
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.fastIndexView, defStyle, 0);
		margin_top=typedArray.getDimensionPixelSize(0, 0);
		initPaint();
		typedArray.recycle();
	}
	String[] fast_keys = { "a", "b", "c", "d", "e", "f", "g", "h", "j", "k",
			"l", "m", "n", "p", "q", "r", "s", "t", "w", "x", "y", "z" };
	int textColor = Color.BLACK;
	int textSize = 30;
	int screen_width = 0;
	Paint paint;
	/**
	 * Set only in onDraw. action divides by it, so touches need a completed draw with a height of
	 * at least size+2 (24) px; otherwise itemh is 0 and the division throws ArithmeticException.
	 */
	int itemh=0;
	int margin_top=0;
	
	public void setOnSelectListener(onSelectListener lis) {
		this.listener = lis;
	}

	onSelectListener listener = null;

	public interface onSelectListener {
		void onSelect(int position, String key);
	}

	void initPaint() {
		paint=new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int drawX=this.getWidth()/2;
		int size=fast_keys.length;
		// 上下各留一个字母的高度
		itemh=this.getHeight()/(size+2);
		int drawY=itemh;
		for(int i=0;i<size;i++){
			canvas.drawText(fast_keys[i], drawX, drawY+itemh*i, paint);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res=false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:	
			// Darkens the background while the finger is down; ACTION_UP or ACTION_CANCEL
			// restores it to transparent.
			reDrawBg(0x33000000);
			// If action returns false here, the view gets no further events of this gesture.
			res=action(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			reDrawBg(Color.TRANSPARENT);
			res=true;
			break;
		case MotionEvent.ACTION_MOVE:
			res=action(event);
			break;
		default:
			res=super.onTouchEvent(event);
			break;
		}
		return res;
	}
	 boolean action(MotionEvent event){
		 boolean res=false;
		// Each letter is drawn above its baseline, so row i spans up to baseline itemh*(i+1).
		// The cast applies to y before the integer division. For example, with itemh 30 a touch
		// at 95 gives index 3 ("d"). A y between -30 and 0 truncates toward zero, so it still
		// gives index 0.
		float y=event.getY();
		int index=(int) y/itemh;
		Log.e("View", "y---"+y+" ----index----"+index);
		// Touches outside the letter rows return false and notify nobody.
		if (index<fast_keys.length&&index>=0) {
			res=true;
				ToastUtil.show(getContext(), fast_keys[index]);
				if (listener!=null) {
					listener.onSelect(index, fast_keys[index]);
				}
		}
		return res;
	 }
	 void reDrawBg(int color){
		 setBackgroundColor(color);
		 invalidate();
	 }
}
