/*
 * Offers two buttons: rate opens the app's store listing, and share sends a text link through the
 * system chooser. The rate button slides in on launch and checks connectivity with NetworkChecker
 * before doing anything. When offline it shows a toast; otherwise it tries the market: scheme and
 * falls back to the web listing if no app handles that. The options menu is emptied, and every
 * menu selection is consumed.
 */
package app.lottery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welsania.vincicasa.R;

public class RateShareFragment extends Fragment {

    View rootView;
    Button rateButton;
    Button shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            // Clearing before calling super removes any items added earlier in menu creation.
            menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read and discarded; returning true marks every selection as handled.
        item.getItemId();

        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rate_share_fragment, container, false);
        setHasOptionsMenu(true);

        rateButton = (Button) rootView.findViewById(R.id.rate_button);
        final Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_at_launch);
        rateButton.startAnimation(animationSlideUp);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rating checks connectivity; sharing goes ahead without a check because it
                // just hands text to another app.
                boolean isOnline = new NetworkChecker().isOnline(RateShareFragment.this.getActivity());
                if(!isOnline){
                    Toast.makeText(RateShareFragment.this.getActivity(),"Non sei connesso ad internet", Toast.LENGTH_LONG).show();
                }else {
                    Uri uri = Uri.parse("market://details?id=com.example.vincicasa");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);


                    // If no app resolves the market: URI, startActivity throws
                    // ActivityNotFoundException and the same listing is opened as a web URL
                    // instead.
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.vincicasa&hl=it")));
                    }

                }
            }
        });

        shareButton = (Button) rootView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_SEND intent with a plain-text extra; the chooser title repeats the
                // same message text.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Scarica VinciCasa https://play.google.com/store/apps/details?id=com.example.vincicasa&hl=it");
                shareIntent.setType("text/plain");
                // Wrapping the intent in createChooser shows the app picker on every share, not a
                // remembered default.
                startActivity(Intent.createChooser(shareIntent, "Scarica VinciCasa https://play.google.com/store/apps/details?id=com.example.vincicasa&hl=it"));
            }
        });

        return rootView;
    }

}
