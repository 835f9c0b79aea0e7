/*
 * Row model for a settings list. The one-argument constructor makes a spacer row, leaving every
 * other field null, zero or false. The five-argument constructor makes a normal row whose spacer
 * flag stays false. No setters exist, so a row never changes after construction.
 */
package com.sellario.faceauth;

/**
 * 设置列表的一行：空白分隔行，或带图标、标题、值和箭头的设置项
 */
class SettingItem {
	private boolean spacer;
	private String key;
	private int iconText;
	private String topic;
	private String value;
	private boolean showArrow;

	SettingItem(boolean spacer) {
		this.spacer = spacer;
	}

	SettingItem(String key, int iconText, String topic, String value, boolean showArrow) {
		this.key = key;
		this.iconText = iconText;
		this.topic = topic;
		this.value = value;
		this.showArrow = showArrow;
	}

	boolean isSpacer() {
		return spacer;
	}

	String getKey() {
		return key;
	}

	int getIconText() {
		return iconText;
	}

	String getTopic() {
		return topic;
	}

	String getValue() {
		return value;
	}

	boolean isShowArrow() {
		return showArrow;
	}
}
