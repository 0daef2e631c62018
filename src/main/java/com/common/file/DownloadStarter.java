/*
 * Builds a FileDownloadInfo from the caller's values and hands it to FileDownloadService. start
 * first starts the service and then binds to it, and DownloadServiceConnection delivers the info
 * once the bind succeeds.
 */
package com.common.file;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/**
 * 启动下载：把下载信息交给FileDownloadService
 */
public class DownloadStarter
{
  final Context          context;
  final FileDownloadInfo info = new FileDownloadInfo();

  public DownloadStarter(Context context, String url, int notificationId, String appName, String description, FileOpenHandler opener, long downloadedSize, long totalSize)
  {
    // Keeps the application context, which stays valid while the bind is still pending after the
    // caller goes away.
    this.context = context.getApplicationContext();
    info.url = url;
    info.appName = appName;
    info.description = description;
    info.notificationId = notificationId;
    info.downloadedSize = downloadedSize;
    info.totalSize = totalSize;
    info.opener = opener;
    // The save folder is always the download folder on external storage. DownloadTest reads saved
    // files from there.
    info.savePath = Environment.getExternalStorageDirectory() + "/download";
  }

  public void start()
  {
    Intent intent = new Intent(context, FileDownloadService.class);
    // Starting the service as well as binding to it keeps the service alive after the connection
    // unbinds.
    context.startService(intent);
    context.bindService(intent, new DownloadServiceConnection(this), Context.BIND_AUTO_CREATE);
  }
}
