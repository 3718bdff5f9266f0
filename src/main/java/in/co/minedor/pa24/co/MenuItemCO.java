/*
 * Builds one static, process-wide list of navigation menu entries in the static block, with
 * helpers that find, deselect or drop entries in it by their code. Each entry pairs a
 * numeric-string code with an icon, a name and a separator string resource, plus a selection flag.
 * Equality and hashing use the code alone, so two entries with the same code count as one in sets
 * and in List.remove. All callers share and change this one list, so a removal or selection change
 * is seen everywhere for as long as the class stays loaded.
 */
package in.co.minedor.pa24.co;

import in.co.minedor.pa24.activity.R;

import java.util.ArrayList;

public class MenuItemCO {
    /**
     * Codes are compared as strings, so "1" matches only "1" and not "01". Each of these fifteen
     * codes is used by exactly one entry in the static block.
     */
    public static final String HOME_MENU_ITEM = "1";
    public static final String NEWS_MENU_ITEM = "2";
    public static final String LOCATIONS_MENU_ITEM = "3";
    public static final String REMIND_THEM_MENU_ITEM = "4";
    public static final String INFORMATION_MENU_ITEM = "5";
    public static final String DOCUMENTS_MENU_ITEM = "6";
    public static final String GENERAL_ORGANIZATION_MENU_ITEM = "7";
    public static final String SHOPPING_ORGANIZATIONS_MENU_ITEM = "8";
    public static final String CONTACTS_MENU_ITEM = "9";
    public static final String ADDRESSES_MENU_ITEM = "10";
    public static final String NOTIFICATIONS_MENU_ITEM = "11";
    public static final String PROFILE_MENU_ITEM = "12";
    public static final String CONTACT_US_MENU_ITEM = "13";
    public static final String TELL_A_FRIEND_MENU_ITEM = "14";
    public static final String FIND_ORGANIZATIONS_MENU_ITEM = "15";

    public String code;
    public int iconRes;
    public int nameRes;
    /**
     * The static block passes -1 here for all but three entries, which get a string resource
     * instead.
     */
    public int separatorNameRes;
    /**
     * Mutable flag that is shared through the static list; clearSelection resets it on every
     * entry.
     */
    public Boolean isSelected = false;

    public MenuItemCO(String code, int iconRes, int nameRes, int separatorRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.separatorNameRes = separatorRes;
        this.isSelected = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItemCO)) return false;

        MenuItemCO that = (MenuItemCO) o;

        // code must be non-null on this side, or the comparison throws a NullPointerException.
        return code.equals(that.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    /**
     * The list keeps the insertion order of the static block. The find-organizations entry (code
     * "15") sits between documents ("6") and general ("7"), so list order does not follow code
     * order.
     */
    public static ArrayList<MenuItemCO> menuItemList = new ArrayList<MenuItemCO>();

    public static void clearSelection() {
        for (MenuItemCO menuItemCO : menuItemList) {
            menuItemCO.isSelected = false;
        }
    }

    /**
     * Removes the first entry whose code matches. The break is required, because advancing the
     * for-each iterator after a structural removal throws ConcurrentModificationException. An
     * unknown code leaves the list unchanged.
     */
    public static void removeFromMenu(String code) {
        for (MenuItemCO menuItemCO : menuItemList) {
            if (menuItemCO.code.equals(code)) {
                menuItemList.remove(menuItemCO);
                break;
            }
        }
    }

    /**
     * Scans the list in order and returns the first entry with this code, or null when none
     * matches, for example after removeFromMenu dropped it.
     */
    public static MenuItemCO getByCode(String code) {
        for (MenuItemCO menuItemCO : menuItemList) {
            if (menuItemCO.code.equals(code)) {
                return menuItemCO;
            }
        }
        return null;
    }

    static {
        menuItemList.add(new MenuItemCO(HOME_MENU_ITEM, R.drawable.ic_custom_home_1, R.string.nd_item_home, -1));
        menuItemList.add(new MenuItemCO(NEWS_MENU_ITEM, R.drawable.ic_custom_news_2, R.string.news_string, -1));
        menuItemList.add(new MenuItemCO(LOCATIONS_MENU_ITEM, R.drawable.ic_custom_locations, R.string.nd_item_locations, -1));
        menuItemList.add(new MenuItemCO(REMIND_THEM_MENU_ITEM, R.drawable.ic_custom_personal, R.string.remind_them, -1));
        menuItemList.add(new MenuItemCO(INFORMATION_MENU_ITEM, R.drawable.ic_custom_list, R.string.nd_item_information, -1));
        menuItemList.add(new MenuItemCO(DOCUMENTS_MENU_ITEM, R.drawable.ic_custom_information, R.string.nd_item_documents, -1));
        menuItemList.add(new MenuItemCO(FIND_ORGANIZATIONS_MENU_ITEM, R.drawable.ic_custom_organization_2, R.string.nd_item_organizations, -1));
        menuItemList.add(new MenuItemCO(GENERAL_ORGANIZATION_MENU_ITEM, R.drawable.ic_custom_globe_1, R.string.nd_item_general, R.string.joined_organizations_string));
        menuItemList.add(new MenuItemCO(SHOPPING_ORGANIZATIONS_MENU_ITEM, R.drawable.ic_custom_shopping_3, R.string.nd_item_shopping, -1));
        menuItemList.add(new MenuItemCO(CONTACTS_MENU_ITEM, R.drawable.ic_custom_contacts, R.string.nd_item_manage_contacts, R.string.more_string));
        menuItemList.add(new MenuItemCO(ADDRESSES_MENU_ITEM, R.drawable.ic_custom_address, R.string.nd_item_addresses, -1));
        menuItemList.add(new MenuItemCO(NOTIFICATIONS_MENU_ITEM, R.drawable.ic_custom_notification_4, R.string.nd_item_notifications, -1));
        menuItemList.add(new MenuItemCO(PROFILE_MENU_ITEM, R.drawable.ic_custom_profile_1, R.string.nd_item_profile, R.string.other_string));
        menuItemList.add(new MenuItemCO(CONTACT_US_MENU_ITEM, R.drawable.ic_custom_notification_1, R.string.action_contact_us, -1));
        menuItemList.add(new MenuItemCO(TELL_A_FRIEND_MENU_ITEM, R.drawable.ic_custom_share, R.string.action_tell_a_friend, -1));
    }
}
