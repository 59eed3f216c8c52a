/*
 * Runs the navigation drawer: it builds a seven-row list, tracks the chosen row in
 * currentPosition, and forwards each choice to the host activity through
 * NavigationDrawerCallbacks. The host must implement that interface. It is stored in onAttach and
 * cleared by onDetach, and it must call setUp with a container id and its DrawerLayout before
 * isDrawerOpen can return true. onSaveInstanceState saves currentPosition and onCreate reads it
 * back, while a shared-preference flag set the first time the toggle's onDrawerOpened override
 * runs decides whether setUp calls openDrawer on the container. Every selection goes through
 * selectItem, and each of its steps is skipped while its target is still null.
 */
package com.welsania.vincicasa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

/**
 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
 */
	public class NavigationDrawerFragment extends Fragment {
	
	    /**
	     * Remember the position of the selected item.
	     */
	    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	
	    /**
	     * Per the navigation drawer design guidelines, updated the first time a user manually opens the drawer, indicating the user knows the drawer exists.
	     * Informazione preferences quale viene mantenuta tramite SharedPreferences.
	     */
	    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	
	    /**
	     * A pointer to the current callbacks instance (the Activity).
	     */
	    private NavigationDrawerCallbacks callbacks;
	
	    /**
	     * Helper component that ties the action bar to the navigation drawer.
	     */
	    private ActionBarDrawerToggle drawerToggle;
	    
	    /**
	     * drawerLayout stays null until setUp. isDrawerOpen, selectItem and onCreateOptionsMenu
	     * all check for null, because selectItem can run before the host calls setUp.
	     */
	    private DrawerLayout drawerLayout;
	    
	    private ListView drawerListView;
	    /**
	     * This is the view found by the id passed to setUp, and it is the argument of every
	     * isDrawerOpen, openDrawer and closeDrawer call on drawerLayout.
	     */
	    private View fragmentContainerView;
	
	    /**
	     * Defaults to 0, the first row, "Ultima Estrazione", when there is no saved state.
	     */
	    private int currentPosition = 0;
	    
	    private boolean userLearnedDrawer;
	    /**
	     * Becomes true only when onCreate finds a saved bundle, and then stops setUp from making its
	     * openDrawer call after a recreation.
	     */
	    private boolean fromSavedInstanceState;
	    
	    /**
	     * The learned flag defaults to false, so a fresh install counts as not learned. With saved
	     * state, currentPosition is restored, and getInt gives 0 if the key is missing. selectItem
	     * then runs at once, so a host already attached gets the position during this call; for
	     * example, a saved 2 is sent as 2 again.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	
	        // Read in the flag indicating whether or not the user has demonstrated awareness of the drawer. See PREF_USER_LEARNED_DRAWER for details.
	        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
	        userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
	
	        if (savedInstanceState != null) {
	            currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
	            fromSavedInstanceState = true;
	        }
	        
			/* 
			 *  Select either the default item (0) or the last selected item.
			 */
	        selectItem(currentPosition);
	    }
	    
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Indicate that this fragment would like to influence the set of actions in the action bar.
	        setHasOptionsMenu(true);
	    }
	
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // The root of fragment_navigation_drawer must be a ListView, or this cast throws
	        // ClassCastException.
	        drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	        
	        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                selectItem(position);
	            }
	        });
	        
	        
	        // Row order must match the positions MainActivity switches on; for example, row 3, "La
	        // smorfia", maps to case 3 there. Only the second label comes from a resource,
	        // title_section2.
	        String ultimaEstrazione = "Ultima Estrazione";
	        String secondaSezione = getString(R.string.title_section2);
	        String archivioEstrazioni = "Archivio Estrazioni";
	        String laSmorfia = "La smorfia";
	        String significatoNumeri = "Significato dei numeri";
	        String numeriFortunati = "Numeri Fortunati";
	        
            String strings[] = {
                    ultimaEstrazione, secondaSezione, archivioEstrazioni, laSmorfia, significatoNumeri, numeriFortunati, "Vota su Google Play"
            };	        
	        
                
	        // The adapter takes the action bar's themed context, which requires the host to be an
	        // AppCompatActivity with an action bar.
	        drawerListView.setAdapter(new ArrayAdapter<String>(
	        		getActionBarHelper().getThemedContext(),
	                android.R.layout.simple_list_item_activated_1,
	                android.R.id.text1,
	                strings
	                ));
	        
	        // Checks currentPosition again here, because onCreate may have called selectItem while
	        // drawerListView was still null.
	        drawerListView.setItemChecked(currentPosition, true);
	        return drawerListView;
	    }
	    
	    public boolean isDrawerOpen() {
	        // Returns false without consulting any layout until setUp has stored drawerLayout.
	        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
	    }
	    
	    
	    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
	        // fragmentId must name a view that getActivity().findViewById can find, or
	        // fragmentContainerView stays null.
	        fragmentContainerView = getActivity().findViewById(fragmentId);
	        this.drawerLayout = drawerLayout;
	
	        drawerLayout.setDrawerShadow(R.drawable.ardur, Gravity.START);

	        ActionBar actionBar = getActionBarHelper();
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
	        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C42653")));
	
	        // Both overrides return early when isAdded() is false and otherwise call
	        // supportInvalidateOptionsMenu() on getActivity(). The first time onDrawerOpened runs
	        // with the flag unset, it also sets userLearnedDrawer and writes it with apply, which
	        // saves asynchronously. Later creations then skip the openDrawer call in
	        // setUp.
	        drawerToggle = new ActionBarDrawerToggle(
	                getActivity(),
	                this.drawerLayout,
	                R.drawable.ic_drawer,
	                R.string.navigation_drawer_open,
	                R.string.navigation_drawer_close) {
	            @Override
	            public void onDrawerOpened(View drawerView) {
	                super.onDrawerOpened(drawerView);
	                if (!NavigationDrawerFragment.this.isAdded()) {
	                    return;
	                }

	                // The preference is written only once. After that, the in-memory flag is true
	                // and later runs skip the write.
	                if (!userLearnedDrawer) {
	                    // The user manually opened the drawer; store this flag to prevent auto-showing the navigation drawer automatically in the future.
	                    userLearnedDrawer = true;
	                    SharedPreferences sp = PreferenceManager
	                            .getDefaultSharedPreferences(NavigationDrawerFragment.this.getActivity());
	                    
	                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
	                }

	                NavigationDrawerFragment.this.getActivity().supportInvalidateOptionsMenu();
	            }

	            @Override
	            public void onDrawerClosed(View drawerView) {
	                super.onDrawerClosed(drawerView);
	                if (!NavigationDrawerFragment.this.isAdded()) {
	                    return;
	                }
	                NavigationDrawerFragment.this.getActivity().supportInvalidateOptionsMenu();
	            }
	        };

	        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer, per the navigation drawer design guidelines.
	        if (!userLearnedDrawer && !fromSavedInstanceState) {
	            // The openDrawer call happens only when the flag is false and the fragment was not
	            // restored, so a rotation never repeats it.
	            this.drawerLayout.openDrawer(fragmentContainerView);
	        }
	        
	
	        
	    	// Defer syncing the toggle state until the drawer layout has been processed.
	        this.drawerLayout.post(new Runnable() {
	            @Override
	            public void run() {
	                // drawerToggle is assigned before post is called, so it is non-null when this
	                // runnable later runs from the layout's message queue.
	                drawerToggle.syncState();
	            }
	        });

	        // setDrawerListener holds a single listener, so calling setUp again replaces the
	        // earlier toggle.
	        this.drawerLayout.setDrawerListener(drawerToggle);
	    }
	    
	    
	    /**
	     * onAttach():
	     * 		CallBacks interface that all activities using this fragment must implement.
	     */
	    @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        try {
	            // A host that does not implement the interface fails here with a clear message,
	            // rather than later when selectItem calls back.
	            callbacks = (NavigationDrawerCallbacks) activity;
	        } catch (ClassCastException e) {
	            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
	        }
	    }

	    @Override
	    public void onDetach() {
	        super.onDetach();
	        // Once callbacks is cleared, selectItem still updates the list and the drawer but no
	        // longer notifies any host.
	        callbacks = null;
	    }
	
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        // Only currentPosition goes into the bundle. The learned flag is kept in shared
	        // preferences, so it lasts beyond this instance state.
	        super.onSaveInstanceState(outState);
	    	
	        // CurrentPosition è messa in memoria che è quella una tra i vari scelti
	        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
	    	
	    }	    
	
    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Forward the new configuration the drawer toggle component.
	        drawerToggle.onConfigurationChanged(newConfig);
	    }    
	    
	    
	    /**
	     * Per visualizzare la menu possibilità
	     */
	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        // The global menu and showGlobalContextActionBar are used only while the drawer is
	        // open. Otherwise nothing is added here and the host's menu stands.
	        if (drawerLayout != null && isDrawerOpen()) {
	            inflater.inflate(R.menu.global, menu);
	            showGlobalContextActionBar();
	        }
	        super.onCreateOptionsMenu(menu, inflater);
	        
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	        // The toggle sees the item first. Only when onOptionsItemSelected(item) returns false is action_example
	        // checked, and after that the superclass.
	        if (drawerToggle.onOptionsItemSelected(item)) {
	            return true;
	        }
	
	        int id = item.getItemId();
	        if (id == R.id.action_example) {
	            Toast.makeText(getActivity(), "Example action.", Toast.LENGTH_SHORT).show();
	            return true;
	        }
	
	        return super.onOptionsItemSelected(item);
	    }	    
	    
	
	    /************************************************************
	     * PRIVATE CLASSES and METHODS / FUNCTIONS
	     *************************************************************/
	

        /**
	     * Seleziona una voce del drawer e la notifica all'activity
	     */   
	    private void selectItem(int position) {
	        // IMPOSTA IL CHECKED NELLA LISTA
	        currentPosition = position;
	        
	        // currentPosition changes before any null check, so onSaveInstanceState saves the last requested row
	        // even if no views exist yet.
	        if (drawerListView != null) {
	            drawerListView.setItemChecked(position, true);
	        }
	        
	        // CHIUSURA DEL DRAWER
	        if (drawerLayout != null) {
	            drawerLayout.closeDrawer(fragmentContainerView);
	        }
	        
	        // The host is notified last, after the list and drawer are updated. The call is
	        // skipped before onAttach and after onDetach.
	        if (callbacks != null) {
	            callbacks.onDrawerItemSelected(position);
	        }
	    }
	
	    private void showGlobalContextActionBar() {
	        ActionBar actionBar = getActionBarHelper();
	        actionBar.setDisplayShowTitleEnabled(true);
	        // standard navigation mode
	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	        actionBar.setTitle(R.string.app_name);
	    }
	
	    /**
	     * Metodo per la lettura della ActionBar the support version
	     * @return ActionBar
	     */
	    private ActionBar getActionBarHelper() {
	        // The cast throws ClassCastException for a host that is not an AppCompatActivity, and
	        // getSupportActionBar returns null when that activity has no action bar.
	        return ((AppCompatActivity) getActivity()).getSupportActionBar();
	    }
	
	    /**
	     * A pointer to the current interface to be implemented
	     */
	    public static interface NavigationDrawerCallbacks {
	        /**
	         * Called when an item in the navigation drawer is selected.
	         */
	        void onDrawerItemSelected(int position);
	    }

		
		
		
		
}
