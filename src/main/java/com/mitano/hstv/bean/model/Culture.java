/*
 * Serves as a Gson target for the culture section, with three CommonData lists, each filled from
 * the array under its numeric string key. A missing key leaves its field null, and the accessors
 * only read or replace the references.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//文化
public class Culture {
    @SerializedName("2947")//长沙文化遗产
    private ArrayList<CommonData> culturalHeritage;
    /**
     * Mapped by its key like the other fields; renaming the Java field has no effect on parsing,
     * but changing the key does.
     */
    @SerializedName("2948")
    private ArrayList<CommonData> lightCivilization;
    @SerializedName("2949")//世界名湖南
    private ArrayList<CommonData> worldHunan;
	public ArrayList<CommonData> getCulturalHeritage() {
		return culturalHeritage;
	}
	public void setCulturalHeritage(ArrayList<CommonData> culturalHeritage) {
		this.culturalHeritage = culturalHeritage;
	}
	public ArrayList<CommonData> getLightCivilization() {
		return lightCivilization;
	}
	public void setLightCivilization(ArrayList<CommonData> lightCivilization) {
		this.lightCivilization = lightCivilization;
	}
	public ArrayList<CommonData> getWorldHunan() {
		return worldHunan;
	}
	public void setWorldHunan(ArrayList<CommonData> worldHunan) {
		this.worldHunan = worldHunan;
	}
    
}
