/*
 * Writes match center selections into the private "matchCenter" preferences file: a tournament id
 * and a JSON list of tournaments. setCurrentTournaments converts the list to JSON and passes it to
 * setCurrentTournamentsJson, so both entry points store under the same key. Each write replaces
 * the previous value.
 */
package de.rallalor.core.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.rallalor.core.api.deserializer.TypeTokenComponent;
import de.rallalor.core.api.models.network.SeasonTournament;

import java.util.List;

public class MatchCenterPreferences
{
    private SharedPreferences preferences;

    public MatchCenterPreferences(Context context)
    {
        preferences = context.getSharedPreferences("matchCenter", Context.MODE_PRIVATE);
    }

    public void setCurrentTournamentId(int idTournament)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("currentTournamentId", idTournament);
        editor.apply();
    }

    public void setCurrentTournamentsJson(String jsonActiveTournaments)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentTournamentsJson", jsonActiveTournaments);
        editor.apply();
    }

    public void setCurrentTournaments(List<SeasonTournament> tournaments)
    {
        Gson gson = new Gson();
        // The explicit generic type from TypeTokenComponent tells Gson the element type of the
        // list, which the erased List class alone would not carry.
        String currentTournamentsJson = gson.toJson(tournaments, new TypeTokenComponent<List<SeasonTournament>>().getType());
        setCurrentTournamentsJson(currentTournamentsJson);
    }
}
