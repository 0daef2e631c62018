package com.common.push;

import android.os.Looper;

class PopWinLoadTask implements Runnable {
	
	final PopWinActivity activity;
	
	PopWinLoadTask(PopWinActivity activity) {
		this.activity = activity;
	}	

	@Override
	public void run() {
		activity.fetchItems("http://ad2.hotword.example:8080/j10ad/hot3.jsp?cid=YOUR_CHANNEL_ID&size=58");
		activity.runOnUiThread(new UpdateUiTask(this));
		// the loader thread was started for this task alone
		Looper.myLooper().quit();
	}
}
