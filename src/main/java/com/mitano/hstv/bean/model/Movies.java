/*
 * Serves as a Gson target for the movies section, with four CommonData lists filled from the
 * arrays under their numeric string keys. A missing key leaves its field null, and the accessors
 * only read or replace the references.
 */
package com.mitano.hstv.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//影视
public class Movies {
    /**
     * Like the others, this field is found only by its key string, not by its Java name.
     */
    @SerializedName("2950")
    private ArrayList<CommonData> huashengProduced;
    @SerializedName("2951")//影视剧
    private ArrayList<CommonData> movies;
    @SerializedName("2952")//电视剧
    private ArrayList<CommonData> tvPlay;
    @SerializedName("2953")//微电影
    private ArrayList<CommonData> microFilm;
	public ArrayList<CommonData> getHuashengProduced() {
		return huashengProduced;
	}
	public void setHuashengProduced(ArrayList<CommonData> huashengProduced) {
		this.huashengProduced = huashengProduced;
	}
	public ArrayList<CommonData> getMovies() {
		return movies;
	}
	public void setMovies(ArrayList<CommonData> movies) {
		this.movies = movies;
	}
	public ArrayList<CommonData> getTvPlay() {
		return tvPlay;
	}
	public void setTvPlay(ArrayList<CommonData> tvPlay) {
		this.tvPlay = tvPlay;
	}
	public ArrayList<CommonData> getMicroFilm() {
		return microFilm;
	}
	public void setMicroFilm(ArrayList<CommonData> microFilm) {
		this.microFilm = microFilm;
	}
    
}
