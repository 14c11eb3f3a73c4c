/*
 * A data holder for one navigation channel entry, with public fields and no behaviour.
 */
package com.quaderel.news.model;

public class NaviModel {
    public String api;//点击频道，回调给服务器的数据
    public String type;//分类型：big，small，leagues

    public String text;//频道名称

    public int tabId;//主页栏目ID

    public boolean isSelect;

    public int league_id;

    public boolean recommend;//是否推荐选项（推荐选项可以取消）
}
