package com.mitano.hstv.bean.result;

/** 直播、自制栏目的列表结果，结构同HomeCarouselResult */
public class DirectSeftMainResult extends HomeCarouselResult {
}
