package com.minofen.statisticslib.core;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.minofen.statisticslib.util.ViewUtil;

public class ZAStatisticsActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every onCreate initializes the SDK again and records an app start with this fixed app
		// id.
		ZAagentManager.initialize(getBaseContext(), 73383);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZAagentManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZAagentManager.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The session ends only when this app's process is no longer in the foreground.
		ZAagentManager.recordAppEnd(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 记录点击事件
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only ACTION_UP is checked, so a tap is counted once, on release. The event name is
			// the resource name of the clicked view's id; a view without an id is not counted.
			View view = ViewUtil.searchClickView(findViewById(android.R.id.content), ev);
			if (view != null && view.getId() != View.NO_ID && (view.hasOnClickListeners() || ViewUtil.hasOnTouchListener(view))) {
				ZAagentManager.onEvent(this, view.getResources().getResourceName(view.getId()), null);
			}
		}
		// Recording never consumes the event; normal dispatch always follows.
		return super.dispatchTouchEvent(ev);
	}
}
