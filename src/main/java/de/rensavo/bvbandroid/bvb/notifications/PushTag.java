package de.rensavo.bvbandroid.bvb.notifications;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tag strings sent to the backend when registering and matched against the tag of each incoming
 * push envelope. Changing a value breaks both the subscription and the switch in FcmService.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef ({ PushTag.MATCHDAY_ON_THE_WAY, PushTag.MATCH_HIGHLIGHTS, PushTag.NEWS, PushTag.MATCH_GOALS, PushTag.MATCHDAY_STADIUM, PushTag.MATCHDAY_HOME, PushTag.MATCHDAY_START })
public @interface PushTag {

    /**
     * The news push tag.
     */
    String NEWS = "bvb_news";

    /**
     * The breaking news push tag.
     */
    String NEWS_BREAKING = "bvb_news_breaking";

    /**
     * Match goal push tag.
     */
    String MATCH_GOALS = "bvb_match_goals";

    /**
     * Match highlight push tag.
     */
    String MATCH_HIGHLIGHTS = "bvb_match_highlights";

    /**
     * Matchday start push tag.
     */
    String MATCHDAY_START = "matchday_start";

    /**
     * Matchday activity push tag.
     */
    String MATCHDAY_ACTIVITY = "matchday_activity";

    /**
     * Matchday push tag for the on the go audience.
     */
    String MATCHDAY_ON_THE_WAY = "bvb_matchday_on_the_way";

    /**
     * Matchday push tag for the stadium audience.
     */
    String MATCHDAY_STADIUM = "bvb_matchday_stadium";

    /**
     * Matchday push tag for the on screen audience.
     */
    String MATCHDAY_HOME = "bvb_matchday_home";
}
