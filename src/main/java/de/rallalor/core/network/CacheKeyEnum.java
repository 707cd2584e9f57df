/*
 * Names each cached data set; every storage key that CacheProvider builds begins with, or
 * contains, one of these constant names.
 */
package de.rallalor.core.network;

/**
 * Renaming a constant changes its keys, so entries stored under the old name are no longer found.
 */
enum CacheKeyEnum {
    clubCalendar,
    calendar,

    news,
    bvbErlebenNews,
    bvbFanshopNews,

    splashImageData,

    videos,
    highlight,

    tournament,
    seasonTournament,
    schedule,
    nextScheduledMatches,
    nextTopMatches,
    matchOverview,
    socialNews,
    nextTopSchedules,

    standings,
    fairness,
    goalGetter,
    goalGetterBVB,
    scorer,
    scorerBVB,

    scheduleStatistics,
    seasonForRound,

    matchLiveTickerEvent,
    scheduleForSeason,
    squad,

    imprint,
    dataPrivacy,
    club,

    matchDay,
    activities,

    teamStats,
    matchFacts,

    seasonStandings,

    markers
}
