/*
 * Binder that FileDownloadService returns from onBind; each startDownload call that arrives
 * through the stub is passed to the owning service.
 */
package com.common.file;

import com.common.aidl.IDownloadServiceStub;

class DownloadServiceBinder extends IDownloadServiceStub
{
  final FileDownloadService service;

  DownloadServiceBinder(FileDownloadService service)
  {
    this.service = service;
  }

  @Override
  public void startDownload(FileDownloadInfo downloadInfo)
  {
    service.startDownload(downloadInfo);
  }
}
