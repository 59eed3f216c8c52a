package app.lottery;

/**
 * One row of a prize table: a title row when title is set, otherwise a row of category, winners
 * and amount.
 */
public class CategoryItem {
    public String title;
    public String category;
    public String winners;
    public String amount;

    public CategoryItem() {
    }

    public CategoryItem(String winners, String category, String amount) {
        this.winners = winners;
        this.category = category;
        this.amount = amount;
    }
}
