/*
 * Serves as a Gson target for the music section, with four CommonData lists filled from the arrays
 * under their numeric string keys. A key absent from the JSON leaves its field null, so getters
 * may return null. The accessors neither copy nor check.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//音乐
public class Musics {
    @SerializedName("2954")//最热MV
    private ArrayList<CommonData> hottestMV;
    @SerializedName("2955")//新歌速递
    private ArrayList<CommonData> newSongExpress;
    @SerializedName("2956")//原创音乐
    private ArrayList<CommonData> originalMusic;
    @SerializedName("2957")//经典老歌
    private ArrayList<CommonData> eaClassics;
	public ArrayList<CommonData> getHottestMV() {
		return hottestMV;
	}
	public void setHottestMV(ArrayList<CommonData> hottestMV) {
		this.hottestMV = hottestMV;
	}
	public ArrayList<CommonData> getNewSongExpress() {
		return newSongExpress;
	}
	public void setNewSongExpress(ArrayList<CommonData> newSongExpress) {
		this.newSongExpress = newSongExpress;
	}
	public ArrayList<CommonData> getOriginalMusic() {
		return originalMusic;
	}
	public void setOriginalMusic(ArrayList<CommonData> originalMusic) {
		this.originalMusic = originalMusic;
	}
	public ArrayList<CommonData> getEaClassics() {
		return eaClassics;
	}
	public void setEaClassics(ArrayList<CommonData> eaClassics) {
		this.eaClassics = eaClassics;
	}
}
