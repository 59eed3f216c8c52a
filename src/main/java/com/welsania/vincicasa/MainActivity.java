/*
 * Hosts the main screen, where a NavigationDrawerFragment from the layout is set up with the
 * DrawerLayout and reports each chosen row through onDrawerItemSelected. That method builds the
 * matching fragment, updates sectionTitle, and hands the fragment with R.id.container to the
 * support fragment manager. restoreActionBar reads sectionTitle back whenever the options menu is
 * built while the drawer is closed. Drawer positions count from zero while setSectionTitle counts
 * from one, so both switches and the drawer's row list must change together.
 */
package com.welsania.vincicasa;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.lottery.HistoryFragment;
import app.lottery.LuckyNumbersFragment;
import app.lottery.RateShareFragment;
import app.lottery.ResultsFragment;
import app.lottery.ScannerFragment;
import app.lottery.SearchFragment;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */	
    private NavigationDrawerFragment drawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence sectionTitle;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // The lookup must come after setContentView, because the fragment is found by its id in
        // the layout just inflated.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        sectionTitle = getTitle();
        // setUp needs the fragment's container id and the DrawerLayout, and isDrawerOpen reports
        // false until this call has run.
        drawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open, control falls to the superclass, so content_main is not
        // inflated and restoreActionBar is skipped.
        if (!drawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen if the drawer is not showing. Otherwise, let the drawer decide what to show in the action bar.
        	getMenuInflater().inflate(R.menu.content_main, menu);
            
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed without doing anything, which only stops further
            // handling of the press.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Diverse chiamate provenienti dovute alla implementazione dell'interfaccia NavigationDrawerFragment
     */
	@Override
	public void onDrawerItemSelected(int position) {
		
		// A position outside 0 to 6 matches no case, and fragment is still null when it reaches
		// the fragment manager.
		Fragment fragment = null;
		
        switch(position) {
        	case 0:
        		// Ultima Estrazione
        		fragment = new com.welsania.vincicasa.ResultsFragment();
        		break;
	        case 1:
	        	fragment = new ScannerFragment();
	            break;
	        case 2:
	            // Archivio Estrazioni
	            fragment = new ResultsFragment();
	            break;
	        case 3:
	        	// La smorfia
	        	fragment = new SearchFragment();
	        	break;
	        case 4:
	        	// Significato dei numeri
	        	fragment = new HistoryFragment();
	        	break;
	        case 5:
	        	// Numeri Fortunati
	        	fragment = new LuckyNumbersFragment();
	            break;
	        case 6:
	            // Vota su Google Play
	            fragment = new RateShareFragment();
	            break;
        }
		
        // One is added because setSectionTitle numbers sections from 1. Position 0 becomes case 1
        // and title_section1, and position 6 becomes case 7 and "Vota su Google Play".
        setSectionTitle(position+1);
        
        getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.container, fragment)
		.commit();		
		
	}

	
	/**
	 * Imposta il titolo opportunamente in base alla posizione nel NavigationDrawerBar
	 * 	Proveniente da NavigationDrawerFragment
	 * @param position
	 */
    public void setSectionTitle(int position) {
        // A value outside 1 to 7 leaves sectionTitle unchanged. Cases 1 to 4 read string
        // resources, while cases 5 to 7 use fixed text that matches the drawer labels.
        switch (position) {
            case 1:
                sectionTitle = getString(R.string.title_section1);
                break;
            case 2:
                sectionTitle = getString(R.string.title_section2);
                break;
            case 3:
                sectionTitle = getString(R.string.title_section3);
                break;
            case 4:
                sectionTitle = getString(R.string.title_section4);
                break;
            case 5:
                sectionTitle = "Significato dei numeri";
                break;
            case 6:
                sectionTitle = "Numeri Fortunati";
                break;                
            case 7:
                // RATE ON GOOGLE PLAY            
                sectionTitle = "Vota su Google Play";
                break;                
        }
    }

    
    /**
     * Metodo che restora il titolo della actionBar
     */
    public void restoreActionBar() {
        // Passes sectionTitle, the last value set by setSectionTitle, to the action bar each time
        // the menu is built with the drawer closed.
        ActionBar actionBar = getSupportActionBar();
        // standard navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(sectionTitle);
    }	
	

    
}
