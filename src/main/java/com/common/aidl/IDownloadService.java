/*
 * Binder interface letting a caller ask a service to download a described file.
 */
package com.common.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.common.file.FileDownloadInfo;

public interface IDownloadService extends IInterface {
	public void startDownload(FileDownloadInfo downloadInfo)
			throws RemoteException;
}
