/*
 * Callback that receives a finished download's local path, its notification objects and its
 * listener; it is Serializable so holders can serialize it.
 */
package com.common.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.Serializable;

/**
 * 文件打开方式
 * 
 */
public interface FileOpenHandler extends Serializable
{
  public void openDownloadedFile(Context context, String path, NotificationManager notificationManager, Notification notification, int notificationId, IDownloadListener listener);
}
