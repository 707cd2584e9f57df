package de.rensavo.bvbandroid.bvb.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.ArrayAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.util.List;
import java.util.Locale;

/**
 * Lists locales and checks the app's language (the chosen one, else the device's). A tap on any other row reports
 * that row's position through the callback.
 */
public class LanguageCheckboxesListViewAdapter extends ArrayAdapter<Locale> {

    // region Inner Classes

    private static class ViewHolder {
        private View rootView;
        private ImageView checkIcon;
        private TextView nameText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            checkIcon = rootView.findViewById(R.id.language_check);
            nameText = rootView.findViewById(R.id.language_name);
        }
    }

    // endregion

    // region Properties

    private Context context;
    /**
     * -1 means no row is checked yet. It is only set during binding, when a row's locale equals
     * the app's language, and is never cleared back to -1.
     */
    private int selectedPosition = -1;
    private CheckboxCallback checkboxCallback;
    private Locale appLanguage;


    // endregion

    // region Constructors

    public LanguageCheckboxesListViewAdapter(Context context, List<Locale> items, CheckboxCallback callback) {
        super(context, items);
        this.context = context;
        checkboxCallback = callback;
        appLanguage = new UserPreferences(context).getApplicationLanguage();
    }

    // endregion

    // region ArrayAdapter

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A layout is inflated only when no recycled view is passed in. Its holder rides on the
        // view's tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_settings_language_checkbox_item_view, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Store the view's position on the check icon.
        holder.checkIcon.setTag(position);

        // Bind the name.
        final Locale currentItem = getItem(position);
        // Each language is named in its own locale, so a row reads the same whatever the current
        // default is.
        holder.nameText.setText(currentItem.getDisplayLanguage(currentItem));


        if (currentItem.equals(appLanguage)) {
            selectedPosition = position;
        }

        // Other rows must clear the icon, because a recycled view may still carry it from the
        // position it showed before.
        if(position == selectedPosition) {
            holder.checkIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_yellow_36dp));
        } else {
            holder.checkIcon.setBackgroundResource(0);
        }

        convertView.setOnClickListener(v -> {
            // A tap on the language already in use does nothing.
            if(!currentItem.equals(appLanguage)) {
                checkboxCallback.onLanguageSelected(position);
            }
        });

        return convertView;
    }

    @Override
    protected View createView(int position, View recycledView) {
        return null;
    }

    @Override
    protected void releaseView(View view) {

    }

    @Override
    protected void bindView(View view, Locale object) {

    }

    // endregion

    // region Interfaces

    public interface CheckboxCallback {

        void onLanguageSelected(int position);

    }

    // endregion
}
