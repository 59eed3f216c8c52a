/*
 * Fragment that shows a list through a MeaningAdapter. When the network check passes, it starts a
 * MeaningsFetchTask with that adapter and this fragment; offline it only shows a toast and the
 * list stays empty. It joins the options menu but clears the items already in it.
 */
package app.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welsania.vincicasa.R;

/**
 *
 * Elenco dei significati dei numeri
 *
 */
public class HistoryFragment extends Fragment {


    View rootView;
    public ListView listView;
    ArrayAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items the menu already holds before the superclass adds to it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();



        // Returning true reports any selected item as handled here.
        return true;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_smorfia, container, false);
        setHasOptionsMenu(true);

        listView = (ListView) rootView.findViewById(R.id.listView);

      //   mio adattatore
        adapter = new MeaningAdapter(getActivity());
        // The adapter is set on the list before the same adapter is handed to the task below.
        listView.setAdapter(adapter);



        NetworkChecker network = new NetworkChecker();
        // The online check is the only gate on the fetch. When it fails, nothing in this fragment
        // retries later.
        if (!network.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        } else {
            new MeaningsFetchTask(adapter,HistoryFragment.this).execute();
        }

        return rootView;
    }




}
