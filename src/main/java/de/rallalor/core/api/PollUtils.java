/*
 * Builds a VoteRequest for a poll choice, signed with HMAC-SHA256 keyed by the poll secret.
 */
package de.rallalor.core.api;

import de.rallalor.core.api.models.network.votes.Vote;
import de.rallalor.core.api.models.network.votes.VoteRequest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("WeakerAccess") public class PollUtils {
  public static VoteRequest createVoteRequest(String uuid, int choiceID, String pollSecret) {
    // The signed text also ends with the secret: choice 4, uuid abc and secret s give
    // vote[choice_id]=4&vote[uuid]=abcs.
    String hmacText = "vote[choice_id]=" + choiceID + "&vote[uuid]=" + uuid + pollSecret;

    Mac sha256_HMAC;
    try {
      sha256_HMAC = Mac.getInstance("HmacSHA256");

      // getBytes() uses the platform default charset, so the key and text bytes depend on it.
      SecretKeySpec secret_key = new SecretKeySpec(pollSecret.getBytes(), "HmacSHA256");
      sha256_HMAC.init(secret_key);

      Vote vote = new Vote();
      vote.choice_id = choiceID;
      vote.uuid = uuid;

      VoteRequest voteRequest = new VoteRequest();
      voteRequest.vote = vote;
      voteRequest.hmac = sha256_HMAC.doFinal(hmacText.getBytes());

      return voteRequest;
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      e.printStackTrace();
    }

    // Reached only when the algorithm is missing or the key is rejected; callers then get an
    // unchecked exception with no message.
    throw new RuntimeException();
  }
}
