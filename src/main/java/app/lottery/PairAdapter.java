/*
 * Binds SmorfiaWord entries to rows that show a word name and its number. Both views use the
 * typeface at the path FontPaths returns.
 */
package app.lottery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsania.vincicasa.R;

public class PairAdapter extends ArrayAdapter {


    public PairAdapter(Context _context) {
        // tv_articlename is the view ArrayAdapter fills with toString(). getView replaces that
        // text with wordName.
        super(_context, R.layout.row_pair_article, R.id.tv_articlename);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String pathFont = FontPaths.getFontPath();
        // The typeface is recreated from the assets for every row bound.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), pathFont);

        View v = super.getView(position, convertView, parent);
        SmorfiaWord item = (SmorfiaWord) getItem(position);
        TextView name = (TextView) v.findViewById(R.id.tv_articlename);
        name.setText(item.wordName);

        TextView number = (TextView) v.findViewById(R.id.tvNumber);
        number.setText(item.wordNumber);


        name.setTypeface(typeFace);
        number.setTypeface(typeFace);
        return v;


    }
}
