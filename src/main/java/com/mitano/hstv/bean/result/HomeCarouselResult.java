/*
 * List response whose single data object wraps the item array; several result types reuse it by
 * extending it unchanged.
 */
package com.mitano.hstv.bean.result;

import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.model.Result;

import java.util.ArrayList;

/**
 * 列表结果：data.value为条目数组
 */
public class HomeCarouselResult extends Result {
	/**
	 * Null when the response has no data object, so callers must check it before getValue().
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<CommonData> value;

		public ArrayList<CommonData> getValue() {
			return value;
		}
	}
}
