/*
 * Download request that is passed across the binder. Its fields are public and are set directly.
 * writeToParcel and the Parcel constructor must keep the same field order, because a parcel is
 * read back strictly in the order it was written. listener is not parcelled, so it is lost on a
 * trip through IDownloadServiceProxy. opener crosses as a Serializable; messenger and intent cross
 * as Parcelables.
 */
package com.common.file;

import android.content.Intent;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载任务信息
 */
public class FileDownloadInfo implements Parcelable
{
  public String            url;
  public String            appName;
  /** 通知栏上显示的描述 */
  public String            description;
  public String            savePath;
  /** 本地文件名，为空时由url生成 */
  public String            localFileName;
  /**
   * Also the key under which FileDownloadService stores the task, and the id that retries look up.
   */
  public int               notificationId;
  /**
   * Bytes already on disk. DownloadTest sets 4 and expects the retry to request the range starting
   * at byte 4.
   */
  public long              downloadedSize;
  public long              totalSize;
  public FileOpenHandler   opener;
  public IDownloadListener listener;
  /**
   * Gets the completion message; DownloadTest expects what 1 with the saved path under
   * key_local_file_downloaded in a Bundle.
   */
  public Messenger         messenger;
  public Intent            intent;

  public FileDownloadInfo()
  {
  }

  FileDownloadInfo(Parcel in)
  {
    url = in.readString();
    appName = in.readString();
    description = in.readString();
    savePath = in.readString();
    localFileName = in.readString();
    notificationId = in.readInt();
    downloadedSize = in.readLong();
    totalSize = in.readLong();
    // Read back at the same position writeToParcel put it, right after the three numeric fields.
    opener = (FileOpenHandler) in.readSerializable();
    // The class loaders let the nested Parcelables be rebuilt on the reading side.
    messenger = in.readParcelable(Messenger.class.getClassLoader());
    intent = in.readParcelable(Intent.class.getClassLoader());
  }

  @Override
  public int describeContents()
  {
    // 0 means no file descriptors are flattened into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(url);
    dest.writeString(appName);
    dest.writeString(description);
    dest.writeString(savePath);
    dest.writeString(localFileName);
    dest.writeInt(notificationId);
    dest.writeLong(downloadedSize);
    dest.writeLong(totalSize);
    dest.writeSerializable(opener);
    dest.writeParcelable(messenger, flags);
    dest.writeParcelable(intent, flags);
  }

  /**
   * Parcel-reading code rebuilds instances through CREATOR, which calls the Parcel constructor.
   */
  public static final Parcelable.Creator<FileDownloadInfo> CREATOR = new Parcelable.Creator<FileDownloadInfo>()
  {
    @Override
    public FileDownloadInfo createFromParcel(Parcel in)
    {
      return new FileDownloadInfo(in);
    }

    @Override
    public FileDownloadInfo[] newArray(int size)
    {
      return new FileDownloadInfo[size];
    }
  };
}
