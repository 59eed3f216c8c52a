/*
 * Checks the smorfia search (drawer row 3) with its detail screen and the meanings list (drawer
 * row 4), waiting for each list to be filled by the background loading before reading rows.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmorfiaTest {

    @Test
    public void typedTextListsWordsAndAWordOpensItsDetail() {
        MainActivity main = Screens.openScreen(3);
        ListView words = (ListView) main.findViewById(R.id.pairs_list);
        // With no query typed, the word list starts with three entries.
        Screens.until(() -> words.getAdapter().getCount() == 3);
        assertEquals("Abbraccio|29|", Screens.row(words, 0, R.id.tv_articlename, R.id.tvNumber));

        SearchView search = (SearchView) main.findViewById(R.id.search_view);
        search.setQuery("ca", false);
        // "ca" narrows the list to two words, with Casa 18 at position 1.
        Screens.until(() -> words.getAdapter().getCount() == 2);
        assertEquals("Casa|18|", Screens.row(words, 1, R.id.tv_articlename, R.id.tvNumber));
        search.setQuery("", false);
        // Clearing the query empties the list at once, so no wait is needed.
        assertEquals(0, words.getAdapter().getCount());

        search.setQuery("cas", false);
        // "cas" leaves only Casa, so row 0 opens its detail.
        Screens.until(() -> words.getAdapter().getCount() == 1);
        words.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        LaSmorfiaDettaglioActivity detail = Robolectric.buildActivity(LaSmorfiaDettaglioActivity.class, detailIntent)
                .setup().get();
        // The detail title joins the word and its number with a space.
        assertEquals("Casa 18", Screens.text(detail, R.id.txtTitle));
        ListView details = (ListView) detail.findViewById(R.id.smorfiaList);
        // The detail list of Casa has two entries, each with a title, a description and a number.
        Screens.until(() -> details.getAdapter().getCount() == 2);
        assertEquals("CASA IN CAMPAGNA|Desiderio di tranquillità|39|",
                Screens.row(details, 1, R.id.tvTtitle, R.id.tvDescription, R.id.tvNum));
    }

    @Test
    public void meaningsListShowsBothPartsOfEachMeaning() {
        MainActivity main = Screens.openScreen(4);
        ListView meanings = (ListView) main.findViewById(R.id.listView);
        // Each meaning row shows its number and both of its descriptions; there are six rows.
        Screens.until(() -> meanings.getAdapter().getCount() == 6);
        assertEquals("1|L'Italia|'A Italia|", Screens.row(meanings, 0, R.id.tvNumber, R.id.descrTwo, R.id.descrThree));
        assertEquals("6|Quella che guarda a terra|Chella che guarda 'nterra|",
                Screens.row(meanings, 5, R.id.tvNumber, R.id.descrTwo, R.id.descrThree));
    }
}
