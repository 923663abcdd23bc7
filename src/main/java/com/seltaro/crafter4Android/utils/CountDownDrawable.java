/*
 * Draws a sale countdown as a Drawable, right-aligned against the right edge of its bounds.
 * initTime compares the start and end times with the current clock and picks one of four displays:
 * a "not started" label, an "ended" label, days and hours in rounded boxes when a day or more is
 * left, or hours:minutes:seconds boxes otherwise. It also stores the digit strings and requests a
 * redraw, and draw then lays out boxes and labels from right to left using those fields. One
 * TextPaint is shared by every draw call, and the digit box size is measured once in the
 * constructor. Digits change only through initTime or the setters.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;

import com.seltaro.crafter4Android.R;

/**
 * Drawable 倒计时
 */
public class CountDownDrawable extends Drawable {
	CountDownTimer cdt;
	public static final int TIME_TYPE_ONE = 1;  			// 时间格式是时分秒
	public static final int TIME_TYPE_TWO = 2;  			// 时间格式是天小时
	public static final int TIME_TYPE_FOUR = 4;        		// 时间是 已结束
	public static final int TIME_TYPE_FIVE = 5;        		// 时间是 未开始
    /**
     * The default 3 matches none of the TIME_TYPE constants, so draw paints nothing for it;
     * initTime leaves the type unchanged when the start or end time equals the current time
     * exactly.
     */
    private int  show_type = 3;					// 倒计时类型，取值为 TIME_TYPE_*
	/**
	 * Placeholder digits until initTime or a setter replaces them; they are drawn as given with no
	 * zero padding, so five minutes shows as "5".
	 */
	private CharSequence dd = "3"; 			// 倒计时天数
	private CharSequence hh = "10"; 		// 倒计时小时数
	private CharSequence mm = "30"; 		// 倒计时分钟数
	private CharSequence ss = "20"; 		// 倒计时秒数
	private final String PREFIX 	= ":";
	private final String DAY 		= "天";
	private final String HOUR 		= "小时";
	private final String LEFT 		= "剩";
	private final String UNSTART 	= "未开始";
	private final String SELLING 	= "距离结束";
	private final String ENDED 		= "已结束";
	private int text_color = 0xffffffff;  					// 文字颜色
	/**
	 * Used for the colons, the day and hour labels, and the not-started and ended labels.
	 */
	private int prefix_color = 0xff000000; 					// 冒号等特殊字符颜色(准备文字颜色)
	private int background_color = 0xffff0000; 				// 背景颜色
	/**
	 * Stays 0 until initBgWH runs in the constructor; setBackgroundWidth and setBackgroundHeight
	 * override it afterwards.
	 */
	private int background_width= 0; 		// 数字背景宽度
	private int background_height = 0; 		// 数字背景高度
	private Context context;
	private TextPaint paint;
	private float text_size;
	private long startTime;
	private long endTime;

	/**
	 * 倒计时
	 * @param context
	 * @param sTime	        开始时间
	 * @param eTime	        结束时间
	 */
	public CountDownDrawable(Context context, long sTime, long eTime) {
		this.context = context;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		text_size = DensityUtil.dip2px(context, 14);
		paint.setTextSize(text_size);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL);
		startTime = sTime;
		endTime = eTime;
		// The box size is measured before initTime so that it already exists when the first redraw
		// is requested.
		initBgWH(paint);
		initTime(startTime,endTime);
	}
	/**
	 * Sizes each digit box to fit two digits: the width of "99" plus 4 dp, and the font's
	 * ascent-to-descent height plus 2 dp. It uses the paint's size at this moment, so a later
	 * setTextSize does not resize the boxes.
	 */
	private void initBgWH(Paint paint) {
		String testStr = "99";
		float width = paint.measureText(testStr);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float height = (float) Math.ceil(fm.descent - fm.ascent);
		background_width = (int) (width + DensityUtil.dip2px(context, 4));
		background_height = (int) (height + DensityUtil.dip2px(context, 2));
	}
	@Override
	public void draw(Canvas canvas) {
		try {
			Rect bounds = getBounds(); // 获取画布的矩形大小
			Rect padding = new Rect();
			getPadding(padding);
	
			int space = DensityUtil.dip2px(context, 2);
			float maxLeft 		  = bounds.right; // 画布的最大X坐标
			// Centres a band one text size tall inside the bounds, shifted down by the top
			// padding; with bounds from 0 to 60 and a text size of 40, the band starts at 10.
			float rectTop 		  = (bounds.bottom - bounds.top - paint.getTextSize()) / 2 + bounds.top + padding.top;
			float rectButtom 	  = rectTop + paint.getTextSize();
			// Despite its name this is a y coordinate: the text baseline, one pixel below that
			// band, shared by every label.
			final float textLeft  = rectButtom + 1; // 文字基线
			// The boxes start at the same top as the band but are background_height tall, so they
			// can reach below the baseline.
			float backgroundTop   = (bounds.bottom - bounds.top - paint.getTextSize()) / 2 + bounds.top + padding.top;
			float backgroundTime  = backgroundTop + background_height;
			
			float x = 0;
			// The paint is shared between draws and the first two branches enlarge the text, so
			// the size goes back to the configured size on every draw. Colour and typeface carry
			// over unless a branch sets them.
			paint.setTextSize(text_size);
			if (show_type == TIME_TYPE_FOUR) {//已结束
				paint.setTextSize(DensityUtil.dip2px(context, 18));//文字
				// Right-aligns the 18 dp label with a margin of four spaces from the right edge.
				x = maxLeft - paint.measureText(ENDED) - space * 4;
				paint.setColor(prefix_color);
				paint.setTypeface(Typeface.DEFAULT);
				canvas.drawText(ENDED, 0, ENDED.length(), x,
						textLeft + measureY(paint), paint);
			}else if (show_type == TIME_TYPE_FIVE) {//未开始
				paint.setTextSize(DensityUtil.dip2px(context, 18));//文字
				x = maxLeft - paint.measureText(UNSTART) - space * 4;
				paint.setColor(prefix_color);
				paint.setTypeface(Typeface.DEFAULT);
				canvas.drawText(UNSTART, 0, UNSTART.length(), x,
						textLeft + measureY(paint), paint);
			}else if(show_type == TIME_TYPE_TWO) {
					// 小时背景
					float hourRight = maxLeft - space - paint.measureText(HOUR);
					// 天数背景
					float dayRight = hourRight - background_width - paint.measureText(DAY) - space * 2;
					float hourLeft = hourRight - background_width;
					float dayLeft = dayRight - background_width;
					float dayTextLeft = dayLeft + measureX(paint, dd);
					float hourTextLeft = hourLeft + measureX(paint, hh);
					// 小屏幕微调
					if (DeviceUtil.getScrrenWidth(context) <= 240 && DeviceUtil.getScrrenHeight(context) <= 320) {
						dayTextLeft -= 1;
						hourTextLeft -= 1;
					}
					// 剩文字
					float remainingLeft = dayLeft - space - paint.measureText(LEFT);
					float dayTagLeft = dayRight + space;
					float hourTagLeft = hourRight + space;

					paint.setColor(background_color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(dayLeft, backgroundTop, dayRight, backgroundTime),
							DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(text_color);
					canvas.drawText(dd, 0, dd.length(), dayTextLeft, textLeft + measureY(paint), paint);
					paint.setColor(prefix_color);
					paint.setTypeface(Typeface.DEFAULT);
					canvas.drawText(DAY, 0, DAY.length(), dayTagLeft, textLeft + measureY(paint), paint);

					paint.setColor(background_color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(hourLeft, backgroundTop, hourRight, backgroundTime),
							DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(text_color);
					canvas.drawText(hh, 0, hh.length(), hourTextLeft, textLeft + measureY(paint), paint);
					paint.setColor(prefix_color);
					paint.setTypeface(Typeface.DEFAULT);
					canvas.drawText(HOUR, 0, HOUR.length(), hourTagLeft, textLeft + measureY(paint), paint);

					// 距离结束文字
					float sellingLeft = dayLeft - paint.measureText(SELLING) - space * 4;
					paint.setColor(context.getResources().getColor(R.color.sgk_black_light_text_color));
					paint.setTypeface(Typeface.DEFAULT);
					canvas.drawText(SELLING, 0, SELLING.length(), sellingLeft,
							textLeft + measureY(paint), paint);
					
			} else if (show_type == TIME_TYPE_ONE) {
					// 秒、分、小时背景从右向左排列
					float secondRight = maxLeft;
					float minuteRight = maxLeft - background_width - space * 4;
					float hourRight = maxLeft - background_width * 2 - space * 8;
					float secondLeft = secondRight - background_width;
					float minuteLeft = minuteRight - background_width;
					float hourLeft = hourRight - background_width;
					float hourTextLeft = hourLeft + measureX(paint, hh);
					float minuteTextLeft = minuteLeft + measureX(paint, mm);
					float secondTextLeft = secondLeft + measureX(paint, ss);
					// 小屏幕微调
					if (DeviceUtil.getScrrenWidth(context) <= 240 && DeviceUtil.getScrrenHeight(context) <= 320) {
						hourTextLeft -= 1;
						minuteTextLeft -= 1;
						secondTextLeft -= 1;
					}
					// 中间冒号
					float firstColonLeft = hourRight + space;
					float secondColonLeft = minuteRight + space;

					// 小时数
					paint.setColor(background_color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(hourLeft, backgroundTop, hourRight, backgroundTime),
							DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(text_color);
					// Bold is set again because an earlier draw may have left the shared paint at
					// the default typeface.
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText(hh, 0, hh.length(), hourTextLeft, textLeft + measureY(paint), paint);
					paint.setColor(prefix_color);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText(PREFIX, 0, PREFIX.length(), firstColonLeft, textLeft + measureY(paint), paint);

					// 分钟数
					paint.setColor(background_color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(minuteLeft, backgroundTop, minuteRight, backgroundTime),
							DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(text_color);
					canvas.drawText(mm, 0, mm.length(), minuteTextLeft, textLeft + measureY(paint), paint);
					paint.setColor(prefix_color);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					canvas.drawText(PREFIX, 0, PREFIX.length(), secondColonLeft, textLeft + measureY(paint), paint);

					// 秒数
					paint.setColor(background_color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(secondLeft, backgroundTop, secondRight, backgroundTime),
							DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 3), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(text_color);
					canvas.drawText(ss, 0, ss.length(), secondTextLeft, textLeft + measureY(paint), paint);

					// 距离结束文字
					float sellingLeft = hourLeft - paint.measureText(SELLING) - space * 4;
					paint.setColor(context.getResources().getColor(R.color.sgk_black_light_text_color));
					paint.setTypeface(Typeface.DEFAULT);
					canvas.drawText(SELLING, 0, SELLING.length(), sellingLeft,
							textLeft + measureY(paint), paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回文字在背景中水平居中的偏移量
	 * @param paint
	 * @param mystr
	 * @return
	 */
	private float measureX(Paint paint,CharSequence mystr) {
		// Returns (box width − text width) / 2; for a 40 px box and 22 px text this gives 9. Null
		// or empty text gives 0, so it is drawn at the box's left edge.
		float f = 0;
		if(!TextUtils.isEmpty(mystr)){
			float width = paint.measureText(mystr.toString());
			f = (background_width - width) / 2;
		}
		return f;
	}

	/**
	 * 返回的padding，以便调整textview间距
	 * @param paint
	 * @return
	 */
	private float measureY(Paint paint) {
		// Returns 0, so adding it to the baseline leaves every label in place.
		float spacing = 0;
		return spacing;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	/**
	 * 重置数据
	 */
	public void initTime(long sTime,long eTime) {
		startTime = sTime;
		endTime = eTime;
		// The clock is read again for each comparison, so the branches may see slightly different
		// times.
		if (startTime > System.currentTimeMillis()) {//未开始
			show_type = TIME_TYPE_FIVE;
		} else if (startTime<System.currentTimeMillis()&&System.currentTimeMillis()<endTime) {//进行中
			long time = endTime - System.currentTimeMillis();
			// Any remaining time of 24 hours (86,400,000 ms) or more uses the day-and-hour
			// display.
			if(time >= 24 * 3600 * 1000){
				show_type = TIME_TYPE_TWO;//倒计时天小时格式
				//获取现在时间距离结束时间差
				long allDay = time / (24 * 3600 * 1000);
				// For 90,061,000 ms left: 90,061,000 / 86,400,000 = 1 day, and the remainder of
				// 3,661,000 ms / 3,600,000 = 1 hour.
				long allHour = (time % (24 * 3600 * 1000)) / 3600 / 1000;
				dd = String.valueOf(allDay);
				hh = String.valueOf(allHour);
			}else {//倒计时小时分秒格式
				show_type = TIME_TYPE_ONE;
				//获取现在时间距离结束时间差
				long allHour = (time) / 3600 / 1000;
				// For 3,723,000 ms left: 1 hour, 123,000 / 60,000 = 2 minutes, and 3,723,000 mod
				// 60,000 = 3,000, which gives 3 seconds.
				long allMinute = (time % (3600 * 1000)) / (1000 * 60);
				long allSecond = (time % (1000 * 60)) / 1000;
				hh = String.valueOf(allHour);
				mm = String.valueOf(allMinute);
				ss = String.valueOf(allSecond);
			}
		} else if (endTime < System.currentTimeMillis()) {//已结束
			show_type = TIME_TYPE_FOUR;
		}
		// Asks the drawable's callback to redraw with the new type and digits.
		invalidateSelf();
	}

	/**
	 * The setters only store values and request no redraw, so changes appear at the next
	 * invalidation.
	 */
	public void setHour(CharSequence hour) {
		this.hh = hour;
	}

	public void setMinute(CharSequence minute) {
		this.mm = minute;
	}

	public void setSecond(CharSequence second) {
		this.ss = second;
	}

	public int getTextColor() {
		return text_color;
	}

	public void setTextColor(int textColor) {
		this.text_color = textColor;
	}

	public void setPointColor(int pointColor) {
		this.prefix_color = pointColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.background_color = backgroundColor;
	}

	public void setBackgroundWidth(int backgroundWidth) {
		this.background_width = backgroundWidth;
	}

	public void setBackgroundHeight(int backgroundHeight) {
		this.background_height = backgroundHeight;
	}

	/**
	 * Also updates the shared paint, although draw resets the paint to text_size at the start of
	 * every call anyway.
	 */
	public void setTextSize(float textSize) {
		this.text_size = textSize;
		if (paint != null) {
			paint.setTextSize(textSize);
		}
	}

}
