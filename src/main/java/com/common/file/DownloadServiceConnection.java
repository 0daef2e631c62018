/*
 * Connection used once per DownloadStarter. When the service binds, it sends the starter's
 * download info through the binder interface, then unbinds at once.
 */
package com.common.file;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.aidl.IDownloadServiceStub;
import com.common.toolkit.Logger;

class DownloadServiceConnection implements ServiceConnection
{
  final DownloadStarter owner;

  DownloadServiceConnection(DownloadStarter owner)
  {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    try
    {
      // A RemoteException is only logged, so that download does not start and is not retried.
      IDownloadServiceStub.asInterface(service).startDownload(owner.info);
    }
    catch (RemoteException e)
    {
      Logger.logError(this, "startDownload failed", e);
    }
    // Unbinds after failures too. The service keeps running because DownloadStarter also started
    // it with startService.
    owner.context.unbindService(this);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
  }
}
