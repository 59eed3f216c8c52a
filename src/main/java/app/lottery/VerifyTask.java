/*
 * Checks one ticket in the background. doInBackground downloads a JSON verdict for the ticket's
 * code, year and contest number and reads it into a DrawRecord. It publishes that record through
 * onProgressUpdate, which writes it into the ScannerFragment's views on the UI thread. A progress
 * dialog is shown in onPreExecute and cancelled in onPostExecute. Each path through fetchResult
 * publishes exactly one record: the parsed verdict, the expired-payment verdict or a failure
 * record.
 */
package app.lottery;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Verifica la vincita di una schedina tramite il servizio on line
 * (codice schedina / anno / numero concorso)
 *
 */
public class VerifyTask extends AsyncTask<Void, DrawRecord, Void> {

    /**
     * Log tag from the class name. ticket supplies the URL path, and fragment owns the views that
     * showResult fills.
     */
    private String tag = VerifyTask.class.getSimpleName();
    private TicketQrCode ticket;
    private ScannerFragment fragment;
    ProgressDialog progressDialog;

    /**
     * fragment.getActivity() must be non-null when the task is built, because the dialog below is
     * created from it.
     */
    public VerifyTask(TicketQrCode _ticket, ScannerFragment _fragment) {
        ticket = _ticket;
        this.fragment = _fragment;
        // This dialog is replaced in onPreExecute by the one ProgressDialog.show creates. That
        // later dialog is the one onPostExecute cancels.
        progressDialog = new ProgressDialog(fragment.getActivity());
        Log.d(tag, ticket.toString());

    }

    /**
     * A parse or network failure publishes a record that says the check failed, so no earlier
     * result stays on screen.
     */
    protected Void fetchResult(Void... parameters) {

        // Any field not set below keeps whatever value DrawRecord starts it with.
        final DrawRecord result = new DrawRecord();

        try {


            String resultStr = downloadJson();
            Log.d(tag, resultStr);
            // A JSON error throws and lands in the catch below. That includes any missing key read
            // with getJSONObject, getString or getLong.
            JSONObject resultJsonObject = new JSONObject(resultStr);

            JSONObject esitoObject = resultJsonObject.getJSONObject("esito");
            String descrizioneEsito = esitoObject.getString("descrizioneEsito");
            Log.d("descrizioneEsito", descrizioneEsito);
            result.outcome = descrizioneEsito;
            Log.d(tag, "descrizioneEsito " + descrizioneEsito);


            // An expired-payment verdict is published with only its outcome set, before any
            // contest data is read.
            if (descrizioneEsito.equals("TERMINI_PAGAMENTO_SCADUTI")) {
                publishProgress(result);
                return null;
            }

            String numero = "";
            String anno = "";

            JSONObject concorso = resultJsonObject.getJSONObject("concorso");
            if (concorso != null) {
                numero = concorso.getString("numero");
                anno = concorso.getString("anno");
            }
            Log.d("numero", numero);
            Log.d("anno", anno);
            // The label is built from the contest number and year. showResult displays it only for
            // the two verdicts tested next.
            result.drawLabel = "Estrazione n." + numero + " / " + anno;
            result.shop = "";
            // Only winning and non-winning verdicts carry numbers, shop and prize. Any other
            // verdict is published with just the outcome, the empty shop and the draw label.
            if (descrizioneEsito.equals("VINCENTE") || descrizioneEsito.equals("NON_VINCENTE")) {

                JSONArray combinazioneVincente = resultJsonObject.getJSONArray("combinazioneVincente");
                Log.d("combinazioneVincente", "" + combinazioneVincente.length());
                result.winningNumbers = "Numeri vincenti :";

                // An entry whose description contains Estratto is appended to the winningNumbers
                // summary. The ordinal word in the description then routes it to one of the five
                // number fields.
                for (int i = 0; i < combinazioneVincente.length(); i++) {

                    JSONObject numeriObject = combinazioneVincente.getJSONObject(i);

                    String numero_vincita = numeriObject.getString("numero");
                    Log.d("numero_vincita", i + " " + numero_vincita);

                    numeriObject.getString("codice");
                    String descrizione = numeriObject.getString("descrizione");


                    if (descrizione.contains("Estratto")) result.winningNumbers = result.winningNumbers + " " + numero_vincita;
                    if (descrizione.contains("Primo Estratto")) result.firstNumber = numero_vincita;
                    if (descrizione.contains("Secondo Estratto")) result.secondNumber = numero_vincita;
                    if (descrizione.contains("Terzo Estratto")) result.thirdNumber = numero_vincita;
                    if (descrizione.contains("Quarto Estratto")) result.fourthNumber = numero_vincita;
                    if (descrizione.contains("Quinto Estratto")) result.fifthNumber = numero_vincita;


                    // Shop and prize are read inside the loop, so they are set again for each
                    // entry with the same values. An empty array leaves shop empty and prizeAmount
                    // at its default.
                    JSONObject puntoVendita = resultJsonObject.getJSONObject("puntoVendita");
                    String denominazione = puntoVendita.getString("denominazione");
                    String comune = puntoVendita.getString("comune");
                    String indirizzo = puntoVendita.getString("indirizzo");
                    String provincia = puntoVendita.getString("provincia");

                    Log.d("denominazione", denominazione);
                    Log.d("comune", comune);
                    Log.d("indirizzo", indirizzo);
                    Log.d("provincia", provincia);

                    result.shop = denominazione + " " + indirizzo + " " + comune + " " + provincia;

                    JSONObject dettaglioVincite = resultJsonObject.getJSONObject("dettaglioVincite");
                    // Stored as the decimal text of the long. showResult later formats it with
                    // formatAmount, which puts the last two digits after the comma.
                    final long prizeTotal = dettaglioVincite.getLong("totaleOrdinaria");
                    result.prizeAmount = "" + prizeTotal ;
                }
            }


            publishProgress(result);

        }
        catch (Exception exp) {
            // The failure outcome matches none of the verdicts tested in showResult. It is
            // therefore shown with its own text, and winningLayout is hidden.
            exp.printStackTrace();
            DrawRecord failure = new DrawRecord();
            failure.outcome = "VERIFICA NON RIUSCITA, RIPROVARE";
            publishProgress(failure);
        }

        return null;
    }



    protected void dismissProgress(Void result) {
        // cancel also dismisses the dialog. It runs after every publish has been delivered, on the
        // UI thread.
        progressDialog.cancel();

    }


    protected void showResult(DrawRecord... values) {
        Log.d(tag, "onProgressUpdate ");

        // Only values[0] is read, since each publishProgress call here passes a single record.
        String descrizioneEsito = values[0].outcome;
        // Cleared first: a code typed from the menu is checked without the refresh button having
        // cleared the last result.
        fragment.drawText.setText("");
        fragment.prizeText.setText("");

        // Underscores become spaces, so TERMINI_PAGAMENTO_SCADUTI is shown as TERMINI PAGAMENTO
        // SCADUTI. Three known verdicts are replaced with their own text at the end.
        fragment.resultText.setText(descrizioneEsito.replace('_', ' '));
        fragment.shopText.setText(values[0].shop.replace('_', ' '));
        Log.d(tag, "values[0].descrizioneEsito " + values[0].outcome);
        Log.d(tag, "values[0].puntoVendita " + values[0].shop);
        Log.d(tag, "descrizioneEsito 1" + descrizioneEsito);

        if (descrizioneEsito.equals("VINCENTE") || descrizioneEsito.equals("NON_VINCENTE")) {
            fragment.winningLayout.setVisibility(View.VISIBLE);
            fragment.drawText.setText(values[0].drawLabel);



            fragment.firstNumber.setText(values[0].firstNumber);
            fragment.secondNumber.setText(values[0].secondNumber);
            fragment.thirdNumber.setText(values[0].thirdNumber);
            fragment.fourthNumber.setText(values[0].fourthNumber);
            fragment.fifthNumber.setText(values[0].fifthNumber);


            // prizeAmount must hold the text of a long here. Zero leaves the already cleared prize
            // text empty; otherwise, for example, 150000 is shown as 1.500,00.
            long amount = Long.parseLong(values[0].prizeAmount);
            if (amount != 0 ) fragment.prizeText.setText(FormatUtils.formatAmount(amount));

        } else {
        // Every other outcome hides the numbers panel, including the failure record and the
        // expired-payment verdict.
        fragment.winningLayout.setVisibility(View.INVISIBLE);
        }



        Log.d(tag, "descrizioneEsito 2" + descrizioneEsito);

        // These run after the underscore replacement above, so their text replaces it for the
        // three verdicts they test.
        if (descrizioneEsito.equals("VINCENTE")) fragment.resultText.setText("HAI VINTO !");

        if (descrizioneEsito.equals("NON_VINCENTE")) fragment.resultText.setText("NON HAI VINTO");

        if (descrizioneEsito.equals("APERTO")) fragment.resultText.setText("ESTRAZIONE NON EFFETTUATA");

    }



    public String downloadJson() throws IOException {
        InputStream str = null;
        // The ticket's three fields are concatenated into the path as they are, with no URL
        // encoding. A fixed partner query parameter follows them.
        String address = "https://www.gntn-pgd.it/gntn-info-verifica-schedina-nlp/rest/sn/vincicasa/" + ticket.ticketCode + "/" + ticket.year + "/" + ticket.contestNumber + "?idPartner=YOUR_PARTNER_ID";
        Log.d(tag, address);
        try {

            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads time out after 10 seconds and connecting after 15. Either timeout surfaces as
            // an IOException, which fetchResult's catch turns into the failure record.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);


            conn.connect();
            // The status code is only logged. For an error status, getInputStream throws an
            // IOException instead of returning the body.
            int response = conn.getResponseCode();
            Log.d(tag, "The response is: " + response);
            str = conn.getInputStream();


            BufferedReader reader = new BufferedReader(new InputStreamReader(str, "UTF-8"));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine strips line breaks, so the body is joined into one line before the JSON
            // parse.
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }
            str.close();
            Log.d("RESULT", sb.toString());
            Log.d(tag, "str.toString()" + sb.toString());
            return sb.toString();
            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            // This close covers the case where connecting or reading throws before the close above
            // runs.
            if (str != null) {
                str.close();
            }
        }
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread. fetchResult leaves every view update to publishProgress.
        return fetchResult(params);
    }


    @Override
    protected void onPostExecute(Void result) {
        dismissProgress(result);
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate dialog, shown on the UI thread before the download starts.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "Verifica vincita", "Dati in caricamento", true);
    }


    @Override
    protected void onProgressUpdate(DrawRecord... values) {
        // Runs on the UI thread, so showResult may update the fragment's views directly.
        showResult(values);
    }
}
