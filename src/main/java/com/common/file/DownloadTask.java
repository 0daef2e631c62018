/*
 * Downloads one file over HTTP into a local folder, shows progress in a status-bar notification,
 * and can resume a partial download. startDownload must run first: it creates the notification
 * that download, updateProgress and onDownloadError write to, then posts a DownloadTaskRunner to a
 * new HandlerThread that calls download. download checks storage and network and requests a byte
 * range. It may rerun itself from zero when the server or the local file cannot support resuming.
 * On success it passes the file to the opener or shows a completed notification, and reports the
 * path over the messenger if one is set; failures go through onDownloadError.
 */
package com.common.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.common.IdIds;
import com.common.LayoutIds;
import com.common.StringResources;
import com.common.toolkit.CommonUtil;
import com.common.toolkit.HttpUtils;
import com.common.toolkit.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;

public class DownloadTask
{
  /**
   * Lifecycle marker: DOWNLOADING after startDownload, FINISH after a successful transfer,
   * HASERROR after onDownloadError.
   */
  public DownloadState       state;
  /**
   * Shared mutable request state. download updates url, localFileName, downloadedSize and
   * totalSize as it runs, so a later run resumes from these values.
   */
  public FileDownloadInfo    info;
  final FileDownloadService  service;

  private Context            context;
  private NotificationManager notificationManager;
  /**
   * Created in startDownload and null until then, so download, updateProgress and onDownloadError
   * must not run before it.
   */
  private Notification       notification;

  public DownloadTask(FileDownloadService service, Context context, FileDownloadInfo info)
  {
    this.service = service;
    this.info = info;
    this.context = context;
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * 根据url生成文件名，在扩展名之前加上时间戳
   */
  private String buildFileName(String url)
  {
    String fileName = "";
    String prefix = "";
    if (url != null)
    {
      String[] fileNamePieces = url.split("/");
      fileName = fileNamePieces[fileNamePieces.length - 1];
    }

    int index = fileName.lastIndexOf(".");
    if (index != -1)
    {
      prefix = fileName.substring(index, fileName.length());
    }
    Logger.logDebug(this, "filename:" + fileName);

    // A null url leaves the name empty, so the result is only the current millis with no
    // extension.
    if (fileName == "")
    {
      // in this case, will make the filename to a time string
      fileName = new Date().getTime() + prefix;
    }
    else if (!fileName.contains("."))
    {
      // A segment without a dot, such as "file", becomes "file" followed by the millis, because
      // prefix stays empty here.
      fileName = fileName + System.currentTimeMillis() + prefix;
    }
    else
    {
      fileName = fileName.substring(0, fileName.lastIndexOf(".")) + System.currentTimeMillis() + prefix;
    }

    Logger.logDebug(this, "filename after:" + fileName);
    return fileName;
  }

  /**
   * 更新通知条上的progressbar
   */
  private void updateProgress(int progress)
  {
    notification.icon = android.R.drawable.stat_sys_download;
    notification.contentView.setProgressBar(IdIds.common_file_progress_bar, 100, progress, false);
    notification.contentView.setTextViewText(IdIds.common_file_progress_text, progress + "%");
    // Posting again with the same id replaces the shown notification rather than adding a new one;
    // progress is meant to be 0 to 100, matching the bar maximum.
    notificationManager.notify(info.notificationId, notification);
  }

  /**
   * 获取下载内容
   */
  final void download()
  {
    MobclickAgent.updateOnlineConfig(context);
    // Umeng online config switch. parseBoolean returns false for null or for any value other than
    // "true", so resuming stays enabled unless the parameter is explicitly true.
    String strDisableBP = MobclickAgent.getConfigParams(context, "disable_bp_cont_download");
    Logger.logDebug(this, "FileDownloadService download method, strDisableBP:" + strDisableBP);
    boolean disableBP = Boolean.parseBoolean(strDisableBP);
    // Resume only when an earlier run recorded both a positive downloaded size and a positive
    // total size.
    boolean needBreakPointDownload = !disableBP && info.downloadedSize > 0 && info.totalSize > 0;
    int currentContentLength = 0;

    Logger.logDebug(this, "mDownloadInfo.mLocalFolderPath:" + info.savePath);
    if (!CommonUtil.createDirs(info.savePath))
    {
      Toast.makeText(context, context.getString(StringResources.str_pop_sdcard_not_ready), Toast.LENGTH_SHORT).show();
      onDownloadError();
      return;
    }

    if (!HttpUtils.isNetworkConnected(context))
    {
      Toast.makeText(context, context.getString(StringResources.str_pop_not_net), Toast.LENGTH_SHORT).show();
      onDownloadError();
      return;
    }

    HttpURLConnection connection = null;
    InputStream inputStream = null;
    RandomAccessFile randomAccessFile = null;
    try
    {
      connection = HttpUtils.openConnection(context, info.url);
      connection.setRequestMethod("GET");
      HttpURLConnection.setFollowRedirects(true);
      connection.setInstanceFollowRedirects(true);

      Logger.logDebug(this, "FileDownloadService before connection, got mLastFileBreakPos:" + info.downloadedSize + ",mLastFileTotalSize:" + info.totalSize);
      // Example: with 1000 bytes already saved, the header is "bytes=1000-" and asks for
      // everything from offset 1000; otherwise it asks from 0.
      String rangeString = "bytes=" + (needBreakPointDownload ? info.downloadedSize : 0) + "-";
      Logger.logDebug(this, "rangeString:" + rangeString);
      connection.setRequestProperty("RANGE", rangeString); // support breakpoint
                                                           // download
      currentContentLength = connection.getContentLength();
      Logger.logDebug(this, "FileDownloadService got currentContentLength:" + currentContentLength);

      // A larger reported length replaces the stored total. A server that honours the range
      // reports only the remaining bytes, which is smaller, so the stored total stays unchanged.
      if (currentContentLength > info.totalSize)
      {
        info.totalSize = currentContentLength;
        Logger.logDebug(this, "re-determine mLastFileTotalSize:" + info.totalSize);
      }
      connection.connect();

      inputStream = connection.getInputStream();
      String url = connection.getURL().toString();
      Logger.logDebug(this, "url=" + url);

      // The name is fixed on the first run and reused later, so a resume writes into the same
      // file.
      if (TextUtils.isEmpty(info.localFileName))
      {
        info.localFileName = buildFileName(url);
      }

      // These characters come from a query string in the final URL. The name is replaced by a
      // timestamp name, and the whole request is made again through a recursive call; this attempt
      // then returns.
      if (info.localFileName.contains("&") || info.localFileName.contains("="))
      {
        Logger.logDebug(this, "file name error, re-download under a time name");
        info.localFileName = buildFileName(null);
        download();
        return;
      }

      // Stores the URL reached after redirects, so later runs request the resolved address
      // directly.
      info.url = url;

      // A server that ignores the range sends the whole file, so its length equals the stored
      // total. Example: total 5000 with 1000 saved; a range-aware server reports 4000, one that
      // ignores it reports 5000, and the transfer restarts at byte 0.
      if (needBreakPointDownload && info.totalSize == currentContentLength)
      {
        needBreakPointDownload = false;
        Logger.logDebug(this, "FileDownloadService break point download not supported by server:mLastFileTotalSize:" + info.totalSize + ",currentContentLength:" + currentContentLength);
      }

      // A negative length means the server gave no length. Resuming is abandoned, the recorded
      // sizes are cleared, and download reruns without a range.
      if (needBreakPointDownload && currentContentLength < 0)
      {
        Logger.logDebug(this, "FileDownloadService currentContentLength is lower than 0, so re-download without BreakPointDownload");
        info.downloadedSize = 0;
        info.totalSize = 0;
        download();
        return;
      }
      File file = new File(info.savePath, info.localFileName);
      Logger.logDebug(this, "mFileName:" + file);

      // The partial file must exist and hold at least the recorded bytes, or seeking would leave a
      // gap. Otherwise progress is reset, the file is deleted and the download reruns from zero.
      if (needBreakPointDownload && (!file.exists() || file.length() < info.downloadedSize))
      {
        Logger.logDebug(this, "re-download because file exists:" + file.exists() + ",mLastFileBreakPos:" + info.downloadedSize + ",file size:" + (file.exists() ? file.length() : "0"));
        info.downloadedSize = 0;
        info.totalSize = 0;
        file.delete();
        download();
        return;
      }
      else if (!needBreakPointDownload)
      {
        // A fresh download needs an empty file, because writing from offset 0 over a longer old
        // file would leave its trailing bytes in place.
        if (file.exists())
        {
          file.delete();
        }
      }

      randomAccessFile = new RandomAccessFile(file, "rw");
      long beginPos = needBreakPointDownload ? info.downloadedSize : 0;
      // Mode "rw" creates the file when it is missing; seeking to the saved offset makes the new
      // bytes follow the partial data.
      randomAccessFile.seek(beginPos);

      int buffSize = 1024 * 4;
      byte[] buffer = new byte[buffSize];
      if (inputStream != null)
      {
        // Shows the unknown-progress text when there is no usable total or the offset is already
        // past it.
        if (info.totalSize <= 0 || beginPos > info.totalSize)
        {
          notification.contentView.setTextViewText(IdIds.common_file_description, context.getString(StringResources.str_downloading_unknown_progress));
        }
        else
        {
          notification.contentView.setTextViewText(IdIds.common_file_description, context.getString(StringResources.str_downloading));
        }
        // Initial bar position; for example, 2048 of 4096 bytes gives 50.
        updateProgress((int) (((float) beginPos * 100) / info.totalSize));

        long lastUpdateProgressTime = System.currentTimeMillis();
        while (true)
        {
          int len = inputStream.read(buffer);
          if (len == -1)
          {
            break;
          }
          randomAccessFile.write(buffer, 0, len);
          beginPos += len;
          // Saved after every chunk so that a later retry can resume from the last written byte.
          info.downloadedSize = beginPos;
          // Example: 3072 of 4096 bytes gives 75.
          int progress = (int) ((beginPos * 100.0f) / info.totalSize);

          // refresh the notification at most once a second, except at 0% and 100%
          if ((System.currentTimeMillis() - lastUpdateProgressTime) >= 1000|| progress == 0 || progress == 100)
          {
            lastUpdateProgressTime = System.currentTimeMillis();
            updateProgress(progress);
          }
        }
      }
      // Released here, before the opener or the messenger gets the path.
      randomAccessFile.close();

      // With an opener, the progress notification is cancelled and the full path is handed over,
      // for example to ApkOpener; without one, the notification switches to a completed state.
      if (info.opener != null)
      {
        Logger.logDebug(this, "下载成功 删除通知栏和打开文件,mNotificationId：" + info.notificationId);
        notificationManager.cancel(info.notificationId);
        info.opener.openDownloadedFile(context, info.savePath + "/" + info.localFileName, notificationManager, notification, info.notificationId, info.listener);
      }
      else
      {
        notification.tickerText = context.getString(StringResources.str_download_success);
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.contentView.setTextViewText(IdIds.common_file_description, context.getString(StringResources.str_download_success));
        notification.contentView.setImageViewResource(IdIds.common_file_appIcon, android.R.drawable.stat_sys_download_done);
        notificationManager.notify(info.notificationId, notification);
      }
      state = DownloadState.FINISH;

      // Reports success to the caller's Messenger as what 1, with a Bundle that holds the local
      // path under key_local_file_downloaded. A RemoteException is only printed.
      if (info.messenger != null)
      {
        try
        {
          Bundle b = new Bundle();
          b.putString("key_local_file_downloaded", info.savePath + "/" + info.localFileName);
          Message msg = new Message();
          msg.what = 1;
          msg.obj = b;
          info.messenger.send(msg);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
      // Reached only after a successful transfer; an IOException jumps to the catch and skips it.
      service.stopServiceIfIdle();
    }
    catch (IOException e)
    {
      onDownloadError();
      Logger.logError(this, e.toString());
    }
    finally
    {
      try
      {
        // Runs on every exit from the try, including the returns after a recursive rerun, so each
        // attempt closes its own file, stream and connection.
        if (randomAccessFile != null)
        {
          randomAccessFile.close();
        }
        if (inputStream != null)
        {
          inputStream.close();
        }
        if (connection != null)
        {
          connection.disconnect();
        }
      }
      catch (IOException e)
      {
        Logger.logError(this, "close file error", e);
      }
    }
  }

  /**
   * 下载出错处理
   */
  final void onDownloadError()
  {
    state = DownloadState.HASERROR;
    // Tapping the notification broadcasts a retry action that carries the notification id. Using
    // the id as request code gives each task its own PendingIntent, and FLAG_UPDATE_CURRENT
    // refreshes its extras.
    Intent intent = new Intent(FileDownloadService.ACTION_DOWNLOAD_RETRY);
    intent.putExtra("key_download_info", info.notificationId);
    PendingIntent contentPendingIntent = PendingIntent.getBroadcast(context, info.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(context, info.appName, context.getString(StringResources.str_download_fail), contentPendingIntent);
    // Replaces the FLAG_AUTO_CANCEL set in startDownload, so the user cannot dismiss the failure
    // notification.
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    notification.tickerText = context.getString(StringResources.str_download_fail);
    notification.icon = android.R.drawable.stat_notify_error;
    notificationManager.notify(info.notificationId, notification);

    // Adds a toast only when the network is down, pointing to that as the likely cause.
    if (!HttpUtils.isNetworkConnected(context))
    {
      Toast.makeText(context, context.getString(StringResources.str_pop_not_net), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 开始任务：更新通知栏为下载进度，开始下载
   */
  public void startDownload()
  {
    Logger.logDebug(this, "fireDownload mLocalFolderPath:" + info.savePath);
    state = DownloadState.DOWNLOADING;

    // Builds a fresh notification on each call and discards any earlier one for this task.
    notification = new Notification(android.R.drawable.stat_sys_download, context.getString(StringResources.str_downloading), System.currentTimeMillis());
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    RemoteViews contentView = new RemoteViews(context.getPackageName(), LayoutIds.common_file_download_notification);
    contentView.setProgressBar(IdIds.common_file_progress_bar, 100, 0, false);
    contentView.setTextViewText(IdIds.common_file_progress_text, "0%");
    contentView.setTextViewText(IdIds.common_file_title, info.appName);
    contentView.setTextViewText(IdIds.common_file_description, info.description);
    contentView.setImageViewResource(IdIds.common_file_appIcon, android.R.drawable.stat_sys_download);
    notification.contentView = contentView;

    // PendingIntent.getActivity needs an Intent, so an empty one is used when the caller gave
    // none.
    if (null == info.intent)
    {
      info.intent = new Intent();
    }

    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, info.intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.contentIntent = contentIntent;
    notificationManager.notify(info.notificationId, notification);
    // Restores the bar for a resumed task; for example, 300 of 1200 bytes shows 25 through long
    // integer division.
    if (info.totalSize > 0 && info.downloadedSize > 0)
    {
      updateProgress((int) ((100 * info.downloadedSize / info.totalSize)));
    }

    // Each call starts a new HandlerThread named after the package, so the network work runs off
    // the caller's thread.
    HandlerThread serviceThread = new HandlerThread(context.getPackageName());
    serviceThread.start();
    new Handler(serviceThread.getLooper()).post(new DownloadTaskRunner(this));
  }

}
