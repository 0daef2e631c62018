/*
 * Server-side Binder stub for the download interface, where subclasses supply startDownload and
 * onTransact unmarshals incoming calls into it. The constructor attaches this object under
 * DESCRIPTOR. asInterface then returns that same object to callers in this process and wraps
 * foreign binders in IDownloadServiceProxy.
 */
package com.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.file.FileDownloadInfo;

public abstract class IDownloadServiceStub extends Binder implements
		IDownloadService {
	private static final String DESCRIPTOR = "com.common.aidl.IDownloadService";

	/**
	 * Code that onTransact matches in order to dispatch a startDownload call.
	 */
	static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION;

	public IDownloadServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IDownloadService interface, generating a
	 * proxy if needed.
	 */
	public static IDownloadService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// queryLocalInterface finds the object attached in the constructor only when it lives in
		// this process, so no marshalling is needed.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IDownloadService))) {
			return ((IDownloadService) iin);
		}
		return new IDownloadServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_startDownload: {
			// Rejects the call unless the parcel starts with this same descriptor token.
			data.enforceInterface(DESCRIPTOR);
			FileDownloadInfo _arg0;
			// A leading int says whether a FileDownloadInfo follows; zero means the argument is
			// null.
			if ((0 != data.readInt())) {
				_arg0 = FileDownloadInfo.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.startDownload(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		// Any other code falls through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
