/*
 * Finds mentions, hashtags and web addresses in a SpannableString using regular expressions. Each
 * match is reported to a TokenHandler, which may add spans, and the same string instance is
 * returned.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsingUtils {

    public static SpannableString parseMentions(SpannableString spannableString, TokenHandler tokenHandler) {
        return findTokens("(@[A-Za-z0-9_-]+)", spannableString, tokenHandler);
    }

    public static SpannableString parseHashtags(SpannableString spannableString, TokenHandler tokenHandler) {
        // The token passed on is the whole match, so it keeps the leading hash sign even though
        // only the name is inside the group.
        return findTokens("#([A-Za-z0-9_-]+)", spannableString, tokenHandler);
    }

    public static SpannableString parseUrls(SpannableString spannableString, TokenHandler tokenHandler) {
        return findTokens("(https?:\\/\\/)([\\da-zA-Z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w\\.-]*)*\\/?", spannableString, tokenHandler);
    }

    private static SpannableString findTokens(String pattern, SpannableString spannableString, TokenHandler tokenHandler) {
        // If any argument is null, the input is returned unchanged and the handler is not called.
        if (null == spannableString || null == tokenHandler || null == pattern) {
            return spannableString;
        }

        // The pattern is compiled again on every call.
        Pattern compiledPattern = Pattern.compile(pattern);

        Matcher matcher = compiledPattern.matcher(spannableString);

        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();

            String hashtag = spannableString.toString().substring(startIndex, endIndex);
            tokenHandler.onToken(spannableString, hashtag, startIndex, endIndex);
        }
        return spannableString;
    }

    public interface TokenHandler {
        void onToken(SpannableString spannableString, String token, int start, int end);
    }
}
