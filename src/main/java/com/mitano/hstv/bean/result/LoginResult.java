/*
 * Login response that adds no field to Result itself; it only supplies the nested AgentUser type
 * for user data read from the reply.
 */
package com.mitano.hstv.bean.result;

import com.mitano.hstv.bean.model.Result;

/**
 * 登录结果
 */
public class LoginResult extends Result {

	/** 登录用户信息 */
	public static class AgentUser {
		/**
		 * Like the other fields here, it has no setter and stays null unless deserialization fills
		 * it.
		 */
		private String userId;
		private String userName;
		private String sex;
		private String agentId;
		private String email;
		private String phone;

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getSex() {
			return sex;
		}

		public String getAgentId() {
			return agentId;
		}

		public String getEmail() {
			return email;
		}

		public String getPhone() {
			return phone;
		}
	}
}
