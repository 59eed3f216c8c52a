/*
 * Screen that checks a ticket. A button clears the last result and, when online, opens a QR
 * scanner; the scanned text decides the next step. The two serial-bearing prefixes open a
 * CodeInputDialog prefilled with the extracted serial. The third prefix is parsed into a
 * TicketQrCode and sent straight to a VerifyTask. The options menu opens the same dialog with an
 * empty code. VerifyTask writes into the text views and layouts held here, so onCreateView must
 * bind them before any result arrives.
 */
package app.lottery;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welsania.vincicasa.CustomScannerActivity;
import com.welsania.vincicasa.R;

/**
 * Verifica la vincita di una puntata
 *
 */
public class ScannerFragment extends Fragment {



    /**
     * These views are bound in onCreateView and left package-visible, because VerifyTask sets
     * their text and visibility directly.
     */
    View rootView;
    Button refreshButton;
    TextView resultText;
    TextView shopText;
    TextView drawText;
    TextView firstNumber;
    TextView secondNumber;
    TextView thirdNumber;
    TextView fourthNumber;
    TextView fifthNumber;
    TextView prizeText;
    TextView footerText;
    LinearLayout winningLayout;
    LinearLayout detailsLayout;

    /**
     * Log tag taken from the runtime class name.
     */
    public String tag = this.getClass().getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu before inflating this screen's own menu.
        menu.clear();
        inflater.inflate(R.menu.menu_verifica, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_aggiorna_verifica) {
            Log.d("onOptionsItemSelected", "aggiorna");
            NetworkChecker network = new NetworkChecker();
            if (!network.isOnline(getActivity())) {
                Toast.makeText(getActivity(), "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
            } else {
                CodeInputDialog dialog = new CodeInputDialog();
                // The dialog is given this fragment as its listener. Its code starts empty here,
                // unlike the prefilled serial after a scan.
                dialog.listener = this;
                dialog.code = "";
                // Shown with the activity's framework FragmentManager, not this support fragment's
                // manager.
                dialog.show(getActivity().getFragmentManager(), "");
            }

        }

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_verifica, container, false);
        refreshButton = (Button) rootView.findViewById(R.id.refreshButton);
        resultText = (TextView) rootView.findViewById(R.id.resultText);
        shopText = (TextView) rootView.findViewById(R.id.shopText);
        drawText = (TextView) rootView.findViewById(R.id.drawText);
        firstNumber = (TextView) rootView.findViewById(R.id.tvFN);
        secondNumber = (TextView) rootView.findViewById(R.id.tvSN);
        thirdNumber = (TextView) rootView.findViewById(R.id.tvTN);
        fourthNumber = (TextView) rootView.findViewById(R.id.tvForthN);
        fifthNumber = (TextView) rootView.findViewById(R.id.tvFifthN);
        prizeText = (TextView) rootView.findViewById(R.id.prizeText);
        winningLayout = (LinearLayout) rootView.findViewById(R.id.winningLayout);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.detailsLayout);

        // Both result panels start hidden. VerifyTask later shows or hides winningLayout depending
        // on the outcome.
        winningLayout.setVisibility(View.INVISIBLE);
        detailsLayout.setVisibility(View.INVISIBLE);
        footerText = (TextView) rootView.findViewById(R.id.footerText);
        String pathFont = FontPaths.getFontPath();
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), pathFont);

        firstNumber.setTypeface(typeFace);
        secondNumber.setTypeface(typeFace);
        thirdNumber.setTypeface(typeFace);
        fourthNumber.setTypeface(typeFace);
        fifthNumber.setTypeface(typeFace);
        resultText.setTypeface(typeFace);
        shopText.setTypeface(typeFace);
        drawText.setTypeface(typeFace);
        prizeText.setTypeface(typeFace);
        footerText.setTypeface(typeFace);



        refreshButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous outcome is cleared before scanning, so a cancelled or
                        // rejected scan leaves nothing from an earlier check on screen.
                        winningLayout.setVisibility(View.INVISIBLE);
                        detailsLayout.setVisibility(View.INVISIBLE);
                        resultText.setText("");
                        shopText.setText("");
                        drawText.setText("");
                        prizeText.setText("");
                        NetworkChecker network = new NetworkChecker();
                        // Without a connection the scanner is never opened, because the check that
                        // follows a scan downloads its result.
                        if (!network.isOnline(getActivity())) {
                            Toast.makeText(getActivity(), "Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", Toast.LENGTH_LONG).show();
                        } else {
                            startScanner();
                        }

                    }
                }
        );

        setHasOptionsMenu(true);
        return rootView;
    }



    public void startScanner() {
        // Uses the support-fragment integrator so the result is routed back to this fragment's
        // onActivityResult. CustomScannerActivity is the capture screen, and the scan has a
        // timeout of 12000 milliseconds.
        IntentIntegrator.forSupportFragment(this).setCaptureActivity(CustomScannerActivity.class).setTimeout(12000L).initiateScan();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for results that are not scans, and those are ignored. A
        // scan with null contents is reported as failed.
        IntentResult r = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (r != null) {
            final String activityResult = r.getContents();
            if (activityResult != null) {


                // The same three prefixes the parser tests. Any other text is rejected with a
                // toast and nothing is verified.
                if (activityResult.startsWith("http://www.qr-vincicasa.it?SN=") || activityResult.startsWith("http://www.qr-se.it?G=55") || activityResult.startsWith("http://www.qr-se.it?G=19") ) {

                    // For the third prefix this yields an empty string. That branch reads its
                    // ticket through parseTicket instead.
                    String code = QrCodeParser.extractSerial(activityResult);

                    // The three checks are separate ifs, but their prefixes exclude one another,
                    // so only one branch runs for a given scan.
                    if (QrCodeParser.isOldType(activityResult)) {
                        Log.d(tag, "isOldTypeVinciCasa");
                        CodeInputDialog dialog = new CodeInputDialog();
                        dialog.listener = this;
                        dialog.code = code;
                        dialog.show(getActivity().getFragmentManager(), "");
                    }
                    if (QrCodeParser.isNewType(activityResult)) {
                        Log.d(tag, "isNewTypeVinciCasa");
                        CodeInputDialog dialog = new CodeInputDialog();
                        dialog.listener = this;
                        dialog.code = code;
                        dialog.show(getActivity().getFragmentManager(), "");
                    }

                    if (QrCodeParser.isNewTypeRev1(activityResult)) {
                        Log.d(tag, "isNewTypeVinciCasaRev1");
                        // The ticket is parsed from the untrimmed scan text. It is then handed,
                        // with this fragment for its views, to a VerifyTask that runs the online
                        // check.
                        TicketQrCode ticket = QrCodeParser.parseTicket(activityResult);
                        Log.d(tag, ticket.toString());
                        new VerifyTask(ticket, this).execute();

                    }


                } else {
                    Toast.makeText(getActivity(), "Il QR code non è della schedina di VinciCasa", Toast.LENGTH_LONG).show();
                }


            } else {
                Toast.makeText(getActivity(), "Scansione fallita, ripetere la scansione.", Toast.LENGTH_LONG).show();
            }
        }


    }


}
