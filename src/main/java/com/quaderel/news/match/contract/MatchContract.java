package com.quaderel.news.match.contract;

/**
 * The match presenter's contract; it asks nothing of the presenter.
 */
public interface MatchContract {
    interface MatchPresenter {
    }
}
