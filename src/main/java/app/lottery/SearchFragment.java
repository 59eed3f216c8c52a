/*
 * Lets the user search a word list and open the detail screen for a chosen word. onCreateView sets
 * up the SearchView, applies the custom font to the title and to the search field's inner text
 * box, and attaches a PairAdapter to the list. It then starts a WordsFetchTask for "ab" so that
 * results appear before any typing. Each query change of two or more characters starts a new fetch
 * task with the same adapter, and an empty query clears that adapter. A tapped row's id, name and
 * number are sent as extras to LaSmorfiaDettaglioActivity.
 */
package app.lottery;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsania.vincicasa.LaSmorfiaDettaglioActivity;
import com.welsania.vincicasa.R;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    View rootView;
    TextView titleView;
    ListView listView;
    ArrayAdapter resultAdapter;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onClose() {
        Log.d("LaSmorfia_Fragment","OnClose");
        // Returning false lets the SearchView carry out its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // length()>1 already implies non-empty. A single character neither fetches nor clears, so
        // "c" keeps the old results and "ca" starts a fetch.
        if(!newText.isEmpty()&&newText.length()>1){
            Log.d("LaSmorfia_Fragment onQueryTextChange ", newText);
            // A new task is started on each qualifying keystroke, so several may run at once, all
            // holding the same adapter.
            new WordsFetchTask(resultAdapter,this,newText).execute();
        }
        if(newText.isEmpty()){
            resultAdapter.clear();
        } //reset elements when the query string is empty

        // Returning false leaves the SearchView's own handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query){
        Log.d("LaSmorfia_Fragment onQueryTextSubmit ", query);
        // Submitting only logs; results come only from text changes.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_view_fragment_pairs, container, false);
        searchView = (SearchView) rootView.findViewById(R.id.search_view);
        titleView = (TextView) rootView.findViewById(R.id.titleTextView);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.getFontPath());
        titleView.setTypeface(typeface);
        // getIdentifier looks up the platform's inner search text id by name and returns 0 if no
        // such id exists, in which case the EditText lookup finds nothing.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchText = (EditText) searchView.findViewById(id);
        searchText.setTypeface(typeface);

        // Keeps the search field expanded instead of collapsed into an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        listView = (ListView) rootView.findViewById(R.id.pairs_list);
        // The adapter must exist before any query event reaches onQueryTextChange, because that
        // method uses it without a null check.
        resultAdapter = new PairAdapter(getActivity());
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(itemClickListener);

        searchView.setQueryHint("Scrivi qui la parola ...");

        //fetch the first elements
        new WordsFetchTask(resultAdapter,this,"ab").execute();
        setHasOptionsMenu(true);



        return rootView;
    }



    /**
     * Every item is cast to SmorfiaWord, so the adapter must hold only SmorfiaWord objects. The
     * three fields are sent under the keys ID_PAROLA, NOME_PAROLA and NUMERO_PAROLA.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("Clicked", "Position Clicked [" + position + "] with item id [" + ((SmorfiaWord) resultAdapter.getItem(position)).wordId + "]");
            String wordId = ((SmorfiaWord) resultAdapter.getItem(position)).wordId;
            String wordName = ((SmorfiaWord) resultAdapter.getItem(position)).wordName;
            String wordNumber = ((SmorfiaWord) resultAdapter.getItem(position)).wordNumber;

            Intent detailIntent = new Intent(SearchFragment.this.getActivity(), LaSmorfiaDettaglioActivity.class);
            detailIntent.putExtra("ID_PAROLA", wordId);
            detailIntent.putExtra("NOME_PAROLA", wordName);
            detailIntent.putExtra("NUMERO_PAROLA", wordNumber);
            //start activity with the selected word
            startActivity(detailIntent);

        }
    };
}
