/*
 * Checks DataDeserializer registered on Gson for FcmPushEnvelope, where the tag string picks the
 * class the data object is read into. The news tags give News with news_id, and the goal and
 * highlight tags give Match. Any other tag keeps a java.util.Map. Data given as an empty array, or
 * missing altogether, comes back null, as does a missing tag.
 */
package de.rensavo.bvbandroid.bvb.notifications.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** A push payload read as FcmService reads it: the tag decides the type of its data. */
public class DataDeserializerTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own Gson with the
     * deserializer registered.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(FcmPushEnvelope.class, new DataDeserializer()).create();

    @Test
    public void tagDecidesTheDataType() {
        FcmPushEnvelope news = gson.fromJson("{\"tag\":\"bvb_news\",\"data\":{\"news_id\":7}}", FcmPushEnvelope.class);
        assertEquals("bvb_news", news.getTag());
        assertEquals(7, ((News) news.getData()).getNewsId());
        FcmPushEnvelope breaking = gson.fromJson("{\"tag\":\"bvb_news_breaking\",\"data\":{\"news_id\":6}}", FcmPushEnvelope.class);
        assertEquals(6, ((News) breaking.getData()).getNewsId());

        FcmPushEnvelope goal = gson.fromJson("{\"tag\":\"bvb_match_goals\",\"data\":{\"match_id\":8}}", FcmPushEnvelope.class);
        assertEquals(8, ((Match) goal.getData()).getMatchId());
        // The highlights payload uses "id" rather than "match_id", so only its type is checked.
        FcmPushEnvelope highlights = gson.fromJson("{\"tag\":\"bvb_match_highlights\",\"data\":{\"id\":9}}", FcmPushEnvelope.class);
        assertTrue(highlights.getData() instanceof Match);

        FcmPushEnvelope other = gson.fromJson("{\"tag\":\"bvb_matchday\",\"data\":{\"id\":1}}", FcmPushEnvelope.class);
        // bvb_matchday has no dedicated type, so its data stays a generic Map.
        assertTrue(other.getData() instanceof java.util.Map);
    }

    @Test
    public void emptyOrMissingDataIsNull() {
        // "data":[] reads as null even though a news tag is present. FcmServiceTest sends the same
        // shape for breaking news.
        assertNull(gson.fromJson("{\"tag\":\"bvb_news\",\"data\":[]}", FcmPushEnvelope.class).getData());
        FcmPushEnvelope untagged = gson.fromJson("{\"title\":\"x\"}", FcmPushEnvelope.class);
        assertNull(untagged.getData());
        assertNull(untagged.getTag());
    }
}
