/*
 * Carries a response's integer state code, which subclasses can also reach directly.
 */
package com.mitano.hstv.bean.model;

public class Result {
	protected int StateCode;

	public int getStateCode() {
		return StateCode;
	}

	public void setStateCode(int stateCode) {
		StateCode = stateCode;
	}
}
