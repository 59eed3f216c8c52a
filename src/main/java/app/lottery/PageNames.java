/*
 * Holds string keys naming the home page and its dialog page.
 */
package app.lottery;

public abstract class PageNames {

    public static String homePage="home_page";
    public static String dialogHomePage="dialog_home_page";

}
