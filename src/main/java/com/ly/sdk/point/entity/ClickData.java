package com.ly.sdk.point.entity;

/**
 * A click on a control, reported as an action named after the control.
 */
public class ClickData extends ActionData {
	public ClickData(String clickName, String ext) {
		super(clickName, ext);
	}
}
