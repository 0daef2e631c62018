/*
 * Service that is both started and bound, and runs one DownloadTask per download, keyed by
 * notification id. It listens for retry broadcasts for as long as it exists. Binder calls and the
 * retry receiver come in through startDownload and retryDownload. Both methods are synchronized
 * with stopServiceIfIdle, so the private task map is only touched under the service lock. The
 * service stops itself once no task is downloading.
 */
package com.common.file;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务：为每个下载信息运行一个DownloadTask
 */
public class FileDownloadService extends Service
{
  static final String ACTION_DOWNLOAD_RETRY = "cn.app001.common.download.ACTION_DOWNLOAD_RETRY";

  private final Map<Integer, DownloadTask> tasks = new HashMap<Integer, DownloadTask>();
  private final DownloadRetryReceiver retryReceiver = new DownloadRetryReceiver(this);

  @Override
  public void onCreate()
  {
    super.onCreate();
    // The receiver is registered for the whole life of the service and removed in onDestroy.
    registerReceiver(retryReceiver, new IntentFilter(ACTION_DOWNLOAD_RETRY));
  }

  @Override
  public void onDestroy()
  {
    unregisterReceiver(retryReceiver);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Each bind gets a new binder that wraps this service.
    return new DownloadServiceBinder(this);
  }

  synchronized void startDownload(FileDownloadInfo info)
  {
    DownloadTask task = new DownloadTask(this, this, info);
    // A second download under the same notification id replaces the earlier entry in the map.
    tasks.put(info.notificationId, task);
    task.startDownload();
  }

  /**
   * 重试失败的下载，从中断处继续
   */
  synchronized void retryDownload(int notificationId)
  {
    DownloadTask task = tasks.get(notificationId);
    // Only a failed task restarts. Unknown ids and tasks that are still running or already
    // finished are ignored.
    if (task != null && task.state == DownloadState.HASERROR)
    {
      task.startDownload();
    }
  }

  /**
   * 没有正在下载的任务时停止服务
   */
  public synchronized void stopServiceIfIdle()
  {
    // Example: with only FINISH and HASERROR tasks, the loop ends and stopSelf runs; with one
    // DOWNLOADING task, the method returns and the service stays.
    for (DownloadTask task : tasks.values())
    {
      if (task.state == DownloadState.DOWNLOADING)
      {
        return;
      }
    }
    stopSelf();
  }
}
