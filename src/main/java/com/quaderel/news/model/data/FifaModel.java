/*
 * One FIFA ranking line: rank, team, and current and previous values as text.
 */
package com.quaderel.news.model.data;

public class FifaModel {
    public String rank;
    public String team_id;
    public String team_name;
    public String team_logo;
    public String current_data;
    public String previous_data;

    public FifaModel() {
    }
}
