/*
 * Video detail response: one ValueData for the video itself and a list of CommonData items for the
 * related entries.
 */
package com.mitano.hstv.bean.result;

import com.mitano.hstv.bean.model.CommonData;
import com.mitano.hstv.bean.model.Result;
import com.mitano.hstv.bean.model.ValueData;

import java.util.ArrayList;

/**
 * 视频详情结果：data.value为视频，data.intreasting为相关视频
 */
public class PlayVideoResult extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private ValueData value;
		/**
		 * Null when the JSON omits the key, which is different from an empty list.
		 */
		private ArrayList<CommonData> intreasting;

		public ValueData getValue() {
			return value;
		}

		public ArrayList<CommonData> getIntreasting() {
			return intreasting;
		}
	}
}
