/*
 * Binds WordDetail entries to rows that show the upper-cased name, a description and a number. All
 * three views use the typeface at the path FontPaths returns.
 */
package app.lottery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsania.vincicasa.R;

public class TitledRowAdapter extends ArrayAdapter {



    public TitledRowAdapter(Context _context) {
        // tvTtitle is the view ArrayAdapter fills with toString(), before getView overwrites it
        // with the name.
        super(_context, R.layout.titled_row, R.id.tvTtitle);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        String pathFont = FontPaths.getFontPath();

        // The typeface is recreated from the assets on every call, once for each row bound.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), pathFont);

        View v = super.getView(position, convertView, parent);
        WordDetail item = (WordDetail) getItem(position);
        TextView name = (TextView) v.findViewById(R.id.tvTtitle);
        // name must be non-null here. toUpperCase uses the device's default locale.
        name.setText(item.name.toUpperCase());

        TextView description = (TextView) v.findViewById(R.id.tvDescription);
        description.setText(item.description);


        TextView number = (TextView) v.findViewById(R.id.tvNum);
        number.setText(item.number);

        name.setTypeface(typeFace);
        number.setTypeface(typeFace);
        description.setTypeface(typeFace);
        return v;

    }

}
