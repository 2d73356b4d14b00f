/*
 * Serves as a Gson target for the comic section. Each field receives the JSON array stored under
 * its numeric string key, with the array's items mapped to CommonData. A key that is missing from
 * the JSON leaves its field null, so a getter here can return null. The accessors only read and
 * replace the list references.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//动漫
public class Comic {
    @SerializedName("2959")//热点动漫
    private ArrayList<CommonData> hotAnime;
    @SerializedName("2960")//儿童频道
    private ArrayList<CommonData> childrenChannel;
    @SerializedName("2961")//原创动画
    private ArrayList<CommonData> originalAnimation;
    @SerializedName("2962")//经典动漫
    private ArrayList<CommonData> eaAnime;
    
	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<CommonData> getHotAnime() {
		return hotAnime;
	}
	public void setHotAnime(ArrayList<CommonData> hotAnime) {
		this.hotAnime = hotAnime;
	}
	public ArrayList<CommonData> getChildrenChannel() {
		return childrenChannel;
	}
	public void setChildrenChannel(ArrayList<CommonData> childrenChannel) {
		this.childrenChannel = childrenChannel;
	}
	public ArrayList<CommonData> getOriginalAnimation() {
		return originalAnimation;
	}
	public void setOriginalAnimation(ArrayList<CommonData> originalAnimation) {
		this.originalAnimation = originalAnimation;
	}
	public ArrayList<CommonData> getEaAnime() {
		return eaAnime;
	}
	public void setEaAnime(ArrayList<CommonData> eaAnime) {
		this.eaAnime = eaAnime;
	}
    
}
