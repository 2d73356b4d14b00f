/*
 * Holds the parsed home-page response: Gson fills the inherited Result fields and the nested Data
 * object, whose six category fields are bound to numeric JSON keys through @SerializedName.
 * Callers reach a category by calling getData() and then that category's getter. A key missing
 * from the JSON leaves its field null, and so does a missing data object.
 */
package com.mitano.hstv.bean.result;

import com.google.gson.annotations.SerializedName;
import com.mitano.hstv.bean.model.Comic;
import com.mitano.hstv.bean.model.Culture;
import com.mitano.hstv.bean.model.IncorruptGovernment;
import com.mitano.hstv.bean.model.Movies;
import com.mitano.hstv.bean.model.Musics;
import com.mitano.hstv.bean.model.News;
import com.mitano.hstv.bean.model.Result;

public class HotspotHomeResult extends Result{

	private Data data;
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data{
		
		
		/**
		 * Gson matches these keys by exact string, so the field names do not matter. The six keys
		 * are the same strings, in the same order, as Config.HOME_COLUM_ID and the category order
		 * of Config.SY_TITLES.
		 */
		@SerializedName("2928")
		private News news;
		@SerializedName("2929")
		private IncorruptGovernment incorruptGovernment;
		@SerializedName("2930")
		private Culture culture;
		@SerializedName("2931")
		private Movies movies;
		@SerializedName("2932")
		private Musics musics;
		@SerializedName("2933")
		private Comic comic;
		public News getNews() {
			return news;
		}
		public void setNews(News news) {
			this.news = news;
		}
		public IncorruptGovernment getIncorruptGovernment() {
			return incorruptGovernment;
		}
		public void setIncorruptGovernment(IncorruptGovernment incorruptGovernment) {
			this.incorruptGovernment = incorruptGovernment;
		}
		public Culture getCulture() {
			return culture;
		}
		public void setCulture(Culture culture) {
			this.culture = culture;
		}
		public Movies getMovies() {
			return movies;
		}
		public void setMovies(Movies movies) {
			this.movies = movies;
		}
		public Musics getMusics() {
			return musics;
		}
		public void setMusics(Musics musics) {
			this.musics = musics;
		}
		public Comic getComic() {
			return comic;
		}
		public void setComic(Comic comic) {
			this.comic = comic;
		}
	
		
	
	}
	
}
