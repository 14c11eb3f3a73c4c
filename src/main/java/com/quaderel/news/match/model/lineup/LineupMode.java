package com.quaderel.news.match.model.lineup;

import com.quaderel.news.match.model.preview.TeamModel;

import java.util.List;

/**
 * The line-up response: both teams and the sections (template match_lineup).
 */
public class LineupMode {
    public TeamModel team;
    public List<LineupDataModel> data;
}
