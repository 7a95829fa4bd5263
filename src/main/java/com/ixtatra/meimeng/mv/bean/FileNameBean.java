/*
 * Serializable holder for three path strings describing one file: its simple name, its parent path
 * and its absolute path.
 */
package com.ixtatra.meimeng.mv.bean;

import java.io.Serializable;

public class FileNameBean implements Serializable{

	/**
	 * The three fields are set independently, and no setter derives or checks one against the
	 * others, so callers must keep them consistent.
	 */
	private String fileSimpleName;
	private String fileParentPath;
	private String fileAbsolutePath;
	
	public String getFileSimpleName() {
		return fileSimpleName;
	}

	public void setFileSimpleName(String fileSimpleName) {
		this.fileSimpleName = fileSimpleName;
	}

	public String getFileParentPath() {
		return fileParentPath;
	}

	public void setFileParentPath(String fileParentPath) {
		this.fileParentPath = fileParentPath;
	}

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	@Override
	public String toString() {
		return "fileSimpleName="+fileSimpleName+", fileParentPath="+fileParentPath+", fileAbsolutePath="+fileAbsolutePath;
	}
	
	
}
