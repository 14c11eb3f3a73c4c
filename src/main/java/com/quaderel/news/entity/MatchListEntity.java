/*
 * Holds one page of match list data: ad entries, two lists of MatchEntity, text cursors and dates
 * for the previous and next page, and a flag marking the end of live play. It is only
 * Serializable, so every object it holds must be serializable for it to be written.
 */
package com.quaderel.news.entity;

import com.quaderel.news.model.AdModel;

import java.io.Serializable;
import java.util.List;

public class MatchListEntity implements Serializable{
  public   List<AdModel> ad;
   public  String         next;
   public   String        prev;
   public   List<MatchEntity>    list;
  public   List<MatchEntity>     matchList;
  public   String    prevDate;
  public   String    nextDate;
  public   boolean   finishFlag;//是否是直播结束

    public boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchEntity> matchList) {
        this.matchList = matchList;
    }
}
