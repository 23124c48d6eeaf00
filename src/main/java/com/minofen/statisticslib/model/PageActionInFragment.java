package com.minofen.statisticslib.model;

//fragment统计
public class PageActionInFragment extends PageAction {
}
