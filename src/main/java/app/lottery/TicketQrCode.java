package app.lottery;

/**
 *
 * Dati della schedina letti dal QR code (parametri C=, Y=, PrSN=)
 *
 */
public class TicketQrCode {
    /**
     * All fields default to empty so toString and URL building never see null.
     */
    public String contestNumber = "";
    public String year = "";
    public String ticketCode = "";

    @Override
    public String toString() {
        return "TypeResponseQrcode{" +
                "numero_concorso='" + contestNumber + '\'' +
                ", anno='" + year + '\'' +
                ", codice_schedina='" + ticketCode + '\'' +
                '}';
    }
}
