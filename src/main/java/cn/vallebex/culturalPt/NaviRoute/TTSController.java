/*
 * Speaks the navigation engine's prompt text through the platform TextToSpeech engine. getInstance
 * builds one shared controller on the application context, init creates the engine once, and
 * onInit marks it ready only when Chinese is usable. After that, each onGetNavigationText call is
 * queued for speech; the other navigation callbacks do nothing.
 */
package cn.vallebex.culturalPt.NaviRoute;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 导航语音：把导航引擎给出的播报文字用系统 TextToSpeech 读出来
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
	/**
	 * Single shared instance built on the application context, so it does not keep an activity
	 * alive.
	 */
	private static TTSController ttsManager;
	private Context mContext;
	private TextToSpeech mTts;
	/**
	 * Stays false until onInit succeeds; prompts that arrive earlier are dropped, not queued.
	 */
	private boolean isReady;

	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context.getApplicationContext());
		}
		return ttsManager;
	}

	private TTSController(Context context) {
		mContext = context;
	}

	/** 初始化语音引擎 */
	public void init() {
		if (mTts == null) {
			mTts = new TextToSpeech(mContext, this);
		}
	}

	@Override
	public void onInit(int status) {
		// setLanguage returns LANG_AVAILABLE or a higher country or variant level when the
		// language works, and negative codes when data is missing or unsupported.
		isReady = status == TextToSpeech.SUCCESS
				&& mTts.setLanguage(Locale.CHINESE) >= TextToSpeech.LANG_AVAILABLE;
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (isReady) {
			// QUEUE_ADD plays the prompt after any speech already queued instead of cutting it
			// off.
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo info) {
	}
}
