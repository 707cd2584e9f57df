/*
 * Turns any activity item into a JSON envelope holding a type tag, the item's id, comment and
 * publication time, plus a nested "source" object that contains the whole item. The type tag comes
 * from getTypeName, which maps the item's exact runtime class to a fixed string. The nested object
 * is written by a separate Gson built on each call. That Gson has the ISO DateTime serializer and
 * a filter that drops every field named "account", and the nested "id" is then replaced by the
 * item's sourceId.
 */
package de.rallalor.core.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.rallalor.core.api.deserializer.JsonDateTimeDeserializer;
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

public class ActivityItemSerializer implements JsonSerializer<AbstractActivityItem> {


    /**
     * Compares the exact class with equals, so a subclass of a listed type does not match and
     * falls through to the final default. The tests run top to bottom and the first hit returns.
     * For example, LineupCompleteActivityItem passes no earlier test and gets
     * "lineup_complete_event".
     */
    private String getTypeName(Class itemClass){

        if(itemClass.equals(CommentActivityItem.class)){
            return "comment";
        }

        if(itemClass.equals(ImageActivityItem.class)){
            return "image";
        }
        if(itemClass.equals(VideoActivityItem.class)){
            return "video";
        }
        if(itemClass.equals(NewsActivityItem.class)){
            return "news";
        }
        if(itemClass.equals(FacebookActivityItem.class)){
            return "facebook_post";
        }
        if(itemClass.equals(TwitterActivityItem.class)){
            return "tweet";
        }
        if(itemClass.equals(InstagramActivityItem.class)){
            return "graph_instagram_post";
        }
        if(itemClass.equals(StatisticsActivityItem.class)){
            return "stats";
        }
        if(itemClass.equals(MarketingActivityItem.class)){
            return "external_marketing_item";
        }
        if(itemClass.equals(ExternalActivityItem.class)){
            return "external_poll";
        }
        if(itemClass.equals(CardEventActivityItem.class)){
            return "card_event";
        }
        if(itemClass.equals(SubstitutionEventActivityItem.class)){
            return "substitution_event";
        }
        if(itemClass.equals(GoalEventActivityItem.class)){
            return "goal_event";
        }
        if(itemClass.equals(SimpleEventActivityItem.class)){
            return "comment_event";
        }

        if(itemClass.equals(SimpleEventActivityItem.class)){
            return "timetable_action_event";
        }

        if(itemClass.equals(SimpleEventActivityItem.class)||itemClass.equals(LineupCompleteActivityItem.class)){
            return "lineup_complete_event";
        }

        if(itemClass.equals(SimpleEventActivityItem.class)){
            return "team_lineup_complete_event";
        }

        if(itemClass.equals(PollActivityItem.class)){
            return "polls_question";
        }

        // Any class not matched above, including any other AbstractActivityItem subclass, is
        // tagged as a comment.
        return "comment";
    }

    @Override
    public JsonElement serialize(AbstractActivityItem src, Type typeOfSrc, JsonSerializationContext context) {

        // A new Gson is built on every call instead of using the context, so the nested
        // toJsonTree(src) cannot re-enter this serializer. It also means adapters registered on
        // the calling Gson do not apply inside the envelope.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeSerializer());
        // Only the serializer registered on the line above is used by the toJsonTree calls here;
        // the deserializer is registered on the same type next to it.
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDateTimeDeserializer());
        // Drops every field named "account" at any depth of the item's object graph, not only on
        // the item itself.
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategySerializer("account"));


        Gson gson = gsonBuilder.create();


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", getTypeName(src.getClass()));
        jsonObject.addProperty("id",src.id);
        jsonObject.addProperty("comment",src.comment);
        // Goes through the builder, so a non-null publishedAt becomes an ISO string without
        // milliseconds and a null value becomes JSON null.
        jsonObject.add("published_at",gson.toJsonTree(src.publishedAt));

        // The nested object is a reflective dump of the item's fields minus "account", so its
        // shape follows the concrete subclass.
        jsonObject.add("source",gson.toJsonTree(src));
        // The source's "id" is the source id, as in the API, so a stored poll reads back with its own id.
        jsonObject.getAsJsonObject("source").addProperty("id",src.sourceId);
        
        return jsonObject;
    }
}
