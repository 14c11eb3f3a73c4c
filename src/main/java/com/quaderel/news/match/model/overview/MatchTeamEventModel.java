package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.OverviewEventImageModel;
import com.quaderel.news.match.model.preview.PreviewPersonModel;

import java.util.List;

/**
 * One team's event at a minute: icon URL of the kind of event, the player, pictures and an
 * optional link.
 */
public class MatchTeamEventModel {
    public String minute_extra;
    public String logo;
    public PreviewPersonModel person;
    public List<OverviewEventImageModel> images;
    public String scheme;
}
