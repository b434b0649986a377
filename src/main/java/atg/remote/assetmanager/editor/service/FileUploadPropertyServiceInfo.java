/*
 * Carries an uploaded file together with a separately set size and byte content. The three values
 * are set independently, so nothing here keeps the size equal to the content length or ties either
 * one to the file.
 */
package atg.remote.assetmanager.editor.service;

import atg.servlet.UploadedFile;

/** 
 * Holds an uploaded file together with its size and content.
 */
public class FileUploadPropertyServiceInfo {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/FileUploadPropertyServiceInfo.java#2 $$Change: 768697 $";

	private UploadedFile mUploadedFile;

	public void setUploadedFile(UploadedFile pUploadedFile) {
		this.mUploadedFile = pUploadedFile;
	}

	public UploadedFile getUploadedFile() {
		return this.mUploadedFile;
	}
	
	/**
	 * Starts at 0 and keeps that value until setFileSize is called; the content starts null.
	 */
	private int mFileSize = 0;
	private byte[] mContent;
	
	public void setFileSize(int pFileSize) {
		this.mFileSize = pFileSize;
	}
	
	public int getFileSize() {
		return this.mFileSize;
	}
	
	public void setContent(byte[] pContent) {
		// Stores the caller's array reference, so later changes to that array show through
		// getContent.
		this.mContent = pContent;
	}
	
	public byte[] getContent() {
		return this.mContent;
	}
}
