/*
 * Client side of the IDownloadService binder interface. startDownload writes the interface token
 * and then either a 1 followed by the parcelled download info, or a 0 alone for null. It sends
 * this with the startDownload transaction code to the remote binder and rethrows any exception
 * that the other side wrote into the reply.
 */
package com.common.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.file.FileDownloadInfo;

/**
 * The IDownloadService of a binder in another process.
 */
class IDownloadServiceProxy implements IDownloadService {
	private static final String DESCRIPTOR = "com.common.aidl.IDownloadService";

	private IBinder remote;

	IDownloadServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void startDownload(FileDownloadInfo downloadInfo)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (downloadInfo != null) {
				// The leading 1 or 0 lets the reading side tell null apart from a parcelled
				// FileDownloadInfo.
				data.writeInt(1);
				downloadInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(IDownloadServiceStub.TRANSACTION_startDownload,
					data, reply, 0);
			// Throws here if the remote side reported an exception in the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
