/*
 * Captures List<Tournament> as a Type through Gson's TypeToken subclassing.
 */
package de.rallalor.core.network;

import com.google.gson.reflect.TypeToken;

import de.rallalor.core.api.models.network.Tournament;

import java.util.List;

final class TournamentListTypeToken extends TypeToken<List<Tournament>> {
}
