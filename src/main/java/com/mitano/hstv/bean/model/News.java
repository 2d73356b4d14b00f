/*
 * Serves as a Gson target for the news section, with four CommonData lists filled from the arrays
 * under their numeric string keys. A missing key leaves its field null, and the getters return the
 * stored list itself, not a copy.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//新闻
public class News {
    @SerializedName("2934")//要闻
    private ArrayList<CommonData> headlines;
    @SerializedName("2935")//时政
    private ArrayList<CommonData> governmentAffairs;
    @SerializedName("2936")//长沙
    private ArrayList<CommonData> city;
    @SerializedName("2937")//专题
    private ArrayList<CommonData> special;
	public ArrayList<CommonData> getHeadlines() {
		return headlines;
	}
	public void setHeadlines(ArrayList<CommonData> headlines) {
		this.headlines = headlines;
	}
	public ArrayList<CommonData> getGovernmentAffairs() {
		return governmentAffairs;
	}
	public void setGovernmentAffairs(ArrayList<CommonData> governmentAffairs) {
		this.governmentAffairs = governmentAffairs;
	}
	public ArrayList<CommonData> getCity() {
		return city;
	}
	public void setCity(ArrayList<CommonData> city) {
		this.city = city;
	}
	public ArrayList<CommonData> getSpecial() {
		return special;
	}
	public void setSpecial(ArrayList<CommonData> special) {
		this.special = special;
	}
    
}
