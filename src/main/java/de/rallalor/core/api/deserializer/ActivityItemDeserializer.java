/*
 * Turns one activity item JSON object into the AbstractActivityItem subclass chosen by its type
 * string. resolveItemClass maps the type to a class. deserialize then builds a flat object from
 * the item's source member, moves source keys that would collide out of the way, and copies the
 * item's own id, publish time, type, comment, image and profile fields on top. Gson then maps that
 * flat object onto the chosen class.
 */
package de.rallalor.core.api.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.CommentActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.ExternalActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.FacebookActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.ImageActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.InstagramActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.LineupCompleteActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.MarketingActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.StatisticsActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.CardEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.GoalEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SimpleEventActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SubstitutionEventActivityItem;
import de.rallalor.core.api.models.network.polls.PollActivityItem;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class ActivityItemDeserializer implements JsonDeserializer<AbstractActivityItem> {

    /**
     * Determines the correct class for the item type.
     */
    private Class resolveItemClass(String type) {
        // Matching ignores case, so "NEWS_ITEM" and "news_item" both give NewsActivityItem.
        // Several type strings share one class, as the plain and comment variants of the card,
        // substitution and goal events do.
        if (type.equalsIgnoreCase("comment")) {
            return CommentActivityItem.class;
        } else if (type.equalsIgnoreCase("image")) {
            return ImageActivityItem.class;
        } else if (type.equalsIgnoreCase("video")) {
            return VideoActivityItem.class;
        } else if (type.equalsIgnoreCase("news") || type.equalsIgnoreCase("news_item")) {
            return NewsActivityItem.class;
        } else if (type.equalsIgnoreCase("facebook_post")) {
            return FacebookActivityItem.class;
        } else if (type.equalsIgnoreCase("tweet")) {
            return TwitterActivityItem.class;
        } else if (type.equalsIgnoreCase("graph_instagram_post")) {
            return InstagramActivityItem.class;
        } else if (type.equalsIgnoreCase("stats")) {
            return StatisticsActivityItem.class;
        } else if (type.equalsIgnoreCase("external_marketing_item")) {
            return MarketingActivityItem.class;
        }

        if (type.equalsIgnoreCase("external_poll") || type.equalsIgnoreCase("external_promotion") || type.equalsIgnoreCase("external_sweepstake")) {
            return ExternalActivityItem.class;
        } else if (type.equalsIgnoreCase("card_event") || type.equalsIgnoreCase("card_comment_event")) {
            return CardEventActivityItem.class;
        } else if (type.equalsIgnoreCase("substitution_event") || type.equalsIgnoreCase("substitution_comment_event")) {
            return SubstitutionEventActivityItem.class;
        } else if (type.equalsIgnoreCase("goal_event") || type.equalsIgnoreCase("goal_comment_event")) {
            return GoalEventActivityItem.class;
        } else if (type.equalsIgnoreCase("comment_event")) {
            return SimpleEventActivityItem.class;
        } else if (type.equalsIgnoreCase("timetable_action_event") || type.equalsIgnoreCase("timetable_action_comment_event")) {
            return SimpleEventActivityItem.class;
        } else if (type.equalsIgnoreCase("lineup_complete_event")) {
            // This is the only mapping that depends on state outside the JSON. When
            // RallaLorAPIClient.getClubId() returns 2 the item becomes a SimpleEventActivityItem,
            // otherwise a LineupCompleteActivityItem, so the same payload can parse into different
            // classes.
            if (RallaLorAPIClient.getClubId() == 2) {
                return SimpleEventActivityItem.class;
            } else {
                return LineupCompleteActivityItem.class;
            }
        } else if (type.equalsIgnoreCase("team_lineup_complete_event")) {
            return SimpleEventActivityItem.class;
        } else if (type.equalsIgnoreCase("polls_question")) {
            return PollActivityItem.class;
        }

        // Any type string not listed above, including an unknown one, falls back to
        // CommentActivityItem instead of failing.
        return CommentActivityItem.class;
    }

    @Override
    public AbstractActivityItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson is built on each call and registers only the DateTime adapter. The final
        // fromJson therefore maps the subclass field by field and does not call back into this
        // deserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        Gson gson = gsonBuilder.create();

        // The cast requires a JSON object, and the item must carry a type member; if type is
        // missing, typeElement is null and getAsString throws.
        final JsonObject jsonObject = (JsonObject) json;

        JsonElement typeElement = jsonObject.get("type");
        String type = typeElement.getAsString();

        Class objectClass = resolveItemClass(type);

        if (objectClass == null) return null;

        // a JSON null source is replaced by a new object that only carries the ids
        JsonElement source = jsonObject.get("source");
        JsonObject newSource;
        // The source member must be present, though it may be JSON null; an absent key leaves
        // source null and isJsonNull throws. A non-null source is edited in place, so the caller's
        // tree changes too. source_id is taken before id is overwritten below. For example, item
        // id 7 with source id 99 gives source_id "99" and id "7".
        if (!source.isJsonNull()) {
            newSource = source.getAsJsonObject();
            if (newSource.has("id")) {
                newSource.addProperty("source_id", newSource.get("id").getAsString());
            } else {
                newSource.addProperty("source_id", jsonObject.get("id").getAsString());
            }
        } else {
            newSource = new JsonObject();
            newSource.addProperty("source_id", jsonObject.get("id").getAsString());
        }

        // The source's own type moves to sourceType so it stays separate from the item's type,
        // which is stored as item_type.
        JsonElement sourceTypeElement = newSource.get("type");
        if (sourceTypeElement != null && !sourceTypeElement.isJsonNull()) {
            newSource.add("sourceType", sourceTypeElement);
            newSource.remove("type");
        }

        // copy the item's own attributes into the source object
        newSource.addProperty("id", jsonObject.get("id").getAsString());
        newSource.add("published_at", jsonObject.get("published_at"));
        // item_type keeps the raw string, so "NEWS_ITEM" stays upper case even though
        // resolveItemClass matched it without regard to case.
        newSource.addProperty("item_type", jsonObject.get("type").getAsString());

        // The source comment must move to sourceComment before the item comment is written below.
        // In the other order the item comment would overwrite it and then be moved, and the source
        // comment would be lost.
        JsonElement sourceComment = newSource.get("comment");
        if (sourceComment != null && !sourceComment.isJsonNull()) {
            newSource.add("sourceComment", sourceComment);
            newSource.remove("comment");
        }

        // This field and the image and profile fields below are copied only when present and not
        // JSON null. An absent item field therefore leaves any same-named source value in place.
        JsonElement comment = jsonObject.get("comment");
        if (comment != null && !comment.isJsonNull()) {
            newSource.addProperty("comment", comment.getAsString());
        }

        JsonElement imageUrl = jsonObject.get("image_url");
        if (imageUrl != null && !imageUrl.isJsonNull()) {
            newSource.addProperty("image_url", imageUrl.getAsString());
        }

        JsonElement imageWidth = jsonObject.get("image_width");
        if (imageWidth != null && !imageWidth.isJsonNull()) {
            newSource.addProperty("image_width", imageWidth.getAsNumber());
        }

        JsonElement imageHeight = jsonObject.get("image_height");
        if (imageHeight != null && !imageHeight.isJsonNull()) {
            newSource.addProperty("image_height", imageHeight.getAsNumber());
        }

        JsonElement profileImageUrl = jsonObject.get("profile_image_url");
        if (profileImageUrl != null && !profileImageUrl.isJsonNull()) {
            newSource.addProperty("profile_image_url", profileImageUrl.getAsString());
        }

        JsonElement account = jsonObject.get("account");
        // account is kept, renamed to user, only when the resolved class is InstagramActivityItem;
        // for every other class it is dropped.
        if (account != null && !account.isJsonNull() && objectClass == InstagramActivityItem.class) {
            newSource.add("user", account);
        }

        // Every class returned by resolveItemClass must extend AbstractActivityItem for this cast
        // to succeed.
        return (AbstractActivityItem) gson.fromJson(newSource, objectClass);
    }
}
