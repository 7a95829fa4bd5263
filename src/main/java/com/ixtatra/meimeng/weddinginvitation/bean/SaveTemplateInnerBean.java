/*
 * One entry in SaveTemplateInfoBean.list. It holds four path-like Strings with plain accessors.
 * Nothing here checks that a path is non-empty or points to anything.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class SaveTemplateInnerBean implements Serializable {

	/**
	 * The name keeps the spelling modlePosition, so the accessors are getModlePosition and
	 * setModlePosition.
	 */
	private String modlePosition;// 模板的位置
	private String modelPath;// 模板的路径
	private String savePath;// 保存的路径
	private String bothPath;// 合体图片路径

	public String getModlePosition() {
		return modlePosition;
	}

	public void setModlePosition(String modlePosition) {
		this.modlePosition = modlePosition;
	}

	public String getModelPath() {
		return modelPath;
	}

	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getBothPath() {
		return bothPath;
	}

	public void setBothPath(String bothPath) {
		this.bothPath = bothPath;
	}

	@Override
	public String toString() {
		// All four fields print in declaration order, for example SaveTemplateInnerBean
		// [modlePosition=null, modelPath=null, savePath=null, bothPath=null] when nothing is set.
		return "SaveTemplateInnerBean [modlePosition=" + modlePosition
				+ ", modelPath=" + modelPath + ", savePath=" + savePath
				+ ", bothPath=" + bothPath + "]";
	}

}
