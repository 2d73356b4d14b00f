package com.mitano.hstv.adapter;

/** 播放历史适配器（我的页面只声明了该类型的字段，尚未使用） */
public class PlayHistoryAdapter {
}
