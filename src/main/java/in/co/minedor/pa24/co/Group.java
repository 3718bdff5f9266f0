/*
 * Pairs a name and an icon with a final child list that starts empty; the list's contents can
 * still change.
 */
package in.co.minedor.pa24.co;

import java.util.ArrayList;
import java.util.List;

public class Group {
    public final String name;
    public final String icon;
    public final List<GroupChild> children = new ArrayList<GroupChild>();

    public Group(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

}
