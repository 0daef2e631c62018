package com.common.toolkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class HttpUtils {

	public static String post(Context context, String urlString, String postBody,
			boolean gzip) throws IOException {
		HttpURLConnection connection = openConnection(context, urlString);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		String resp = null;

		byte[] postBytes = postBody.getBytes("utf-8");

		Logger.logDebug("HttpTools", "sending to " + urlString
				+ " with data " + postBody);

		try {
			if (gzip) {
				connection.setRequestProperty("Content-Encoding", "gzip");
				OutputStream output = connection.getOutputStream();
				GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
				gzipOutput.write(postBytes);
				gzipOutput.flush();
				gzipOutput.close();
			} else {
				OutputStream output = connection.getOutputStream();
				output.write(postBytes); // POST
				output.flush();
				output.close();
			}
			connection.connect();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				byte[] buffer = readAll(connection.getInputStream());
				resp = new String(buffer, "utf-8");
				Logger.logDebug("HttpTools", "success response:" + resp);
			} else {
				Logger.logDebug("HttpTools", "status code error:" + code);
			}
		} finally {
			connection.disconnect();
		}
		return resp;
	}

	public static HttpURLConnection openConnection(Context context,
			String strurl) throws IOException {
		URL url = new URL(strurl);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setConnectTimeout(5 * 1000);
		connection.setReadTimeout(20 * 1000);
		return connection;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo()
				: null;
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	public static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) > 0) {
			output.write(buffer, 0, count);
		}
		output.close();
		input.close();
		return output.toByteArray();
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isWifiConnected(Context context) {
		boolean ret = false;
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = true;
		}
		return ret;
	}
}
