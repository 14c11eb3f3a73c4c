package com.allfootballapp.news.core.event;

import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.quaderel.news.model.CountryTeamModel;

/**
 * Posted after the user chose a World Cup team, together with the current major team.
 */
public class WorldCupTeamChangedEvent {
    public final CountryTeamModel worldCupTeam;
    public final MajorTeamGsonModel majorTeam;

    public WorldCupTeamChangedEvent(CountryTeamModel worldCupTeam, MajorTeamGsonModel majorTeam) {
        this.worldCupTeam = worldCupTeam;
        this.majorTeam = majorTeam;
    }
}
