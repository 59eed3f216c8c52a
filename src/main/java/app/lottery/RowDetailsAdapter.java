/*
 * Binds DetailItem entries to rows with a title and five number fields, number1 to number5. The
 * typeface at the path FontPaths returns is applied to all six text views.
 */
package app.lottery;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsania.vincicasa.R;

public class RowDetailsAdapter extends ArrayAdapter {

    public RowDetailsAdapter(Context _context) {
        // ArrayAdapter first puts toString() into tvTtitleHD. getView then overwrites it with the
        // item's title.
        super(_context, R.layout.row_details, R.id.tvTtitleHD);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String pathFont = FontPaths.getFontPath();
        // The typeface is rebuilt from the asset path for every row.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), pathFont);


        // convertView may be a recycled row. Every field is set on each call, so no value from a
        // previous item remains visible.
        View view = super.getView(position, convertView, parent);
        DetailItem item = (DetailItem) getItem(position);
        TextView titleDetail = (TextView) view.findViewById(R.id.tvTtitleHD);
        titleDetail.setText(item.title);


        TextView detailOne = (TextView) view.findViewById(R.id.tvFN);
        detailOne.setText(item.number1);

        TextView detailTwo = (TextView) view.findViewById(R.id.tvSN);
        detailTwo.setText(item.number2);

        TextView detailThree = (TextView) view.findViewById(R.id.tvTN);
        detailThree.setText(item.number3);

        TextView detailFour = (TextView) view.findViewById(R.id.tvForthN);
        detailFour.setText(item.number4);

        TextView detailFive = (TextView) view.findViewById(R.id.tvFifthN);
        detailFive.setText(item.number5);



        titleDetail.setTypeface(typeFace);
        detailOne.setTypeface(typeFace);
        detailTwo.setTypeface(typeFace);
        detailThree.setTypeface(typeFace);
        detailFour.setTypeface(typeFace);
        detailFive.setTypeface(typeFace);
        return view;
    }
}
