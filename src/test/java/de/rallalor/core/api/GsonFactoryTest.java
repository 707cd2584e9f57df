/*
 * Checks that the Gson from MatchDayAPIFactory.createGsonBuilder turns API JSON into the model
 * classes. It unwraps the top-level data member for both arrays and objects. It picks subclasses
 * for activity items, stream items, page components, social news and selfie filters from type
 * fields and keywords, and it parses date strings into DateTime and Calendar values. Each test
 * passes a literal JSON string through read and asserts on fields or getters of the result. The
 * activity-item test depends on the static club id from RallaLorAPIClient.setClubId, so it sets
 * that id itself before each parse.
 */
package de.rallalor.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.imprint.Imprint;
import de.rallalor.core.api.models.network.imprint.ImprintComponentGallery;
import de.rallalor.core.api.models.network.imprint.ImprintComponentText;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.CommentActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.InstagramActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.LineupCompleteActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.GoalEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SimpleEventActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;
import de.rallalor.core.api.models.network.privacy.DataPrivacy;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponentText;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.api.models.network.social.SocialNetwork;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.models.network.social.TwitterSocialNewsSource;
import de.rallalor.core.api.models.network.statistic.season.Scorer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** API responses of each shape, read by the Gson that the API clients build with GsonFactory. */
@RunWith(RobolectricTestRunner.class)
public class GsonFactoryTest {
    /**
     * Built from MatchDayAPIFactory's builder so that its registered deserializers, not plain Gson
     * reflection, decide every result below; one instance is shared by all reads of a test.
     */
    private final Gson gson = MatchDayAPIFactory.createGsonBuilder().create();

    /**
     * Every single quote becomes a double quote before parsing, so the literals stay readable but
     * no test value can contain an apostrophe of its own.
     */
    private <T> T read(String json, Type type) {
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    /**
     * Builds the runtime type List<item> that Gson needs to read a JSON array into a typed list,
     * since a class literal such as List<Match>.class cannot be written in Java.
     */
    private static Type listOf(Class<?> item) {
        return TypeToken.getParameterized(List.class, item).getType();
    }

    @Test
    public void dataWrappersOfObjectsAndArrays() {
        // The second match has only an id, so missing fields leave the rest unset instead of
        // failing the read. The away team comes first in the array, yet getHomeTeam returns the
        // team with score 2, so home and away are found by alignment rather than by position.
        List<Match> matches = read("{'data':[{'id':7,'live':true,'event_status':'mid-event','start_date_time':'2024-05-01T18:30:00+02:00',"
                + "'teams':[{'alignment':'away','score':{'final':1}},{'alignment':'home','score':{'final':2}}]},{'id':8}]}", listOf(Match.class));
        assertEquals(2, matches.size());
        Match match = matches.get(0);
        assertEquals(7, match.id);
        assertTrue(match.isLive());
        // The JSON value 'mid-event' maps to the constant CURRENTLY_LIVE, so the enum's JSON names
        // differ from its constant names.
        assertEquals(Match.EventStatus.CURRENTLY_LIVE, match.eventStatus);
        // 18:30 at offset +02:00 is 16:30 UTC; comparing millis checks the instant and ignores the
        // zone the DateTime keeps.
        assertEquals(new DateTime("2024-05-01T16:30:00Z").getMillis(), match.startDateTime.getMillis());
        assertEquals(Integer.valueOf(2), match.getHomeTeam().score.finalScore);
        assertEquals(Team.Alignment.AWAY, match.getAwayTeam().alignment);

        // Object-valued data is unwrapped just like an array, and the nested divisions, rounds and
        // matches lists are read with their element types.
        Season season = read("{'data':{'tournament_id':1,'divisions':[{'rounds':[{'id':3,'matches':[{'id':9}]}]}]}}", Season.class);
        assertEquals(Integer.valueOf(1), season.tournamentId);
        assertEquals(9, season.divisions.get(0).rounds.get(0).matches.get(0).id);
        Scorer scorer = read("{'data':{'players':[{'rank':1,'name':'N','goals':5,'assists':3,'points':8}]}}", Scorer.class);
        assertEquals(8, scorer.getPlayers().get(0).getPoints());
        assertEquals(3, scorer.getPlayers().get(0).getAssists());

        // An empty data array yields an empty list, not null.
        assertTrue(((List<?>) read("{'data':[]}", listOf(Match.class))).isEmpty());
        // a null object is no object; a missing one, or a missing list, is an error
        assertNull(read("{'data':null}", Season.class));
        // For a list type both a missing data member and an explicit null fail, unlike the object
        // case just above, where null data gives null.
        for (String missing : new String[]{"{}", "{'data':null}"}) {
            try {
                read(missing, listOf(Match.class));
                fail("a response without a data array is an error");
            } catch (RuntimeException expected) {
            }
        }
        try {
            // For an object type a missing data member fails as well; only an explicit null is
            // accepted.
            read("{}", Season.class);
            fail("a response without data is an error");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void activityItemsBecomeTheirTypesClassWithTheItemFieldsMergedIntoTheSource() {
        // The activity deserializer reads this static club id during parsing, so it must be set
        // before the read; the value 2 decides the line-up case at the end.
        RallaLorAPIClient.setClubId(2);
        // Five items: a known type with a full source, a type name in upper case, an account
        // beside the source, an unknown type with a null source, and an empty source.
        List<AbstractActivityItem> items = read("{'data':["
                + "{'id':'1','type':'goal_event','published_at':'2024-05-01T18:40:00Z','comment':'item','image_url':'i.png',"
                + "'source':{'id':'s9','type':'penalty','comment':'own','player_lastname':'Reus','final_score':2,'minutes_elapsed':55}},"
                + "{'id':'2','type':'NEWS_ITEM','source':{'title':'T','url':'u'}},"
                + "{'id':'3','type':'graph_instagram_post','account':{'id':'a1','name':'club'},'source':{'shortcode':'sc'}},"
                + "{'id':'4','type':'something_new','source':null},"
                + "{'id':'5','type':'lineup_complete_event','source':{}}]}", listOf(AbstractActivityItem.class));

        // Item and source fields merge into one object. id, comment and image_url come from the
        // item, while sourceId, type and the goal fields come from the source. Where both give a
        // comment, the item's 'item' wins over the source's 'own', but the source's type 'penalty'
        // replaces the item's 'goal_event'.
        GoalEventActivityItem goal = (GoalEventActivityItem) items.get(0);
        assertEquals("1", goal.id);
        assertEquals("s9", goal.sourceId);
        assertEquals("penalty", goal.type);
        assertEquals("item", goal.comment);
        assertEquals("Reus", goal.scorerLastname);
        assertEquals(2, goal.finalScore);
        assertEquals(55, goal.minutesElapsed);
        assertEquals("i.png", goal.imageURL);
        assertEquals(new DateTime("2024-05-01T18:40:00Z").getMillis(), goal.publishedAt.getMillis());
        // The upper-case 'NEWS_ITEM' still selects the news class, so type names match without
        // regard to case.
        assertEquals("T", ((NewsActivityItem) items.get(1)).title);
        InstagramActivityItem instagram = (InstagramActivityItem) items.get(2);
        // The item-level account becomes the Instagram item's user, while shortcode comes from the
        // source.
        assertEquals("club", instagram.user.name);
        assertEquals("sc", instagram.shortcode);
        // an unknown type falls back to a comment; a null source carries the item id as source id
        assertEquals(CommentActivityItem.class, items.get(3).getClass());
        assertEquals("4", items.get(3).sourceId);
        // Without published_at in the JSON, publishedAt stays null.
        assertNull(items.get(3).publishedAt);
        // the own club 2 shows a completed line-up as a simple event, other clubs get the line-up item
        assertEquals(SimpleEventActivityItem.class, items.get(4).getClass());
        // The same JSON with the same Gson now yields a different class, so the club id is read at
        // each parse, not once when the Gson was built.
        RallaLorAPIClient.setClubId(1);
        assertEquals(LineupCompleteActivityItem.class, ((List<?>) read("{'data':[{'id':'5','type':'lineup_complete_event','source':{}}]}",
                listOf(AbstractActivityItem.class))).get(0).getClass());
    }

    @Test
    public void allStreamKeepsOnlyItemsWhosePayloadWasRead() {
        // Of five stream items only the news and the video end up in the list; 'stats', the
        // 'tweet' with a null source and the unknown 'mystery' are dropped instead of failing the
        // whole response.
        List<AllStreamItem> items = read("{'data':["
                + "{'type':'news_item','image_url':'n.png','published_at':'2024-05-01','source':{'url':'https://x/n','category':'Profis'}},"
                + "{'type':'video','source':{'id':'v1','title':'Goals'}},"
                + "{'type':'stats','source':{'a':1}},{'type':'tweet','source':null},{'type':'mystery','source':{}}]}", listOf(AllStreamItem.class));
        assertEquals(2, items.size());
        AllStreamItem news = items.get(0);
        assertEquals(AllStreamItem.AllStreamItemType.NEWS, news.getType());
        assertEquals("https://x/n", news.getNewsPayload().getUrl());
        assertEquals("n.png", news.getImageURL());
        // A date-only published_at is still read as a Calendar; only the year is checked.
        assertEquals(2024, news.getPublishedAt().get(Calendar.YEAR));
        assertEquals("v1", items.get(1).getVideoPayload().getId());
        // Each item carries just the payload of its own type; the other payload getters return
        // null.
        assertNull(items.get(1).getNewsPayload());
    }

    @Test
    public void imprintAndPrivacyPagesKeepTheComponentTypesTheyShow() {
        // Of four components three survive, so 'video' is dropped. 'heading' and upper-case 'TEXT'
        // both become text components, and their HTML is rendered to spanned text, so
        // '<b>Club</b>' reads as 'Club'.
        Imprint imprint = read("{'data':{'title':'Impressum','components':[{'type':'heading','html':'<b>Club</b>','position':1},"
                + "{'type':'gallery','images':[{}]},{'type':'video','html':'v'},{'type':'TEXT','html':'Adresse'}]}}", Imprint.class);
        assertEquals("Impressum", imprint.getTitle());
        assertEquals(3, imprint.getComponents().size());
        assertEquals("Club", ((ImprintComponentText) imprint.getComponents().get(0)).getSpannedHtml().toString());
        assertEquals(1, ((ImprintComponentGallery) imprint.getComponents().get(1)).getImages().size());
        assertEquals("Adresse", ((ImprintComponentText) imprint.getComponents().get(2)).getSpannedHtml().toString());

        // The privacy page keeps only its text component and drops 'gallery', which the imprint
        // page keeps. The paragraph HTML renders with surrounding whitespace, hence the trim.
        DataPrivacy privacy = read("{'data':{'title':'Datenschutz','components':[{'type':'text','html':'<p>Daten</p>'},{'type':'gallery'}]}}", DataPrivacy.class);
        assertEquals("Datenschutz", privacy.getTitle());
        assertEquals(1, privacy.getComponents().size());
        assertEquals("Daten", ((DataPrivacyComponentText) privacy.getComponents().get(0)).getSpannedHtml().toString().trim());
        try {
            // A component without any type field fails the whole parse, whereas an unknown type is
            // only dropped.
            read("{'data':{'components':[{'html':'x'}]}}", DataPrivacy.class);
            fail("a component without type is an error");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void pollItemsTakeTheirStartAsPublicationAndTheirIdAsSource() {
        // The same poll JSON is read once inside an array and once as a single object; both reads
        // must turn the numeric id 5 into the string sourceId "5" and take starts_at as
        // publishedAt.
        String poll = "{'id':5,'question':'Wer gewinnt?','starts_at':'2024-05-01T12:00:00Z','votes_count':4,'choices':[{'id':1,'text':'Wir','votes_count':3}]}";
        List<PollFragmentPollItem> polls = read("{'data':[" + poll + "]}", listOf(PollFragmentPollItem.class));
        PollFragmentPollItem item = polls.get(0);
        assertEquals("5", item.sourceId);
        assertEquals(new DateTime("2024-05-01T12:00:00Z").getMillis(), item.publishedAt.getMillis());
        assertEquals("Wer gewinnt?", item.question);
        assertEquals("Wir", item.choices.get(0).text);
        assertEquals("5", ((PollFragmentPollItem) read("{'data':" + poll + "}", PollFragmentPollItem.class)).sourceId);
    }

    @Test
    public void selfieFiltersTakeTypeAndSizeFromTheFirstMatchingKeywords() {
        // Filter a lists its keywords in mixed order. The plain 'selfie-filter' sets no type, so
        // 'selfie-filter-location' is the first type keyword found and wins over
        // 'selfie-filter-static'. 'size-small' comes before 'size-medium' and wins as well.
        List<SelfieFilter> filters = read("{'data':[{'url':'a','keywords':['selfie-filter','size-small','selfie-filter-location','size-medium','selfie-filter-static']},"
                + "{'url':'b','keywords':['selfie-filter']},{'url':'c','keywords':[]}]}", listOf(SelfieFilter.class));
        assertEquals(SelfieFilter.SelfieFilterType.LOCATION_FILTER, filters.get(0).getType());
        assertEquals(SelfieFilter.SelfieFilterSize.FILTER_SIZE_SMALL, filters.get(0).getFilterSize());
        assertEquals("a", filters.get(0).getUrl());
        // Filters with only the plain keyword, or with an empty list, fall back to the empty type
        // and the large size.
        for (SelfieFilter filter : filters.subList(1, 3)) {
            assertEquals(SelfieFilter.SelfieFilterType.EMPTY_FILTER, filter.getType());
            assertEquals(SelfieFilter.SelfieFilterSize.FILTER_SIZE_LARGE, filter.getFilterSize());
        }
        try {
            // A missing keywords array fails the parse, unlike an empty one.
            read("{'data':[{'url':'d'}]}", listOf(SelfieFilter.class));
            fail("a filter without keywords is an error");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void socialNewsReadTheirSourceAsTheirNetworksClass() {
        // The type 'tweet' selects the Twitter network and the Twitter source class, and
        // external_id becomes the item id. The offset form '+0000' without a colon is accepted.
        List<SocialNews> news = read("{'data':[{'type':'tweet','external_id':'e1','published_at':'2024-05-01T12:00:00+0000',"
                + "'source':{'id_str':'99','text':'Tor!','retweeted_status':null}}]}", listOf(SocialNews.class));
        SocialNews tweet = news.get(0);
        assertEquals(SocialNetwork.TWITTER, tweet.getNetwork());
        assertEquals("e1", tweet.getId());
        assertEquals("99", ((TwitterSocialNewsSource) tweet.getSource()).getIdStr());
        assertEquals("Tor!", tweet.getSource().getContentText());
        // The hour is read in a UTC calendar so the check does not depend on the default zone of
        // the machine running the test.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(tweet.getPublishedAt().getTimeInMillis());
        assertEquals(12, utc.get(Calendar.HOUR_OF_DAY));
        try {
            // Without a type no network can be chosen, and the parse fails.
            read("{'data':[{'external_id':'e2','source':{}}]}", listOf(SocialNews.class));
            fail("a social news item without network is an error");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void datesAndCalendarsAcceptTheirFormsAndRejectOthers() {
        // Timestamps with and without milliseconds both parse. The result is cut to whole seconds
        // before comparing, so the .250 part does not matter.
        for (String form : new String[]{"2024-05-01T18:30:00+02:00", "2024-05-01T18:30:00.250+02:00"}) {
            List<Match> matches = read("{'data':[{'start_date_time':'" + form + "'}]}", listOf(Match.class));
            assertEquals(new DateTime("2024-05-01T16:30:00Z").getMillis(), matches.get(0).startDateTime.getMillis() / 1000 * 1000);
        }
        // An empty string gives a null date rather than an error.
        assertNull(((List<Match>) read("{'data':[{'start_date_time':''}]}", listOf(Match.class))).get(0).startDateTime);
        try {
            // Only JsonParseException is caught here, so an unreadable date must surface as that
            // exception type and not as some other runtime error.
            read("{'data':[{'start_date_time':'gestern'}]}", listOf(Match.class));
            fail("an unreadable date is an error");
        } catch (JsonParseException expected) {
        }
        try {
            read("{'data':[{'type':'news_item','published_at':'1. Mai','source':{}}]}", listOf(AllStreamItem.class));
            fail("an unreadable calendar is an error");
        } catch (JsonParseException expected) {
        }
        // A full timestamp with an offset is accepted for a Calendar field too, so the video item
        // is kept.
        assertFalse(((List<?>) read("{'data':[{'type':'video','published_at':'2024-05-01T12:00:00+02:00','source':{}}]}",
                listOf(AllStreamItem.class))).isEmpty());
    }
}
