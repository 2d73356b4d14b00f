/*
 * Read-only user profile with no setters; string fields stay null and the three int fields stay 0
 * when the JSON leaves them out.
 */
package com.mitano.hstv.bean.model;

/**
 * 用户信息，由Gson按字段名填充
 */
public class User {
	private String userId;
	private String userName;
	private String sex;
	private int height;
	private int weight;
	private int integral;
	private String description;
	private String thumbnail;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getSex() {
		return sex;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

	public int getIntegral() {
		return integral;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
