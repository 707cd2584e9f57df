/*
 * Registers custom adapters for the network models on a caller's GsonBuilder, so every Gson built
 * from it uses them; MatchDayAPIFactory builds its converter Gson this way. Most models get either
 * an ArrayResponseDeserializer for their List type or an ObjectResponseDeserializer for the single
 * type, each given the element class. The imprint, data privacy and all-stream types have
 * dedicated classes, and VoteRequest gets its own adapter. Gson matches an adapter registered for
 * a Type only for that exact type, so the list and single registrations of one model work side by
 * side.
 */
package de.rallalor.core.api;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.rallalor.core.api.deserializer.AllStreamResponseDeserializer;
import de.rallalor.core.api.deserializer.ArrayResponseDeserializer;
import de.rallalor.core.api.deserializer.DataPrivacyComponentListDeserializer;
import de.rallalor.core.api.deserializer.DataPrivacyObjectResponseDeserializer;
import de.rallalor.core.api.deserializer.ImprintComponentListDeserializer;
import de.rallalor.core.api.deserializer.ImprintObjectResponseDeserializer;
import de.rallalor.core.api.deserializer.ObjectResponseDeserializer;
import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.api.models.network.Calendar;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.ClubCalendar;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.SplashImageData;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.api.models.network.UserSubscriptionStatusResponse;
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.imprint.ImprintComponent;
import de.rallalor.core.api.models.network.matchday.Gallery;
import de.rallalor.core.api.models.network.matchday.GalleryInformation;
import de.rallalor.core.api.models.network.matchday.Page;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.teamStats.TeamStats;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.api.models.network.polls.PollActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.models.network.statistic.match.ScheduleStatistic;
import de.rallalor.core.api.models.network.statistic.season.Fairness;
import de.rallalor.core.api.models.network.statistic.season.GoalGetter;
import de.rallalor.core.api.models.network.statistic.season.Scorer;
import de.rallalor.core.api.models.network.votes.VoteRequest;
import de.rallalor.core.api.serializer.VoteRequestSerializer;

import java.util.List;

/**
 * Configures the Gson instance used to (de)serialize JSON object from/to data objects
 */
public class GsonFactory {

  /**
   * Register all module deserializers for the complex request types
   *
   * @param gsonBuilder GsonBuilder to add the deserializer
   */
  public static void registerTypeAdapters(final GsonBuilder gsonBuilder) {
    // The anonymous TypeToken subclass captures the full generic type List<Match>, which a class
    // literal cannot express because of erasure. The adapter therefore applies only to List<Match>
    // values, not to Match or to other lists.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<Match>>() {
    }.getType(), new ArrayResponseDeserializer<>(Match.class));
    // This List<News> adapter serves responses declared as a list, while the News.class adapter
    // further down serves single news objects; Gson picks one by the declared type.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<News>>() {
    }.getType(), new ArrayResponseDeserializer<>(News.class));
    // Unlike the other lists, AllStreamItem lists go through a dedicated deserializer that takes
    // no element class.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<AllStreamItem>>() {
    }.getType(), new AllStreamResponseDeserializer());
    gsonBuilder.registerTypeAdapter(new TypeToken<List<SeasonTournament>>() {
    }.getType(), new ArrayResponseDeserializer<>(SeasonTournament.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<SocialNews>>() {
    }.getType(), new ArrayResponseDeserializer<>(SocialNews.class));
    // For single objects, each ObjectResponseDeserializer gets the target class. For example,
    // MatchFacts.class serves the match_facts call of MatchDayAPI, which declares
    // Observable<MatchFacts>.
    gsonBuilder.registerTypeAdapter(MatchFacts.class, new ObjectResponseDeserializer<>(MatchFacts.class));
    gsonBuilder.registerTypeAdapter(SplashImageData.class, new ObjectResponseDeserializer<>(SplashImageData.class));
    gsonBuilder.registerTypeAdapter(Season.class, new ObjectResponseDeserializer<>(Season.class));
    gsonBuilder.registerTypeAdapter(SeasonStandings.class, new ObjectResponseDeserializer<>(SeasonStandings.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<MatchLiveTickerEvent>>() {
    }.getType(), new ArrayResponseDeserializer<>(MatchLiveTickerEvent.class));
    gsonBuilder.registerTypeAdapter(ScheduleStatistic.class, new ObjectResponseDeserializer<>(ScheduleStatistic.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<Video>>() {
    }.getType(), new ArrayResponseDeserializer<>(Video.class));
    // Team and the three season statistics each come as one object.
    gsonBuilder.registerTypeAdapter(Team.class, new ObjectResponseDeserializer<>(Team.class));
    gsonBuilder.registerTypeAdapter(Scorer.class, new ObjectResponseDeserializer<>(Scorer.class));
    gsonBuilder.registerTypeAdapter(GoalGetter.class, new ObjectResponseDeserializer<>(GoalGetter.class));
    gsonBuilder.registerTypeAdapter(Fairness.class, new ObjectResponseDeserializer<>(Fairness.class));
    // Imprint and data privacy each pair a list deserializer for their component type with an
    // object deserializer for the enclosing type. All four are dedicated classes rather than the
    // generic ones.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<ImprintComponent>>() {
    }.getType(), new ImprintComponentListDeserializer());
    gsonBuilder.registerTypeAdapter(Imprint.class, new ImprintObjectResponseDeserializer());
    gsonBuilder.registerTypeAdapter(new TypeToken<List<DataPrivacyComponent>>() {
    }.getType(), new DataPrivacyComponentListDeserializer());
    gsonBuilder.registerTypeAdapter(DataPrivacy.class, new DataPrivacyObjectResponseDeserializer());
    gsonBuilder.registerTypeAdapter(new TypeToken<List<ClubCalendar>>() {
    }.getType(), new ArrayResponseDeserializer<>(ClubCalendar.class));
    gsonBuilder.registerTypeAdapter(Calendar.class, new ObjectResponseDeserializer<>(Calendar.class));
    // Registering News.class is independent of the earlier List<News> entry, because the TypeToken
    // type and the class are different keys.
    gsonBuilder.registerTypeAdapter(News.class, new ObjectResponseDeserializer<>(News.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<Tournament>>() {
    }.getType(), new ArrayResponseDeserializer<>(Tournament.class));
    gsonBuilder.registerTypeAdapter(Page.class, new ObjectResponseDeserializer<>(Page.class));
    gsonBuilder.registerTypeAdapter(TeamStats.class, new ObjectResponseDeserializer<>(TeamStats.class));
    gsonBuilder.registerTypeAdapter(MatchFacts.class, new ObjectResponseDeserializer<>(MatchFacts.class));
    gsonBuilder.registerTypeAdapter(Season.class, new ObjectResponseDeserializer<>(Season.class));
    gsonBuilder.registerTypeAdapter(SeasonStandings.class, new ObjectResponseDeserializer<>(SeasonStandings.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<GalleryInformation>>() {
    }.getType(), new ArrayResponseDeserializer<>(GalleryInformation.class));
    gsonBuilder.registerTypeAdapter(Gallery.class, new ObjectResponseDeserializer<>(Gallery.class));
    // The element class handed over here is the abstract AbstractActivityItem, the type
    // MatchDayAPI.getMatchActivities declares for its list.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<AbstractActivityItem>>() {
    }.getType(), new ArrayResponseDeserializer<>(AbstractActivityItem.class));
    // Polls get both forms: postVote answers with one PollActivityItem and getPollQuestions with a
    // list of PollFragmentPollItem, and each form has its own registration.
    gsonBuilder.registerTypeAdapter(new TypeToken<List<PollActivityItem>>() {
    }.getType(), new ArrayResponseDeserializer<>(PollActivityItem.class));
    gsonBuilder.registerTypeAdapter(PollActivityItem.class, new ObjectResponseDeserializer<>(PollActivityItem.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<PollFragmentPollItem>>() {
    }.getType(), new ArrayResponseDeserializer<>(PollFragmentPollItem.class));
    gsonBuilder.registerTypeAdapter(PollFragmentPollItem.class, new ObjectResponseDeserializer<>(PollFragmentPollItem.class));
    // Club backs MatchDayAPI.getClub, which returns a single club object.
    gsonBuilder.registerTypeAdapter(Club.class, new ObjectResponseDeserializer<>(Club.class));
    gsonBuilder.registerTypeAdapter(Video.class, new ObjectResponseDeserializer<>(Video.class));
    gsonBuilder.registerTypeAdapter(new TypeToken<List<SelfieFilter>>() {
    }.getType(), new ArrayResponseDeserializer<>(SelfieFilter.class));
    // The VoteRequest built by PollUtils.createVoteRequest is what MatchDayAPI.postVote sends as
    // its @Body, and the Gson converter looks up this adapter for it.
    gsonBuilder.registerTypeAdapter(VoteRequest.class, new VoteRequestSerializer());
    // UserSubscriptionStatusResponse, the reply type of BVBTVAPI.getUserSubscriptionStatus, is
    // read as a single object.
    gsonBuilder.registerTypeAdapter(UserSubscriptionStatusResponse.class, new ObjectResponseDeserializer<>(UserSubscriptionStatusResponse.class));
  }
}
