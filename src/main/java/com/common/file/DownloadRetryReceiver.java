/*
 * Receives retry broadcasts and passes the notification id from the key_download_info int extra to
 * its FileDownloadService.
 */
package com.common.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadRetryReceiver extends BroadcastReceiver
{
  final FileDownloadService service;

  DownloadRetryReceiver(FileDownloadService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A missing extra yields 0, which retryDownload handles like any other id.
    service.retryDownload(intent.getIntExtra("key_download_info", 0));
  }
}
