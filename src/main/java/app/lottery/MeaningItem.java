package app.lottery;

/**
 * Classe per la gestione del significato dei numeri
 *
 */
public class MeaningItem {

    /**
     * Number label shown as the row title by MeaningAdapter.
     */
    public String title;    // numero

    /**
     * Must contain the literal two-character sequence backslash-n, because MeaningAdapter splits
     * on it and reads both halves.
     */
    public String meaning;  // significato dei numeri

}
