/*
 * Binds MeaningItem entries to rows that show the item's title, with its meaning split into two
 * text views. All three views use the typeface at the path FontPaths returns.
 */
package app.lottery;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsania.vincicasa.R;

/**
 *
 * Adapter per il significato dei numeri
 *
 */
public class MeaningAdapter extends ArrayAdapter {


    public MeaningAdapter(Context context) {
        // ArrayAdapter first writes each item's toString() into tvNumber. getView then overwrites
        // it with the title.
        super(context, R.layout.row_meaning, R.id.tvNumber);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String pathFont = FontPaths.getFontPath();
        // The typeface is rebuilt from the assets for every row bound.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), pathFont);


        View view = super.getView(position, convertView, parent);
        MeaningItem item = (MeaningItem) getItem(position);

        // dissocia description in due parti
        String description = item.meaning;
        description = description.trim();
        // As a Java literal this is backslash, backslash, n. As a regex it therefore matches a
        // literal backslash followed by n in the text, not a newline character.
        String descrToken =  "\\\\n";


        final String[] split = description.split(descrToken);

        String part1 = split[0];
        // Each meaning must hold at least one separator for split[1] to exist. Any pieces after
        // the second are not displayed.
        String part2 = split[1];



        Log.d("SignificatoDeiNumeri", part1);

        Log.d("SignificatoDeiNumeri", part2);
        TextView description1 = (TextView) view.findViewById(R.id.descrTwo);
        description1.setText(part1);


        TextView description2 = (TextView) view.findViewById(R.id.descrThree);
        description2.setText(part2);




        TextView meaning = (TextView) view.findViewById(R.id.tvNumber);
        meaning.setText(item.title);





//      imposta il font delle text view
        description1.setTypeface(typeFace);
        description2.setTypeface(typeFace);
        meaning.setTypeface(typeFace);

        return view;



    }
}
