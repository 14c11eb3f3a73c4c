package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * Vote counts of a match: one option each for home (opt_id 1), draw (2) and away (3), the total
 * and the option(s) this user picked (empty: not voted).
 */
public class VotesDataModel {
    public List<VoteOptionModel> data;
    public int total_num;
    public int[] select_opt;

    /** "voteNone", "voteHome", "voteDraw" or "voteAway" from the user's pick. */
    public String getVoteTeam() {
        if (select_opt == null || select_opt.length == 0) {
            return "voteNone";
        }
        switch (select_opt[0]) {
            case 1:
                return "voteHome";
            case 2:
                return "voteDraw";
            case 3:
                return "voteAway";
            default:
                return "voteNone";
        }
    }

    /** The counts of home, draw and away, in that order. */
    public int[] getVotes() {
        int[] votes = new int[3];
        if (data == null) {
            return votes;
        }
        for (int i = 0; i < data.size() && i < 3; i++) {
            VoteOptionModel option = data.get(i);
            if (option != null) {
                votes[i] = option.num;
            }
        }
        return votes;
    }

    public static class VoteOptionModel {
        public int opt_id;
        public int num;

        public void addOne() {
            num++;
        }
    }
}
