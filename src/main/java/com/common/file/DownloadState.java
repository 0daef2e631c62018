/*
 * States of a DownloadTask. FileDownloadService retries only HASERROR tasks and stays running
 * while any task is DOWNLOADING.
 */
package com.common.file;

public enum DownloadState
{
  DOWNLOADING, FINISH, HASERROR
}
