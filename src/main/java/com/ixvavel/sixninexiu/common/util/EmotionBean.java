/*
 * Plain holder for an emotion's id, type and resource value, with a toString that prints all
 * three.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * 表情
 */
public class EmotionBean {
	public int emotionId;//表情id
	public int emotionType;//表情类型
	public int emotionResult;//表情资源

	@Override
	public String toString() {
		return "EmotionBaen{" +
				"emotionId=" + emotionId +
				", emotionType=" + emotionType +
				", emotionResult=" + emotionResult +
				'}';
	}
}
