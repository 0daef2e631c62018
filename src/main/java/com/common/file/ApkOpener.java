/*
 * Hands a finished APK download to the system package installer. The file name loses every
 * underscore and percent sign, and the file is renamed in place to match. A VIEW intent is then
 * started with a file URI and the APK MIME type, and any exception is printed and swallowed.
 */
package com.common.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.toolkit.Logger;

import java.io.File;

public class ApkOpener implements FileOpenHandler
{

  @Override
  public void openDownloadedFile(Context context, String path, NotificationManager notificationManager, Notification notification, int notificationId, IDownloadListener listener)
  {
    try
    {
      File oldFile = new File(path);
      File apkFile = null;

      String filename = oldFile.getName();
      // Example: "my_app%2.apk" becomes "myapp2.apk" in the same folder.
      if (filename.contains("_") || filename.contains("%"))
      {
        filename = filename.replace("_", "").replace("%", "");
        apkFile = new File(oldFile.getParent(), filename);
        oldFile.renameTo(apkFile);
      }
      else
      {
        apkFile = oldFile;

      }


      Logger.logDebug(this, "trying to process file oldpath:" + oldFile + "newPath:" + apkFile);
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
      // Needed when the context is not an Activity, because the installer activity then starts
      // outside any existing task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
