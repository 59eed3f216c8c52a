/*
 * Binds CategoryItem entries to rows that show either a section heading or three coloured values:
 * category, winners and amount. A non-null title picks the heading form. Every text in both forms
 * uses the typeface at the path FontPaths returns.
 */
package app.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsania.vincicasa.R;

/**
 * One layout serves both title rows and category/winners/amount rows; visibility picks which
 * parts show.
 */
public class CategoryAdapter extends ArrayAdapter {

    public CategoryAdapter(Context _context) {
        // ArrayAdapter writes each item's toString() into the view with this id. getView then
        // overwrites that view or hides it.
        super(_context, R.layout.row, R.id.title);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView may be a recycled row of either kind. That is why both branches below set
        // the visibility of all four text views instead of relying on the layout defaults. Without
        // this, a heading row reused as a category row would keep its category views hidden.
        View v = super.getView(position, convertView, parent);
        CategoryItem item = (CategoryItem) getItem(position);


        String pathFont = FontPaths.getFontPath();

        // The typeface is rebuilt from the asset path on every call, once for each row bound.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), pathFont);

        // A non-null title marks a section row: only the title text shows.
        if (item.title != null) {
            TextView header = (TextView) v.findViewById(R.id.head);
            header.setText(item.title);
            header.setVisibility(View.VISIBLE);

            TextView titleText = (TextView) v.findViewById(R.id.title);
            titleText.setVisibility(View.GONE);


            TextView valueText = (TextView) v.findViewById(R.id.value);
            valueText.setVisibility(View.GONE);

            TextView groupText = (TextView) v.findViewById(R.id.tvGroup);
            groupText.setVisibility(View.GONE);


            header.setTypeface(typeFace);
            valueText.setTypeface(typeFace);
            groupText.setTypeface(typeFace);


        } else {
            TextView header = (TextView) v.findViewById(R.id.head);
            header.setVisibility(View.GONE);

            TextView titleText = (TextView) v.findViewById(R.id.title);
            // On non-heading rows category must be non-null, because it is compared with equals
            // below.
            titleText.setText(item.category);
            titleText.setVisibility(View.VISIBLE);

            TextView valueText = (TextView) v.findViewById(R.id.value);
            valueText.setText(item.winners);
            valueText.setVisibility(View.VISIBLE);


            TextView groupText = (TextView) v.findViewById(R.id.tvGroup);
            groupText.setText(item.amount);
            groupText.setVisibility(View.VISIBLE);


            titleText.setTypeface(typeFace);
            valueText.setTypeface(typeFace);
            groupText.setTypeface(typeFace);

            String colore = "#57AEC4";
            // Only the exact category "Categoria" gets the second colour; every other row uses the
            // first.
            if (item.category.equals("Categoria")) colore = "#C42653";

            // The same colour goes to all three views on every call, so a recycled row never keeps
            // the colour of the item it showed before.
            titleText.setTextColor(Color.parseColor(colore));
            valueText.setTextColor(Color.parseColor(colore));
            groupText.setTextColor(Color.parseColor(colore));

        }



        return v;
    }
}
