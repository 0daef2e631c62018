/*
 * Runs a DownloadTask's download on its background thread and sends any throwable that download
 * lets escape to onDownloadError.
 */
package com.common.file;

import com.common.toolkit.Logger;

class DownloadTaskRunner implements Runnable
{
  final DownloadTask  worker;

  DownloadTaskRunner(DownloadTask worker)
  {
    this.worker = worker;
  }

  @Override
  public void run()
  {
    try
    {
      worker.download();
    }
    catch (Throwable e)
    {
      worker.onDownloadError();
      Logger.logDebug(this, "FileDownloadService fileDownload error", e);
    }
  }
}
