/*
 * Shows the list of draws. onCreateView sets up the list with a RowDetailsAdapter and, when a
 * network is available, starts a DrawsFetchTask for the default archive. The options menu item
 * opens DatePickerFragment. Its OK button checks the chosen month and year, then starts a monthly
 * DrawsFetchTask on the ResultsFragment found in R.id.container, which refills that fragment's
 * adapter. Tapping a row starts DettaglioEstrazioneActivity with the draw's year and contest
 * number as the ANNO and CONCORSO extras. The adapter is shared state: each fetch task clears it
 * and then adds to it.
 */
package app.lottery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welsania.vincicasa.DettaglioEstrazioneActivity;
import com.welsania.vincicasa.R;

import java.util.Calendar;

// fragment delle estrazioni
public class ResultsFragment extends Fragment {

    public ListView listView;
    ArrayAdapter adapter;

    /**
     * Returns true for every item, marking each selection as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.seleziona_data) {
            Log.d("onOptionsItemSelected", "seleziona_data");
            FragmentManager fm = getActivity().getSupportFragmentManager();

            // The picker's OK button looks the shown fragment up itself, so a picker that the
            // system recreates after a rotation works too.
            DatePickerFragment datepickerFragment = new DatePickerFragment();

            datepickerFragment.show(fm, "datePicker");
        }
        return true;
    }

    /**
     * A public static nested class, so the system can recreate it through its no-argument
     * constructor. It keeps no reference to the enclosing ResultsFragment.
     */
    public static class DatePickerFragment extends DialogFragment  {

        NumberPicker mese, anno;
        Context context;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The application context is used only to get the inflater. The builder is given the
            // activity.
            context = getActivity().getApplicationContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View datePickerView = inflater.inflate(R.layout.date_picker_layout, null);
            builder.setView(datePickerView);

            Calendar c = Calendar.getInstance();
            final int currentYear = c.get(Calendar.YEAR);
            final int currentMonth = c.get(Calendar.MONTH);
            Log.d("onCreateDialog month ------->", String.valueOf(currentMonth));

            anno = (NumberPicker) datePickerView.findViewById(R.id.anno);
            // The year picker ranges from 2009 to the current year.
            anno.setMaxValue(currentYear);
            anno.setMinValue(2009);

            mese = (NumberPicker) datePickerView.findViewById(R.id.mese);
            mese.setMaxValue(12); //specify the max value for the numbers
            mese.setMinValue(1); //specify the min value for the numbers

            anno.setValue(currentYear);
            // Calendar.MONTH is zero-based (March is 2), so one is added to match the picker's 1
            // to 12 range.
            mese.setValue(currentMonth+1);
            //setting current month data

            Button okButton = (Button)datePickerView.findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     // The current date is read again at click time, not taken from the values
                     // computed in onCreateDialog.
                     Calendar c = Calendar.getInstance();
                     int year = c.get(Calendar.YEAR);
                     int month = c.get(Calendar.MONTH);

                     Log.d("onOptionsItemSelected year", String.valueOf(year));
                     Log.d("onOptionsItemSelected month", String.valueOf(month));
                     Log.d("onOptionsItemSelected mese.getValue()", String.valueOf(mese.getValue()));

                     // Rejects only a month after the current one in the current year. In March
                     // (month 2), picking 4 for this year gives 4 > 3 and shows the toast. Any
                     // month of an earlier year passes.
                     if ( (year == anno.getValue()) && ( mese.getValue() > month+1)  ) {
                         Toast.makeText(getActivity(), "Data non corretta", Toast.LENGTH_LONG).show();
                         Log.d("onOptionsItemSelected year", String.valueOf(year));
                         Log.d("onOptionsItemSelected month", String.valueOf(month));
                         return;
                     }

                     String yearString = String.valueOf(anno.getValue());
                     String monthString = String.valueOf(mese.getValue());
                     // download dei dati, for the archive that the screen shows now
                     ResultsFragment fragment = (ResultsFragment) getFragmentManager().findFragmentById(R.id.container);
                     DrawsFetchTask fetchTask = new DrawsFetchTask(fragment.adapter, fragment, monthString, yearString);
                     fetchTask.execute();

                     DatePickerFragment.this.dismiss();
                 }
             }
            );

            Button cancelButton = (Button)datePickerView.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View dialog) {
                    DatePickerFragment.this.dismiss();
                }
            });

            return builder.create();
        }
    }

    // listener per il click sulle estrazioni
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // getItem(position) is cast to DetailItem, which matches what DrawsFetchTask adds to
            // this adapter.
            Log.d("Clicked", "Position Clicked [" + position + "] with item id [" + ((DetailItem) adapter.getItem(position)).title + "]");

            String selectedDrawYear = ((DetailItem) adapter.getItem(position)).year;
            String selectedDrawContestNumber = ((DetailItem) adapter.getItem(position)).contestNumber;

            Intent intent = new Intent(getActivity(), DettaglioEstrazioneActivity.class);
            intent.putExtra("ANNO", selectedDrawYear);
            intent.putExtra("CONCORSO", selectedDrawContestNumber);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu before inflating, so only the menu_results
        // entries remain.
        menu.clear();
        inflater.inflate(R.menu.menu_results, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_results, container, false);

        setHasOptionsMenu(true);
        listView = (ListView) rootView.findViewById(R.id.listViewDrawsId);
        adapter = new RowDetailsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        NetworkChecker networkChecker = new NetworkChecker();

        // When offline nothing is fetched, and the list stays empty until the user picks a month.
        if ( !networkChecker.isOnline(getActivity())  ) {
             Toast.makeText(getActivity(), "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        } else {
            // download dei dati
            DrawsFetchTask fetchTask = new DrawsFetchTask(adapter, ResultsFragment.this, null, null);
            fetchTask.execute();
        }

        return rootView;
    }

}
