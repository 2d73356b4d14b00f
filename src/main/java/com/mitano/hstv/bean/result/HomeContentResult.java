/*
 * Paged list response with the same shape as HomeCarouselResult, but its items use the nested
 * Value type.
 */
package com.mitano.hstv.bean.result;

import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.model.Result;

import java.util.ArrayList;

/**
 * 栏目分页列表结果：data.value为条目数组
 */
public class HomeContentResult extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Value adds nothing to CommonData, so every getter on an item comes from there.
		 */
		private ArrayList<Value> value;

		public ArrayList<Value> getValue() {
			return value;
		}

		/** 列表中的一条 */
		public static class Value extends CommonData {
		}
	}
}
