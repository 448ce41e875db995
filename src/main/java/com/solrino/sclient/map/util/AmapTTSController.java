/*
 * Single shared speech engine for navigation prompts. init creates the engine, whose setup
 * finishes asynchronously in onInit; only after that does speaking take effect, and destroy
 * releases the engine so a later init can build a new one.
 */
package com.solrino.sclient.map.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 导航语音播报(TextToSpeech)
 */
public class AmapTTSController implements TextToSpeech.OnInitListener {

	private static AmapTTSController instance;

	private Context context;
	private TextToSpeech tts;
	private boolean ready;

	private AmapTTSController(Context context) {
		this.context = context;
	}

	public static synchronized AmapTTSController getInstance(Context context) {
		if (instance == null) {
			// Holds the application context so the singleton keeps no activity alive.
			instance = new AmapTTSController(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 初始化语音模块
	 */
	public void init() {
		if (tts == null) {
			ready = false;
			tts = new TextToSpeech(context, this);
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS && tts != null) {
			tts.setLanguage(Locale.CHINA);
			ready = true;
		}
	}

	/**
	 * 播报导航文字
	 */
	public void onGetNavigationText(String text) {
		if (tts != null && ready) {
			// QUEUE_ADD appends behind prompts still playing; text arriving before onInit succeeds
			// is dropped.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	/**
	 * 停止播报
	 */
	public void stopSpeaking() {
		if (tts != null) {
			tts.stop();
		}
	}

	/**
	 * 销毁语音模块
	 */
	public void destroy() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
			ready = false;
		}
	}
}
