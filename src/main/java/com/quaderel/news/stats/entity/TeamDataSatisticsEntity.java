/*
 * Team statistics in four lists of type and number pairs: attack, organize, defensive and
 * discipline.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class TeamDataSatisticsEntity {
    public List<SatisticsInfoEntity> attack;
    public List<SatisticsInfoEntity> organize;
    public List<SatisticsInfoEntity> defensive;
    public List<SatisticsInfoEntity> discipline;
}
