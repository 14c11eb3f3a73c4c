package com.quaderel.news.match.model.lineup;

import com.quaderel.news.R;
import com.quaderel.news.match.model.preview.PreviewPersonModel;

import java.util.List;

/**
 * A player in a line-up: shirt number, pitch position on the 101-unit grid (strings, empty when
 * unknown), what happened to him (events: goal, yellow, red, substitution...) and whether he is a
 * goalkeeper.
 */
public class LineupPersonModel {
    public String shirt_number;
    public String position_x;
    public String position_y;
    public boolean goalkeeper;
    public List<String> events;
    public PreviewPersonModel person;

    /** The shirt colour: goalkeepers apart from outfield players. */
    public int getColorRes() {
        return goalkeeper ? R.color.lineup_keeper : R.color.lineup_player;
    }
}
