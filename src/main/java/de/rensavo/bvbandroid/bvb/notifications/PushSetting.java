/*
 * SharedPreferences keys for the four per-category push toggles, which FcmPreferences reads and
 * writes with a default of true. SOURCE retention makes the StringDef a lint-only check.
 */
package de.rensavo.bvbandroid.bvb.notifications;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef ({ PushSetting.NEWS_ENABLED, PushSetting.MATCH_GOALS_ENABLED, PushSetting.MATCH_HIGHLIGHTS_ENABLED, PushSetting.MATCH_DAY_ENABLED})
public @interface PushSetting {
    String NEWS_ENABLED             = "key_news_enabled";
    String MATCH_GOALS_ENABLED      = "key_match_goals_enabled";
    String MATCH_HIGHLIGHTS_ENABLED = "key_match_highlights_enabled";
    String MATCH_DAY_ENABLED        = "key_match_matchday_enabled";
}
