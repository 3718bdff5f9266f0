/*
 * Immutable set of four strings for one child entry of a Group, all fixed at construction.
 */
package in.co.minedor.pa24.co;

public class GroupChild {
    public final String name;
    public final String value;
    public final String description;
    public final String icon;

    public GroupChild(String name, String value, String description, String icon) {
        this.name = name;
        this.icon = icon;
        this.value = value;
        this.description = description;
    }
}
