package com.mitano.hstv.bean.result;

/** 搜索结果，结构同HomeCarouselResult */
public class SearchResult extends HomeCarouselResult {
}
