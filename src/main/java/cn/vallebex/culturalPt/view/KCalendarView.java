/*
 * Draws a month calendar as a seven-column grid, with a weekday header row over six rows of day
 * cells, and reports taps on selectable days. The constructor sizes everything from the screen,
 * builds the header and the 6×7 cell array, and fills the cells from CommonUtil.calculateDays for
 * the current month. nextMonthCalendar, preMonthCalendar and initCalendar later refill the same
 * cells and reset or set the selection. mCalendar holds the shown month and the chosen day, and
 * currSelectIndexV/H mark the highlighted cell that each DateArea reads while drawing.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.CommonUtil;
import cn.vallebex.culturalPt.object.MyDay;

import java.util.Calendar;
import java.util.List;

public class KCalendarView extends View {

	/**
	 * Shared by every DateArea; each draw step sets its color and size just before use, so the
	 * order of steps in drawMine and drawWord matters.
	 */
	private Paint paint = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int divideLineWidth = 0;
	private int divideLineColor = 0;
	private int dayWordColorBlack = 0;
	private int dayWordColorWhite = 0;
	private int dayBackColor = 0;
	private int dayWordColorGray = 0;
	private int dayClickBack = 0;
	private int weekAreaWidth = 0;
	private int weekAreaHeight = 0;
	private float textSize = 0;
	private DateArea[] weekArea = null;
	private DateArea[][] dayArea = null;
	private Calendar mCalendar = null;
	private Bitmap bmTodayBack = null;
	private Context ctx = null;
	/**
	 * Column (H) and row (V) of the highlighted day cell; -1 in both means nothing is selected.
	 */
	private int currSelectIndexH = -1;
	private int currSelectIndexV = -1;
	private OnClickListener mOnClickListener = null;
	/**
	 * Captured once when the view is built, and drawMine finds today from it, so the today mark
	 * stays on that day if the view outlives midnight.
	 */
	private Calendar mCal = Calendar.getInstance();
	/**
	 * Row (X) and column (Y) of the cell pressed on ACTION_DOWN, or -1 when the press hit no
	 * clickable day.
	 */
	private int lastTouchDownIndexX = 0;
	private int lastTouchDownIndexY = 0;

	public KCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Full screen width and three sevenths of its height, e.g. 1080×822 on a 1080×1920 screen.
		viewWidth = screenWidth * 20 / 20;
		viewHeight = screenHeight * 3 / 7;
		divideLineWidth = 1;
		divideLineColor = Color.parseColor("#DEDEDE");
		dayWordColorBlack = Color.parseColor("#000000");// black
		dayWordColorWhite = Color.parseColor("#FFFFFF");
		dayBackColor = Color.parseColor("#FF0000");
		dayWordColorGray = Color.GRAY;
		dayClickBack = Color.parseColor("#82551C");
		// Seven columns and seven rows (header plus six weeks) share the space left after eight
		// 1px dividers: 1072/7 = 153 wide and 814/7 = 116 high in that example.
		weekAreaWidth = (viewWidth - 8 * divideLineWidth) / 7;
		weekAreaHeight = (viewHeight - 8 * divideLineWidth) / 7;
		// Integer division happens before the float assignment, so 1080 gives 45.
		textSize = screenWidth / 24;
		paint = new Paint();
		paint.setAntiAlias(true);
		Drawable drawableToday = context.getResources().getDrawable(
				R.drawable.calendar_today_bg);
		BitmapDrawable dt = (BitmapDrawable) drawableToday;
		bmTodayBack = dt.getBitmap();
		String[] weekly = { "日", "一", "二", "三", "四", "五", "六" };
		weekArea = new DateArea[7];
		for (int i = 0; i < weekArea.length; i++) {
			weekArea[i] = new DateArea();
			weekArea[i].top = divideLineWidth;
			weekArea[i].left = i * (divideLineWidth + weekAreaWidth);
			weekArea[i].width = weekAreaWidth;
			weekArea[i].height = weekAreaHeight;
			weekArea[i].word = weekly[i];
		}
		mCalendar = Calendar.getInstance();
		List<MyDay> allDays = CommonUtil.calculateDays(mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH));
		// Six weeks need 42 entries from calculateDays, or get() throws; day rows start one row
		// down, below the header.
		dayArea = new DateArea[6][7];
		for (int i = 0; i < dayArea.length; i++) {
			for (int j = 0; j < dayArea[0].length; j++) {
				dayArea[i][j] = new DateArea();
				dayArea[i][j].top = (i + 1) * (divideLineWidth + weekAreaHeight);
				dayArea[i][j].left = j * (divideLineWidth + weekAreaWidth);
				dayArea[i][j].width = weekAreaWidth;
				dayArea[i][j].height = weekAreaHeight;
				dayArea[i][j].rowWNum = j;
				dayArea[i][j].rowHNum = i;
				dayArea[i][j].mMyDay = allDays.get(i * weekArea.length + j);
			}
		}
	}

	public KCalendarView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public KCalendarView(Context context) {
		this(context, null);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	/**
	 * Only each cell's MyDay changes; positions stay as the constructor built them, and callers
	 * reset the selection and invalidate.
	 */
	private void setCalendarData(List<MyDay> allDays) {
		for (int i = 0; i < dayArea.length; i++) {
			for (int j = 0; j < dayArea[0].length; j++) {
				dayArea[i][j].mMyDay = allDays.get(i * weekArea.length + j);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void nextMonthCalendar() {

		Calendar calendar = Calendar.getInstance();
		int monthLocal = calendar.get(calendar.MONTH);
		int yearLocal = calendar.get(calendar.YEAR);
		int dateLocal = calendar.get(calendar.DATE);

		int month = mCalendar.get(mCalendar.MONTH);
		int year = mCalendar.get(mCalendar.YEAR);
		// Calendar months are zero-based, so December (11) wraps to January of the next year.
		if (month == Calendar.DECEMBER) {
			month = Calendar.JANUARY;
			year = year + 1;
		} else {
			month += 1;
		}
		// If the new month is the real current month the shown day becomes today's day number,
		// otherwise the 1st; isToday and getCurrCalendarDate read this day.
		if (year == yearLocal && month == monthLocal) {
			mCalendar.set(year, month, dateLocal);
		} else {
			mCalendar.set(year, month, 1);
		}
		List<MyDay> allDays = CommonUtil.calculateDays(year, month);
		setCalendarData(allDays);
		// The old cell indices would point at a day of another month, so the selection is cleared.
		currSelectIndexV = -1;
		currSelectIndexH = -1;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void preMonthCalendar() {

		Calendar calendar = Calendar.getInstance();
		int monthLocal = calendar.get(calendar.MONTH);
		int yearLocal = calendar.get(calendar.YEAR);
		int dateLocal = calendar.get(calendar.DATE);

		int month = mCalendar.get(mCalendar.MONTH);
		int year = mCalendar.get(mCalendar.YEAR);
		// January wraps back to December of the previous year.
		if (month == Calendar.JANUARY) {
			month = Calendar.DECEMBER;
			year = year - 1;
		} else {
			month -= 1;
		}
		if (year == yearLocal && month == monthLocal) {
			mCalendar.set(year, month, dateLocal);
		} else {
			mCalendar.set(year, month, 1);
		}
		List<MyDay> allDays = CommonUtil.calculateDays(year, month);
		setCalendarData(allDays);
		currSelectIndexV = -1;
		currSelectIndexH = -1;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void initCalendar(Calendar time, boolean isSelect) {

		// Only year, month and day come from the argument; the time of day stays the current one.
		mCalendar = Calendar.getInstance();
		int month = time.get(time.MONTH);
		int year = time.get(time.YEAR);
		int date = time.get(time.DATE);
		mCalendar.set(year, month, date);
		List<MyDay> allDays = CommonUtil.calculateDays(year, month);
		setCalendarData(allDays);
		if (isSelect) {
			// An earlier tap's indices must not end the search below.
			currSelectIndexV = -1;
			currSelectIndexH = -1;
			for (int i = 0; i < dayArea.length; i++) {
				for (int j = 0; j < dayArea[0].length; j++) {
					MyDay myDay = dayArea[i][j].mMyDay;
					// MyDay.month is one-based, hence the +1, and matching the month skips the
					// same day number in a neighbouring month's cells.
					if (myDay.month == month + 1 && myDay.day == date) {
						currSelectIndexH = j;
						currSelectIndexV = i;
						break;
					}
				}
				if (currSelectIndexH > 0 && currSelectIndexV > 0) {
					break;
				}
			}
		} else {
			currSelectIndexV = -1;
			currSelectIndexH = -1;
		}
		invalidate();

	}

	public void initCalendar() {
		initCalendar(Calendar.getInstance(), false);
	}

	public Calendar getmCalendar() {
		return mCalendar;
	}

	public int getCurrCalendarYear() {
		return mCalendar.get(mCalendar.YEAR);
	}

	public int getCurrCalendarMonth() {
		return (mCalendar.get(mCalendar.MONTH) + 1);
	}

	public int getCurrCalendarDate() {
		return (mCalendar.get(mCalendar.DATE));
	}

	public String getCurrCalendar() {
		return mCalendar.get(mCalendar.YEAR) + "年"
				+ (mCalendar.get(mCalendar.MONTH) + 1) + "月";
	}

	/**
	 * Compares mCalendar's year, month and day with the clock at call time.
	 */
	public boolean isToday() {

		Calendar mCal = Calendar.getInstance();

		return mCal.get(mCal.YEAR) == mCalendar.get(mCal.YEAR)
				&& mCal.get(mCal.MONTH) == mCalendar.get(mCal.MONTH)
				&& mCal.get(mCal.DATE) == mCalendar.get(mCal.DATE);
	}

	/**
	 * Parent constraints are ignored; the size is always the screen-derived one.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(divideLineWidth);
		paint.setColor(divideLineColor);
		// Eight horizontal lines, above the header and under each of the seven rows, at y = 1 +
		// 117·i in the example sizing; no vertical lines are drawn.
		for (int i = 0; i < 8; i++) {
			canvas.drawLine(0, divideLineWidth + (weekAreaHeight + divideLineWidth) * i, getWidth(),
					divideLineWidth + (weekAreaHeight + divideLineWidth) * i, paint);
		}
		paint.setStrokeWidth(divideLineWidth);
		paint.setColor(dayWordColorBlack);
		for (DateArea mDateArea : weekArea) {
			mDateArea.drawMine(canvas);
		}
		paint.setStrokeWidth(divideLineWidth);
		paint.setColor(dayWordColorBlack);
		for (int i = 0; i < dayArea.length; i++) {
			for (int j = 0; j < dayArea[0].length; j++) {
				dayArea[i][j].drawMine(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pointX = event.getX();
		float pointY = event.getY();
		boolean isClick;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchDownIndexY = -1;
			lastTouchDownIndexX = -1;
			for (int x = 0; x < dayArea.length; x++) {
				for (int y = 0; y < dayArea[0].length; y++) {
					isClick = dayArea[x][y].isClickMe(pointX, pointY);
					if (isClick) {
						lastTouchDownIndexX = x;
						lastTouchDownIndexY = y;
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			for (int x = 0; x < dayArea.length; x++) {
				for (int y = 0; y < dayArea[0].length; y++) {
					isClick = dayArea[x][y].isClickMe(pointX, pointY);
					if (isClick) {
						// A day is chosen only when press and release hit the same cell, so a drag
						// across cells selects nothing.
						if (lastTouchDownIndexX == x
								&& lastTouchDownIndexY == y) {
							currSelectIndexV = x;
							currSelectIndexH = y;
							invalidate();
							lastTouchDownIndexY = -1;
							lastTouchDownIndexX = -1;
							// Keeps the shown year and month and moves the day of month to the
							// tapped cell's day.
							mCalendar.set(mCalendar.get(mCalendar.YEAR),
									mCalendar.get(mCalendar.MONTH),
									dayArea[x][y].mMyDay.day);
							if (mOnClickListener != null) {
								mOnClickListener.onClick(mCalendar);
							}
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning true keeps this view receiving the rest of each gesture after ACTION_DOWN.
		return true;
	}

	/**
	 * One grid cell, either a header cell holding a word or a day cell holding a MyDay, drawing
	 * and hit-testing with the outer view's paint and selection.
	 */
	class DateArea {

		/**
		 * Header cells keep -100, so they never match a selection index, not even -1.
		 */
		int rowHNum = -100;
		int rowWNum = -100;
		float left;
		float top;
		float height;
		float width;
		String word = null;
		MyDay mMyDay = null;

		public DateArea() {

		}

		private void drawMine(Canvas canvas) {
			// The circle is drawn first so the today image and the number paint over it.
			if (isCurrSelectMe()) {
				paint.setColor(dayClickBack);
				canvas.drawCircle(left + width / 2, top + height / 2,
						width / 4, paint);
			}
			// Only a day cell with monthStates 19 matching mCal gets the today image, scaled into
			// the middle half of the width and three fifths of the height.
			if (mMyDay != null && mMyDay.monthStates == 19
					&& mMyDay.year == mCal.get(Calendar.YEAR)
					&& mMyDay.month == mCal.get(Calendar.MONTH) + 1
					&& mMyDay.day == mCal.get(Calendar.DATE)) {
				RectF rectF = new RectF(left + width / 4, top + height / 5, 
						left + width * 3 / 4, top + height * 4 / 5);
				canvas.drawBitmap(bmTodayBack, null, rectF, paint);
			}
			drawWord(canvas);
		}

		private void drawWord(Canvas canvas) {

			String mWord = null;
			if (word != null) {
				paint.setColor(dayWordColorBlack);
				paint.setTextSize(textSize);
				float textLength = paint.measureText(word);
				// Text is centred by its measured width, and the baseline drops below the middle
				// by half the average character width (width divided by length).
				canvas.drawText(word, left + width / 2 - textLength / 2, top
						+ height / 2 + textLength / word.length() / 2, paint);
			} else {
				// Past days are gray, and the selected day turns white over its circle.
				if (mMyDay != null
						&& mMyDay.monthStates == 19) {
					if (!mMyDay.isPastDate) {
						paint.setColor(dayWordColorBlack);
						if (isCurrSelectMe()) {
							paint.setColor(dayWordColorWhite);
						}
					} else {
						paint.setColor(dayWordColorGray);
					}
					paint.setTextSize(textSize);
					mWord = String.valueOf(mMyDay.day);
					float textLength = paint.measureText(mWord);
					canvas.drawText(mWord, left + width / 2 - textLength / 2,
							top + height / 2 + textLength / mWord.length() / 2,
							paint);
				}
			}
		}

		public float getRight() {
			return left + width;
		}

		public float getBottom() {
			return top + height;
		}

		/**
		 * Bounds are inclusive, and a point in the 1px divider gap between cells matches no cell.
		 */
		public boolean isClickMe(float x, float y) {
			return mMyDay != null
					&& mMyDay.monthStates == 19
					&& !mMyDay.isPastDate && x >= left && x <= getRight()
					&& y >= top && y <= getBottom();
		}

		public boolean isCurrSelectMe() {
			return rowWNum == KCalendarView.this.currSelectIndexH
					&& rowHNum == KCalendarView.this.currSelectIndexV;
		}
	}

	/**
	 * Receives the view's own mCalendar after the tapped day has been written into it.
	 */
	public interface OnClickListener {
		public void onClick(Calendar day);
	}
}
