/*
 * Card showing a pushed app: title, version, size, description, an action button, a link text and
 * a collapsible gallery of screenshots with dot indicators. setPushInfo fills the texts and starts
 * the icon load on a new HandlerThread. Screenshots load only when the gallery is expanded with
 * none loaded, through ScreenshotLoadTask on another such thread. The action button opens a web
 * page or starts an APK download depending on the push type, then calls any listener set with
 * setActionListener.
 */
package com.common.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.DrawableIds;
import com.common.IdIds;
import com.common.LayoutIds;
import com.common.StringResources;
import com.common.file.ApkOpener;
import com.common.file.DownloadStarter;

public class PushAppInfoWidget extends FrameLayout implements View.OnClickListener {
	
	Context context;
	private String url;
	private String type;
	private String appName;
	private long pushId;
	private View.OnClickListener actionListener;
	private PushInfo pushInfo;
	
	private Gallery gallery;
	private LinearLayout dotContainer;
	
	BitmapGalleryAdapter galleryAdapter;
	
	private Button toggleButton;
	private Button closeButton;
	private Button actionButton;
	TextView loadingView;
	
	public PushAppInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		LayoutInflater.from(context).inflate(LayoutIds.common_push_app_info, this);
		toggleButton = (Button) findViewById(android.R.id.button2);
		toggleButton.setOnClickListener(this);
		
		closeButton = (Button) findViewById(android.R.id.button3);
		closeButton.setOnClickListener(this);
		
		actionButton = (Button) findViewById(android.R.id.button1);
		actionButton.setOnClickListener(this);
		
		gallery = (Gallery) findViewById(IdIds.gl_intro_images);
		dotContainer = (LinearLayout) findViewById(IdIds.img_focus_point);
		
		galleryAdapter = new BitmapGalleryAdapter(context);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new AppInfoSelectionListener(this));
	}
	
	Handler handler = new PushAppInfoHandler(this);
	
	private void performAction() {
		// The type type.web opens url with a VIEW intent. Any non-null type that does not start
		// with "type" starts a download tagged with the push id. Other types, null included, do
		// nothing here.
		if (type != null && type.equals("type.web")) {
			Intent intent = new Intent();         
			intent.setAction("android.intent.action.VIEW");    
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} else if ( type!=null && !type.startsWith("type")) {
			new DownloadStarter(context, url, (int) pushId, appName,
					context.getString(StringResources.str_connecting),
					new ApkOpener(), 0, 0).start();
		}
	}
	
	/**
	 * Rebuilds one dot per image and colors the selected index green; for example, count 3 and
	 * selected 1 give dark, green, dark.
	 */
	final void showDots(int count, int selected) {
		dotContainer.removeAllViews();
		
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(selected == i? DrawableIds.ic_dot_green : DrawableIds.ic_dot_dark);
			dotContainer.addView(dot);
		}
	}
	
	private void loadScreenshots(PushInfo info) {
		// Each call starts a new thread to run a single ScreenshotLoadTask.
		HandlerThread thread = new HandlerThread(context.getPackageName());
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		handler.post(new ScreenshotLoadTask(this, info));
	}
	
	public void setActionListener(View.OnClickListener listener) {
		actionListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Runs the push action first, then the external listener.
		case android.R.id.button1:
			performAction();
			
			if (actionListener != null)
				actionListener.onClick(v);
			
			break;
			
		case android.R.id.button2:
			// Hide or show intro images
			boolean showing = gallery.getVisibility() == View.VISIBLE;
			// showing holds the state before the click, and both the gallery and the dots flip to
			// the opposite state.
			int visibility = showing? View.GONE : View.VISIBLE;
			
			gallery.setVisibility(visibility);
			dotContainer.setVisibility(visibility);
			
			// The label offers the next action: shrink once expanded, expand once collapsed.
			toggleButton.setText(!showing? context.getString(StringResources.shrink) : context.getString(StringResources.expand));
			// Showing loading view if shown and no screenshot loaded
			loadingView.setVisibility(!showing && galleryAdapter.getCount() <= 0? View.VISIBLE : View.GONE);
			
			// Load screenshots if none are loaded yet
			if (galleryAdapter.getCount() <= 0)
				loadScreenshots(pushInfo);
			
			break;
		}
	}

	public void setCloseButtonVisible(boolean visible) {
		closeButton.setVisibility(visible? View.VISIBLE : View.GONE);
	}

	/**
	 * Must run before the toggle button is used, since it assigns the pushInfo and loadingView
	 * that the toggle reads.
	 */
	public void setPushInfo(PushInfo info) {
		url = info.url;
		type = info.type;
		pushId = info.pushId;
		pushInfo = info;
		
		((TextView) findViewById(IdIds.tv_popwin_recommend_title_left)).setText(info.recommendTitleLeft);
		
		LinkTextView tvMoreApps = (LinkTextView) findViewById(IdIds.tv_popwin_recommend_title_right);
		tvMoreApps.setLinkText(info.recommendTitleRightText, info.recommendTitleRightUrl);
		
		// Name, version, size and description fill their text views; an empty version or size
		// leaves its view blank rather than showing the label prefix alone.
		appName = info.appName;
		((TextView) findViewById(IdIds.tv_popwin_app_title)).setText(info.appName);
		
		((TextView) findViewById(IdIds.tv_popwin_app_ver)).setText(TextUtils.isEmpty(info.appVersion)? "" :
			context.getString(StringResources.str_pop_app_vername) + info.appVersion);
		((TextView) findViewById(IdIds.tv_popwin_app_size)).setText(TextUtils.isEmpty(info.appSize)? "" :
			context.getString(StringResources.str_pop_app_size_name) + info.appSize);
		((TextView) findViewById(IdIds.tv_popwin_app_desc)).setText(info.appDesc);
		
		loadingView = (TextView) findViewById(IdIds.tv_loadpic);
		actionButton.setText(info.buttonText);
		
		// screenshots holds URLs separated by semicolons; for example, ";;a.png" shows the toggle
		// button while ";;" hides it.
		String[] urls = info.screenshots.split(";");
		boolean hasUrl = false;
		for (String url : urls)
			if (TextUtils.isEmpty(url) == false) {
				hasUrl = true;
				break;
			}
		// Make intro images visibility available only when there would be any of them
		toggleButton.setVisibility(!hasUrl? View.GONE : View.VISIBLE);
		
		// The icon loads off the UI thread, on a new HandlerThread for each call.
		HandlerThread thread = new HandlerThread(context.getPackageName());
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		handler.post(new IconLoadTask(this, info));
	}
	
}
