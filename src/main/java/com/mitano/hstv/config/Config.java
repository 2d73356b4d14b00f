/*
 * Fixed client constants: server endpoints, paging size, and parallel arrays of category ids,
 * titles and icons. The arrays rely on matching positions. HOME_ID[i] lines up with TITLES[i],
 * each per-category id array has the same length as its titles array, and the six home categories
 * keep one order across HOME_COLUM_ID, SY_TITLES and SY_TITLES_IMG.
 */
package com.mitano.hstv.config;

import android.os.Environment;

import com.mitano.hstv.R;

/**
 * 客户端的一些固定的参数
 *
 */
public class Config {

	/**推送的接口*/
	public static final String BASE_URL = "http://cgi.push.example/app/push/push.php";
	/**
	 * 统计点击量
	 */
	public static final String BASE_COUNT_URL="http://click.stats.example/c.php";

	/**缓存时间*/
	public static final long CACHE_TIME = 10000;

	//默认每页取出10条数据
	public static final int PAGE = 0;
	/**
	 * Page size matching the comment above: 10 items per request.
	 */
	public static final int PAGENUM = 10;


	/**
	 * Each *_STRING is its *_TITLES array joined with no separator; for example XW_STRING is
	 * 头条+政务+市州+专题, so renaming a title means editing both constants.
	 */
	public static final String XW_STRING="头条政务市州专题";
	public static final String LZ_STRING="党纪法规领导活动要案快报经验交流廉政访谈案例分析廉政文化四风举报巡视监督";
	public static final String WH_STRING="非物质文化遗产文明之光世界看湖南";
	public static final String DM_STRING="热门动漫少儿频道原创动漫欧美动漫";
	public static final String YS_STRING="华声出品电影电视剧微电影";
	public static final String YY_STRING="最热MV新歌速递原创音乐欧美经典";

	/**
	 * Eleven ids: the six home-category ids plus 2927 before them and 2968 to 2971 after them.
	 */
	public static final String[] COLUM_ID = new String[]{
		"2927","2928","2929","2930",
		"2931","2932","2933","2968",
		"2969","2970","2971"	
	};

	public static final String[] HOME_COLUM_ID = new String[]{
		"2928","2929","2930"
		,"2931","2932","2933"	
	};
	

	/**新闻3级栏目id*/
	public static final String[] NEWS_ID =new String[] {
		"2934","2935","2936","2937"	
	}; 

	/**廉政3级栏目id*/
	public static final String[] INCORRUPT_GOVERNMENT_ID = new String[]{
		"2938","2939","2940","2941",
		"2942","2943","2944","2945",
		"2946"
	};

	/**文化3级栏目id*/
	public static final String[] CULTURE_ID = new String[]{
		"2947","2948","2949"
	};
	
	/**影视3级栏目id*/
	public static final String[] MOVIES_ID= new String[]{
		"2950","2951","2952","2953"
	};
	
	/**音乐3级栏目id*/
	public static final String[] MUSIC_ID= new String[]{
		"2954","2955","2956","2957"
	};
		
	/**动漫3级栏目id*/
	public static final String[] COMIC_ID= new String[]{
		"2959","2960","2961","2962"
	};

	/**
	 * Index 0 is the home list and indexes 1 to 6 are the per-category lists, in the same order as
	 * TITLES, so HOME_ID[2] has nine ids and LZ_TITLES has nine titles.
	 */
	public static final String[][] HOME_ID=new String[][]{HOME_COLUM_ID,NEWS_ID,INCORRUPT_GOVERNMENT_ID,CULTURE_ID,MOVIES_ID,MUSIC_ID,COMIC_ID};
	
	public static final String[] ACTION=new String[]{
		"tv_index_get_article_threads","tv_big_get_article_threads",
		"tv_get_article","tv_get_article_threads","tv_get_news_search"	
	}; 
	
	public static final String[] TITLES = new String[]{
		"首页","新闻","廉政","文化","影视","音乐","动漫"	
	};

	public static final String[] SY_TITLES = new String[]{
		"新闻News","廉政Honest government","文化Culture","影视Movies and TV","音乐Music","动漫Animation"	
	};

	/**
	 * Same length and order as SY_TITLES, so one index picks both the label and its icon.
	 */
	public static final int[] SY_TITLES_IMG = new int[]{
		R.drawable.news
		,R.drawable.lianzheng
		,R.drawable.culture
		,R.drawable.movies
		,R.drawable.music
		,R.drawable.comic
	};
	
	public static final String[] XW_TITLES = new String[]{
		"头条","政务","市州","专题"
	};
	
	public static final String[] LZ_TITLES = new String[]{
		"党纪法规","领导活动","要案快报","经验交流","廉政访谈","案例分析","廉政文化","四风举报","巡视监督"
	};
	
	public static final String[] WH_TITLES = new String[]{
		"非物质文化遗产","文明之光","世界看湖南"
	};
	
	public static final String[] YS_TITLES = new String[]{
		"华声出品","电影","电视剧","微电影"
	};
	
	public static final String[] YY_TITLES = new String[]{
		"最热MV","新歌速递","原创音乐","欧美经典"
	};
	
	public static final String[] DM_TITLES = new String[]{
		"热门动漫","少儿频道","原创动漫","欧美动漫"
	};
			
	/**
	 * Evaluated once, when Config is first loaded; the trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/hstvDownload/";//文件存放位置
}
