/*
 * Checks that a FileDownloadInfo survives the proxy's parcel round trip. The proxy gets a local
 * stub as its binder, so startDownload parcels the info. The copy that reaches the stub's
 * startDownload is then compared field by field.
 */
package com.common.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.common.file.ApkOpener;
import com.common.file.FileDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDownloadServiceProxyTest {

	@Test
	public void infoCrossesTheBinderWhole() throws Exception {
		// One-element array, so the anonymous stub can store what it receives.
		final FileDownloadInfo[] received = new FileDownloadInfo[1];
		IDownloadServiceStub stub = new IDownloadServiceStub() {
			@Override
			public void startDownload(FileDownloadInfo downloadInfo) {
				received[0] = downloadInfo;
			}
		};
		FileDownloadInfo info = new FileDownloadInfo();
		info.url = "http://dl.apps.example/a.apk";
		info.appName = "App";
		info.description = "desc";
		info.savePath = "/sdcard/download";
		info.localFileName = "a.apk";
		info.notificationId = 5;
		info.downloadedSize = 10;
		info.totalSize = 20;
		// The opener crosses as a Serializable, so the test checks only its type.
		info.opener = new ApkOpener();
		info.intent = new Intent("open");
		// The stub itself serves as the remote binder, so the transaction runs in-process but
		// still goes through writeToParcel and the Parcel constructor.
		new IDownloadServiceProxy(stub).startDownload(info);

		FileDownloadInfo got = received[0];
		// Joins the five strings so one assert covers them all.
		assertEquals(info.url + info.appName + info.description + info.savePath + info.localFileName,
				got.url + got.appName + got.description + got.savePath + got.localFileName);
		assertEquals(5, got.notificationId);
		assertEquals(10, got.downloadedSize);
		assertEquals(20, got.totalSize);
		assertTrue(got.opener instanceof ApkOpener);
		// The intent crosses as a Parcelable and keeps its action.
		assertEquals("open", got.intent.getAction());
	}
}
