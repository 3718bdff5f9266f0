package in.co.minedor.pa24.co;

/**
 * One tab of a TabIconCountRVAdapter: a code that identifies the tab, an icon (a drawable id as
 * text, may be empty), a name and a count (numeric text; only a positive count shows the badge).
 */
public class TabIconCountCO {
    public String code;
    public String icon;
    public String name;
    public String count;

    public TabIconCountCO() {

    }

    public TabIconCountCO(String code, String icon, String name, String count) {
        this.code = code;
        this.icon = icon;
        this.name = name;
        this.count = count;
    }
}
