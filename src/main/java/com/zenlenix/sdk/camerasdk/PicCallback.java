/*
 * Result listener that receives a CameraCapture result code, a description, a directory and a file
 * name.
 */
package com.zenlenix.sdk.camerasdk;

/**
 * 
 * 图片操作结果回调接口
 * 
 *
 */
public interface PicCallback {

	public void onResult(int resultCode, String desc, String path, String name);

}
