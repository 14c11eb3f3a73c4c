package com.quaderel.news.match.model.lineup;

import java.util.List;

/**
 * A row of the two-column line-up list: type 1 is the header with both team names, type 0 a pair of
 * players (a: home, b: away).
 */
public class LineupListEntity {
    public int type;
    public String aNumber;
    public String aName;
    public String personAId;
    public String bNumber;
    public String bName;
    public String personBId;
    public List<String> aEvents;
    public List<String> bEvents;
    public int aColor;
    public int bColor;

    public LineupListEntity() {
    }

    public LineupListEntity(int type, String aName, String bName) {
        this.type = type;
        this.aName = aName;
        this.bName = bName;
    }

    public void setaNumber(String aNumber) {
        this.aNumber = aNumber;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public void setPersonAId(String personAId) {
        this.personAId = personAId;
    }

    public void setbNumber(String bNumber) {
        this.bNumber = bNumber;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public void setPersonBId(String personBId) {
        this.personBId = personBId;
    }
}
