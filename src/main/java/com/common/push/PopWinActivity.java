/*
 * Popup screen opened from a push notification that fills the app info widget and link texts from
 * the PushInfo extra, then fills a grid of hot words fetched as XML. The fetch runs on a dedicated
 * HandlerThread, where PopWinLoadTask calls fetchItems, posts UpdateUiTask back to the UI thread
 * and quits that thread's looper. fetchItems appends into the same HotwordList whose list the
 * adapter was built on, so the grid only needs a data-change notice. Tapping a hot word opens its
 * link in WebViewActivity.
 */
package com.common.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.IdIds;
import com.common.LayoutIds;
import com.common.toolkit.CommonUtil;
import com.common.ui.ActivityBase;
import com.common.webview.WebViewActivity;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class PopWinActivity extends ActivityBase implements AdapterView.OnItemClickListener {
	
	private long pushId;
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.common_push_activity);
		CommonUtil.loadTestMode(this);
		
		// The intent must carry a PushInfo under pushInfo, because it is dereferenced right away.
		PushInfo info = (PushInfo) getIntent().getSerializableExtra("pushInfo");
		
		PushAppInfoWidget appInfo = (PushAppInfoWidget) findViewById(IdIds.push_appinfo);
		appInfo.setPushInfo(info);
		appInfo.setCloseButtonVisible(false);
		
		((TextView) findViewById(IdIds.tv_popwin_realhot)).setText(info.realHotText);
		
		LinkTextView tvMoreHot = (LinkTextView) findViewById(IdIds.tv_popwin_morehot);
		tvMoreHot.setLinkText(info.moreHotText, info.moreHotLink);
		
		pushId = info.pushId;
		// A saved id is used only when the extra carries 0; for example, extra 0 and saved 42 give
		// 42.
		if (pushId == 0 && savedInstanceState != null)
			pushId = savedInstanceState.getInt("push_id");
		
		gridView = (GridView) findViewById(android.R.id.list);
		items = new HotwordList();
		adapter = new HotwordAdapter(this, items.items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		emptyView = (TextView) findViewById(android.R.id.empty);
		
		scrollView = (ScrollView) findViewById(IdIds.scroll_view);
		
		HandlerThread thread = new HandlerThread(PopWinActivity.class.getName());
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		// The fetch starts 500 ms after creation, off the UI thread.
		handler.postDelayed(new PopWinLoadTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		// Only a launch flagged with is_download_error cancels the notification whose id is the
		// push id.
		if (getIntent().getBooleanExtra("is_download_error", false))
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) pushId);
		
		CommonUtil.killSelfIfIdle(this);
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Hotword hot = (Hotword) parent.getAdapter().getItem(position);
		
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", hot.link);
		startActivity(intent);
	}
	
	/**
	 * Package-visible so that UpdateUiTask can refresh them after loading.
	 */
	TextView emptyView;
	GridView gridView;
	HotwordAdapter adapter;
	HotwordList items;
	
	/**
	 * Reads item elements into Hotwords: inside an item, title or word sets the keyword,
	 * description sets the description, link or url sets the link and origimg sets the image link.
	 * Tags outside an item are ignored because hot is null there.
	 */
	final HotwordList fetchItems(String urlString) {
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = null;
		
		try {
			URL url = new URL(urlString);
			is = url.openStream();
			parser.setInput(is, null);
			
			int eventType = parser.getEventType();
			Hotword hot = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:
					if ("item".equals(parser.getName()))
						hot = new Hotword();
					
					if (hot != null) {
						if ("title".equals(parser.getName()) ||
								"word".equals(parser.getName()))
							hot.setKeyword(parser.nextText());
						if ("description".equals(parser.getName()))
							hot.setDescription(parser.nextText());
						if ("link".equals(parser.getName()) ||
								"url".equals(parser.getName()))
							hot.setLink(parser.nextText());
						if ("origimg".equals(parser.getName()))
							hot.imageLink = parser.nextText();
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())) {
						// A closing item tag hands the finished Hotword to the list and clears it,
						// so the next item starts fresh.
						items.addItem(hot);
						hot = null;
					}
					
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			// Errors are only printed, and items parsed before the error stay in the list.
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return items;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("push_id", (int) pushId);
	}

}
