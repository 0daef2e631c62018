package com.common.file;

/**
 * 下载监听，由FileOpenHandler传递
 */
public interface IDownloadListener
{
}
